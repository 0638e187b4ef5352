/*
 * Holds final references to the views of the bill trends layout. These include a RadioGroup with
 * separate monthly, quarterly and yearly buttons, eight value texts and four dividers. The
 * protected constructor passes the binding component, root and local field count to
 * ViewDataBinding, then stores each argument in the field of the same name. There are no nested
 * bindings, so every field is a plain view, and nothing in the class reads or changes view state.
 */
package app.billing.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

public abstract class MyBillTrendsBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout summaryLayout;

    @NonNull
    public final ConstraintLayout chartLayout;

    @NonNull
    public final ConstraintLayout rangeLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final LinearLayout optionsLayout;

    @NonNull
    public final RelativeLayout contentRow;

    @NonNull
    public final ScrollView scrollContainer;

    @NonNull
    public final RelativeLayout noticeRow;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView infoIcon;

    @NonNull
    public final LinearLayout toggleLayout;

    /**
     * The radio buttons are stored apart from radioGroup, so a caller can check or enable one
     * button directly without searching the group's children.
     */
    @NonNull
    public final RadioButton radioMonthly;

    @NonNull
    public final RadioButton radioQuarterly;

    @NonNull
    public final RadioButton radioYearly;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RelativeLayout graphRow;

    /**
     * The numbers 1 to 8 follow field order only. The subclass decides which view each number
     * receives, so a number says nothing about position on screen.
     */
    @NonNull
    public final TextViewCustomFont valueText1;

    @NonNull
    public final TextViewCustomFont valueText2;

    @NonNull
    public final TextViewCustomFont valueText3;

    @NonNull
    public final TextViewCustomFont valueText4;

    @NonNull
    public final TextViewCustomFont valueText5;

    @NonNull
    public final TextViewCustomFont valueText6;

    @NonNull
    public final TextViewCustomFont valueText7;

    @NonNull
    public final TextViewCustomFont valueText8;

    /**
     * The four dividers are typed only as View, so widget-specific calls need a cast.
     */
    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    @NonNull
    public final View dividerThree;

    @NonNull
    public final View dividerFour;

    /**
     * Parameters are positional and many share a type. Swapping two TextViewCustomFont arguments,
     * such as valueText1 and valueText2, still compiles and wires the wrong view into each field.
     */
    protected MyBillTrendsBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout summaryLayout, ConstraintLayout chartLayout, ConstraintLayout rangeLayout, ConstraintLayout footerLayout, LinearLayout optionsLayout, RelativeLayout contentRow, ScrollView scrollContainer, RelativeLayout noticeRow, TextView titleText, ImageView infoIcon, LinearLayout toggleLayout, RadioButton radioMonthly, RadioButton radioQuarterly, RadioButton radioYearly, RadioGroup radioGroup, RelativeLayout graphRow, TextViewCustomFont valueText1, TextViewCustomFont valueText2, TextViewCustomFont valueText3, TextViewCustomFont valueText4, TextViewCustomFont valueText5, TextViewCustomFont valueText6, TextViewCustomFont valueText7, TextViewCustomFont valueText8, View dividerOne, View dividerTwo, View dividerThree, View dividerFour) {
        super(_bindingComponent, _root, _localFieldCount);
        this.summaryLayout = summaryLayout;
        this.chartLayout = chartLayout;
        this.rangeLayout = rangeLayout;
        this.footerLayout = footerLayout;
        this.optionsLayout = optionsLayout;
        this.contentRow = contentRow;
        this.scrollContainer = scrollContainer;
        this.noticeRow = noticeRow;
        this.titleText = titleText;
        this.infoIcon = infoIcon;
        this.toggleLayout = toggleLayout;
        this.radioMonthly = radioMonthly;
        this.radioQuarterly = radioQuarterly;
        this.radioYearly = radioYearly;
        this.radioGroup = radioGroup;
        this.graphRow = graphRow;
        this.valueText1 = valueText1;
        this.valueText2 = valueText2;
        this.valueText3 = valueText3;
        this.valueText4 = valueText4;
        this.valueText5 = valueText5;
        this.valueText6 = valueText6;
        this.valueText7 = valueText7;
        this.valueText8 = valueText8;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
    }
}
