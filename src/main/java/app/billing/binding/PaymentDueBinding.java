/*
 * Gives typed access to the payment due layout: eleven views plus three nested bindings for
 * included layouts, two TextPairBinding and one PaymentOptionsBinding. Callers reach the views
 * inside an include through its nested binding. A subclass resolves everything and passes it to
 * the protected constructor, which assigns each field once.
 */
package app.billing.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;

/**
 * Abstract, so only a subclass that resolves both views and included bindings can create it.
 */
public abstract class PaymentDueBinding extends ViewDataBinding {
    public final ButtonCustomFont actionButton;
    public final ConstraintLayout rootLayout;
    public final View divider;
    /**
     * A binding object for an included layout rather than a view.
     */
    public final TextPairBinding dueDateRow;
    public final PaymentOptionsBinding paymentOptions;
    /**
     * Same type as dueDateRow, so the two are told apart only by their position among the
     * constructor arguments.
     */
    public final TextPairBinding dueDateRowSecond;
    public final TextViewCustomFont titleText;
    public final TextViewCustomFont subtitleText;
    public final TextViewCustomFont dueDateText;
    public final TextViewCustomFont amountText;
    public final TextViewCustomFont balanceText;
    public final TextViewCustomFont statusText;
    public final TextViewCustomFont noteText;
    public final TextViewCustomFont footerText;

    /**
     * Arguments follow field order; seven share TextViewCustomFont and two share TextPairBinding,
     * so a swap would compile but wire the wrong object.
     */
    protected PaymentDueBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ButtonCustomFont actionButton, ConstraintLayout rootLayout, View divider,
        TextPairBinding dueDateRow, PaymentOptionsBinding paymentOptions,
        TextPairBinding dueDateRowSecond, TextViewCustomFont titleText,
        TextViewCustomFont subtitleText, TextViewCustomFont dueDateText,
        TextViewCustomFont amountText, TextViewCustomFont balanceText,
        TextViewCustomFont statusText, TextViewCustomFont noteText,
        TextViewCustomFont footerText) {
        // Hands the root and observed field count to ViewDataBinding before anything is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.dueDateRow = dueDateRow;
        this.paymentOptions = paymentOptions;
        this.dueDateRowSecond = dueDateRowSecond;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dueDateText = dueDateText;
        this.amountText = amountText;
        this.balanceText = balanceText;
        this.statusText = statusText;
        this.noteText = noteText;
        this.footerText = footerText;
    }

}
