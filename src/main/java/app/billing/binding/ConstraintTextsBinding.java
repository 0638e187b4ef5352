/*
 * Declares typed handles for a panel of two constraint layouts, one image and nine custom-font
 * texts. Each is final and is assigned once by the constructor, from views that a subclass found
 * in the inflated tree.
 */
package app.billing.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

public abstract class ConstraintTextsBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout firstLayout;
    @NonNull
    public final ConstraintLayout secondLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextViewCustomFont firstText;
    @NonNull
    public final TextViewCustomFont secondText;
    @NonNull
    public final TextViewCustomFont thirdText;
    @NonNull
    public final TextViewCustomFont fourthText;
    @NonNull
    public final TextViewCustomFont fifthText;
    @NonNull
    public final TextViewCustomFont sixthText;
    @NonNull
    public final TextViewCustomFont seventhText;
    @NonNull
    public final TextViewCustomFont eighthText;
    @NonNull
    public final TextViewCustomFont ninthText;

    /**
     * Parameters run firstLayout, secondLayout, imageView, then firstText through ninthText in
     * order. The nine texts share one type, so any two of them can be swapped without a compile
     * error; keep subclasses passing views in exactly this order.
     */
    protected ConstraintTextsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout firstLayout
            , ConstraintLayout secondLayout
            , ImageView imageView
            , TextViewCustomFont firstText
            , TextViewCustomFont secondText
            , TextViewCustomFont thirdText
            , TextViewCustomFont fourthText
            , TextViewCustomFont fifthText
            , TextViewCustomFont sixthText
            , TextViewCustomFont seventhText
            , TextViewCustomFont eighthText
            , TextViewCustomFont ninthText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.imageView = imageView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
    }

}
