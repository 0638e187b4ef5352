package app.billing.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

/**
 * Views of the payment-options include, as public final fields assigned once in the constructor.
 */
public abstract class PaymentOptionsBinding extends ViewDataBinding {
    /** Opens the debit or credit card payment page. */
    public final TextViewCustomFont debitOption;
    /** Opens the other payment options page. */
    public final TextViewCustomFont otherMethodsOption;
    /** Opens the payment assistance page. */
    public final TextViewCustomFont assistanceOption;

    protected PaymentOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextViewCustomFont debitOption, TextViewCustomFont otherMethodsOption,
        TextViewCustomFont assistanceOption) {
        super(_bindingComponent, _root, _localFieldCount);
        this.debitOption = debitOption;
        this.otherMethodsOption = otherMethodsOption;
        this.assistanceOption = assistanceOption;
    }

}
