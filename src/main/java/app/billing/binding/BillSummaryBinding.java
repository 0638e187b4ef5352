/*
 * Holds final, typed references to the views of the bill summary screen so callers reach them
 * without looking views up by id. The only constructor is protected. A subclass locates every view
 * first and passes each one in, and this constructor forwards the binding component, root view and
 * local field count to ViewDataBinding before storing each reference. Four of the references are
 * bindings for included layouts rather than views, so the views inside those layouts are reached
 * through them. No field is reassigned after construction, and nothing in the class reads or
 * changes view content.
 */
package app.billing.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.customviews.ToolTipLayout;

public abstract class BillSummaryBinding extends ViewDataBinding {

    @NonNull
    public final TextViewCustomFont titleText;

    @NonNull
    public final ButtonCustomFont primaryButton;

    @NonNull
    public final ButtonCustomFont secondaryButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final ConstraintLayout summaryLayout;

    /**
     * Both dividers are typed only as View, so only plain View methods such as visibility can be
     * called on them without a cast.
     */
    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final ConstraintLayout chartLayout;

    @NonNull
    public final LinearLayout legendLayout;

    /**
     * This field and the next three are bindings for included layouts, not views. The views of
     * each included layout sit under its own root and are refreshed through that binding, not
     * through fields of this class.
     */
    @NonNull
    public final ConstraintImagesBinding peltaNoInclude;

    @NonNull
    public final RelativeImagesBinding monthlyComparisonInclude;

    @NonNull
    public final ChartBinding billTrendsInclude;

    @NonNull
    public final ConstraintTextsBinding whatWillShowInclude;

    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final ImageView iconThird;

    @NonNull
    public final ImageView iconFourth;

    @NonNull
    public final ConstraintLayout detailsLayout;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final RelativeLayout rowOne;

    @NonNull
    public final RelativeLayout rowTwo;

    @NonNull
    public final RelativeLayout rowThree;

    @NonNull
    public final RelativeLayout rowFour;

    @NonNull
    public final ScrollView scrollContainer;

    @NonNull
    public final TextInputEditText startDateInput;

    @NonNull
    public final TextInputEditText endDateInput;

    @NonNull
    public final TextInputLayout startDateLayout;

    @NonNull
    public final TextInputLayout endDateLayout;

    @NonNull
    public final RelativeLayout pickerRow;

    @NonNull
    public final ToolTipLayout firstToolTip;

    @NonNull
    public final ToolTipLayout secondToolTip;

    /**
     * This is a plain TextView, unlike the other text fields, so methods specific to the custom
     * font type are not available on it without a cast.
     */
    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextViewCustomFont label1;

    @NonNull
    public final TextViewCustomFont label2;

    @NonNull
    public final TextViewCustomFont label3;

    @NonNull
    public final TextViewCustomFont label4;

    @NonNull
    public final TextViewCustomFont label5;

    @NonNull
    public final TextViewCustomFont label6;

    @NonNull
    public final TextViewCustomFont label7;

    @NonNull
    public final TextViewCustomFont label8;

    @NonNull
    public final TextViewCustomFont label9;

    @NonNull
    public final TextViewCustomFont label10;

    /**
     * Arguments are positional and many share a type. Swapping two of them, for example label3 and
     * label4, still compiles and wires the wrong view into each field. _localFieldCount is the
     * number of observable local fields ViewDataBinding should track for the subclass.
     */
    protected BillSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, TextViewCustomFont titleText, ButtonCustomFont primaryButton, ButtonCustomFont secondaryButton, ConstraintLayout contentLayout, ConstraintLayout headerLayout, ConstraintLayout footerLayout, ConstraintLayout summaryLayout, View dividerTop, View dividerBottom, ConstraintLayout chartLayout, LinearLayout legendLayout, ConstraintImagesBinding peltaNoInclude, RelativeImagesBinding monthlyComparisonInclude, ChartBinding billTrendsInclude, ConstraintTextsBinding whatWillShowInclude, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, ImageView iconFourth, ConstraintLayout detailsLayout, FrameLayout frameContainer, RelativeLayout rowOne, RelativeLayout rowTwo, RelativeLayout rowThree, RelativeLayout rowFour, ScrollView scrollContainer, TextInputEditText startDateInput, TextInputEditText endDateInput, TextInputLayout startDateLayout, TextInputLayout endDateLayout, RelativeLayout pickerRow, ToolTipLayout firstToolTip, ToolTipLayout secondToolTip, TextView captionText, TextViewCustomFont label1, TextViewCustomFont label2, TextViewCustomFont label3, TextViewCustomFont label4, TextViewCustomFont label5, TextViewCustomFont label6, TextViewCustomFont label7, TextViewCustomFont label8, TextViewCustomFont label9, TextViewCustomFont label10) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.summaryLayout = summaryLayout;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.chartLayout = chartLayout;
        this.legendLayout = legendLayout;
        this.peltaNoInclude = peltaNoInclude;
        this.monthlyComparisonInclude = monthlyComparisonInclude;
        this.billTrendsInclude = billTrendsInclude;
        this.whatWillShowInclude = whatWillShowInclude;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.detailsLayout = detailsLayout;
        this.frameContainer = frameContainer;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.scrollContainer = scrollContainer;
        this.startDateInput = startDateInput;
        this.endDateInput = endDateInput;
        this.startDateLayout = startDateLayout;
        this.endDateLayout = endDateLayout;
        this.pickerRow = pickerRow;
        this.firstToolTip = firstToolTip;
        this.secondToolTip = secondToolTip;
        this.captionText = captionText;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
    }
}
