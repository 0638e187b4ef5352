/*
 * Declares the typed handles for a budget confirmation layout: the root ConstraintLayout and the
 * child binding of an included form. A subclass supplies both once, at construction.
 */
package app.billing.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class BudgetConfirmBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ScrollFormBinding confirmationInclude;

    /**
     * Subclasses pass in views they have already found in the inflated tree. _localFieldCount sets
     * the size of the base class's table of observed fields.
     */
    protected BudgetConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout rootLayout
            , ScrollFormBinding confirmationInclude
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.confirmationInclude = confirmationInclude;
    }

}
