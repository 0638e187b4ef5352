/*
 * Holds final references to the pay button, the amount and due date texts, eight labels and
 * several containers of the layout. It also holds four nested bindings for included layouts: two
 * TextPairBinding rows, a TextPairLinearBinding row and a ButtonTextsBinding. The protected
 * constructor forwards the binding component, root and local field count to ViewDataBinding and
 * stores each argument in the field of the same name. No method reads or changes view state.
 */
package app.billing.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;

public abstract class PextBillBinding extends ViewDataBinding {

    @NonNull
    public final ButtonCustomFont payButton;

    @NonNull
    public final TextViewCustomFont amountText;

    @NonNull
    public final View divider;

    @NonNull
    public final TextViewCustomFont dueDateText;

    /**
     * dueDateRowOne and dueDateRowTwo share the TextPairBinding type but are separate instances,
     * each with its own views. Their positions in the constructor are the only thing that tells
     * them apart.
     */
    @NonNull
    public final TextPairBinding dueDateRowOne;

    @NonNull
    public final TextPairLinearBinding pastDueRow;

    @NonNull
    public final TextPairBinding dueDateRowTwo;

    @NonNull
    public final LinearLayout denialContainer;

    /**
     * This is a nested binding. The views of the included layout are reached through it rather
     * than through fields of this class.
     */
    @NonNull
    public final ButtonTextsBinding denialInclude;

    @NonNull
    public final RelativeLayout balanceRow;

    @NonNull
    public final ScrollView mainScroll;

    @NonNull
    public final RelativeLayout headerRow;

    @NonNull
    public final TextViewCustomFont labelText1;

    @NonNull
    public final TextViewCustomFont labelText2;

    @NonNull
    public final TextViewCustomFont labelText3;

    @NonNull
    public final TextViewCustomFont labelText4;

    @NonNull
    public final TextViewCustomFont labelText5;

    @NonNull
    public final TextViewCustomFont labelText6;

    @NonNull
    public final TextViewCustomFont labelText7;

    @NonNull
    public final TextViewCustomFont labelText8;

    /**
     * Parameters are positional and several share a type. Swapping labelText1 and labelText2, or
     * the two TextPairBinding rows, still compiles and wires the wrong object into each field.
     */
    protected PextBillBinding(Object _bindingComponent, View _root, int _localFieldCount, ButtonCustomFont payButton, TextViewCustomFont amountText, View divider, TextViewCustomFont dueDateText, TextPairBinding dueDateRowOne, TextPairLinearBinding pastDueRow, TextPairBinding dueDateRowTwo, LinearLayout denialContainer, ButtonTextsBinding denialInclude, RelativeLayout balanceRow, ScrollView mainScroll, RelativeLayout headerRow, TextViewCustomFont labelText1, TextViewCustomFont labelText2, TextViewCustomFont labelText3, TextViewCustomFont labelText4, TextViewCustomFont labelText5, TextViewCustomFont labelText6, TextViewCustomFont labelText7, TextViewCustomFont labelText8) {
        super(_bindingComponent, _root, _localFieldCount);
        this.payButton = payButton;
        this.amountText = amountText;
        this.divider = divider;
        this.dueDateText = dueDateText;
        this.dueDateRowOne = dueDateRowOne;
        this.pastDueRow = pastDueRow;
        this.dueDateRowTwo = dueDateRowTwo;
        this.denialContainer = denialContainer;
        this.denialInclude = denialInclude;
        this.balanceRow = balanceRow;
        this.mainScroll = mainScroll;
        this.headerRow = headerRow;
        this.labelText1 = labelText1;
        this.labelText2 = labelText2;
        this.labelText3 = labelText3;
        this.labelText4 = labelText4;
        this.labelText5 = labelText5;
        this.labelText6 = labelText6;
        this.labelText7 = labelText7;
        this.labelText8 = labelText8;
    }
}
