/*
 * Declares handles for two custom-font texts, each set once by the constructor from views a
 * subclass found in the inflated tree.
 */
package app.billing.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

public abstract class TextPairBinding extends ViewDataBinding {
    @NonNull
    public final TextViewCustomFont firstText;
    @NonNull
    public final TextViewCustomFont secondText;

    /**
     * Both texts share one type, so swapped arguments compile but put each view in the other's
     * field.
     */
    protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextViewCustomFont firstText
            , TextViewCustomFont secondText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
    }

}
