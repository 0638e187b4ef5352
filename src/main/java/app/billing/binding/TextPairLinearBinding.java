/*
 * Declares handles for two custom-font texts and two linear layouts. Each is final and is set once
 * by the constructor, from views a subclass located.
 */
package app.billing.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

public abstract class TextPairLinearBinding extends ViewDataBinding {
    @NonNull
    public final TextViewCustomFont firstText;
    @NonNull
    public final TextViewCustomFont secondText;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final LinearLayout secondLayout;

    /**
     * Arguments run firstText, secondText, firstLayout, secondLayout. Each pair shares a type, so
     * swapping within a pair compiles but binds the wrong view.
     */
    protected TextPairLinearBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextViewCustomFont firstText
            , TextViewCustomFont secondText
            , LinearLayout firstLayout
            , LinearLayout secondLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

}
