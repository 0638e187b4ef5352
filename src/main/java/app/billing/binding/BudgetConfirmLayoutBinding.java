/*
 * Fills BudgetConfirmBinding from an inflated layout and refreshes the included confirmation form
 * together with it. The public constructor walks the view tree with mapBindings, which returns an
 * array: slot 0 holds the root and slot 1 holds the include's binding. The private constructor
 * casts those slots into the parent's fields. invalidateAll, hasPendingBindings and
 * executeBindings each act on mDirtyFlags and then on confirmationInclude. No variables or
 * observable fields are bound, so a binding pass only clears the flag and runs the child.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The LayoutBinding - implementation of BudgetConfirmBinding.
 */
public class BudgetConfirmLayoutBinding extends BudgetConfirmBinding {

    // region - CLASS PROPERTIES

    // region - Included Layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(2);

    static {
        // The include sits under slot 0 (the root), and mapBindings stores its binding in slot 1.
        sIncludes.setIncludes(0,
                new String[]{"include_budget_billing_confirmation"}
                , new int[]{1}
                , new int[]{app.res.LayoutIds.include_budget_billing_confirmation}
        );
    }
    // endregion

    // region - View IDs
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // endregion

    // region - INSTANCE PROPERTIES
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1;
    // endregion
    // endregion

    // region - BINDINGS
    // region - Binding flags
    @Override
    public boolean hasPendingBindings() {
        // The own flag is read under the lock. The child is queried after the lock is released, so
        // a pending state on either side makes the result true.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) return true;

        }

        if (this.confirmationInclude.hasPendingBindings()) return true;

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 is 1 shifted past the single local field slot given to super, so it
            // cannot clash with a field's bit.
            this.mDirtyFlags = 2;
        }

        // setContainedBinding links the child to this binding, so the child's own rebind request
        // is forwarded here and is served by the same pass.
        this.confirmationInclude.invalidateAll();

        this.requestRebind();
    }
    // endregion

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the child runs, so an invalidation that arrives during
            // the child's pass sets a fresh non-zero flag and is not lost.
            this.mDirtyFlags = 0L;
        }

        ViewDataBinding.executeBindingsOn(this.confirmationInclude);
    }
    // endregion

    // region - CONSTRUCTOR
    public BudgetConfirmLayoutBinding(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Two slots are requested: 0 for the root and 1 for the include. The id table is null, so
        // no view is looked up by id.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 2
                , sIncludes
                , sViewsWithIds
        ));
    }

    private BudgetConfirmLayoutBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        super(_bindingComponent, _root, 1
                , ((ConstraintLayout) bindings[0])
                , ((ScrollFormBinding) bindings[1])   // include_budget_billing_confirmation
        );

        // Clears the marker tag that mapBindings used to locate the root.
        this.rootLayout.setTag(null);

        // From here on, the child's requestRebind calls are routed through this binding instead of
        // scheduling passes of their own.
        this.setContainedBinding(this.confirmationInclude);

        this.setRootTag(_root);
        // Called last, once both tags are set, so the first pass is scheduled on a fully built
        // object.
        this.invalidateAll();
    }
    // endregion

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored, and true is returned for every id and value.
        return true;
    }

}
