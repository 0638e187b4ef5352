/*
 * Declares typed handles for a layout made of one custom-font button, five custom-font texts and
 * the binding of an included payment options layout. A subclass fills each of them once, in the
 * constructor, from the inflated tree.
 */
package app.billing.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;

public abstract class ButtonTextsBinding extends ViewDataBinding {
    @NonNull
    public final ButtonCustomFont button;
    @NonNull
    public final PaymentOptionsBinding paymentOptions;
    @NonNull
    public final TextViewCustomFont firstText;

    @NonNull
    public final TextViewCustomFont thirdText;
    @NonNull
    public final TextViewCustomFont fourthText;
    @NonNull
    public final TextViewCustomFont fifthText;
    @NonNull
    public final TextViewCustomFont secondText;

    /**
     * Arguments arrive in this order: button, paymentOptions, then the first to fifth text. All
     * five texts share one type, so a swapped argument still compiles but binds the wrong view.
     */
    protected ButtonTextsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ButtonCustomFont button
            , PaymentOptionsBinding paymentOptions
            , TextViewCustomFont firstText
            , TextViewCustomFont secondText
            , TextViewCustomFont thirdText
            , TextViewCustomFont fourthText
            , TextViewCustomFont fifthText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.paymentOptions = paymentOptions;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }

}
