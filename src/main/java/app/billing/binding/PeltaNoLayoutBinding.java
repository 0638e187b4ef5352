/*
 * Fills PeltaNoBinding from a layout whose RelativeLayout root holds two includes, and drives both
 * child bindings as one unit. mapBindings returns three slots: 0 for the root, 1 for the enroll
 * details binding and 2 for the confirmation form binding. invalidateAll, hasPendingBindings and
 * executeBindings each act on mDirtyFlags first, then on enrollInclude, then on
 * confirmationInclude. No view ids or variables are bound.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The LayoutBinding - implementation of PeltaNoBinding. */
public class PeltaNoLayoutBinding extends PeltaNoBinding {

    // region - CLASS PROPERTIES

    // region - Included Layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both includes sit under slot 0. Their bindings go to slots 1 and 2, in the same order as
        // the names and layout ids listed here.
        sIncludes.setIncludes(0,
                new String[]{"include_budget_billing_enroll", "include_budget_billing_confirmation"}
                , new int[]{1, 2}
                , new int[]{app.res.LayoutIds.include_budget_billing_enroll, app.res.LayoutIds.include_budget_billing_confirmation}
        );

        // The id table is null, so only the root and the two includes are located.
        sViewsWithIds = null;
    }
    // endregion

    // region - INSTANCE PROPERTIES
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1;

    @NonNull
    private final RelativeLayout rootLayout;
    // endregion
    // endregion

    // region - BINDINGS
    // region - Binding flags
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // If the own flag is set, the children are not queried.
            if (this.mDirtyFlags != 0L) return true;

        }

        // A pending state in either child makes the whole binding pending. The enroll child is
        // checked first.
        if (this.enrollInclude.hasPendingBindings()) return true;

        if (this.confirmationInclude.hasPendingBindings()) return true;

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 4 is 1 shifted past the two local field slots given to super.
            this.mDirtyFlags = 4;
        }

        // Each child's rebind request is forwarded here through setContainedBinding, so one pass
        // covers all three bindings.
        this.enrollInclude.invalidateAll();

        this.confirmationInclude.invalidateAll();

        this.requestRebind();
    }
    // endregion

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the children run, so a change made during their pass sets
            // it again.
            this.mDirtyFlags = 0L;
        }

        // The children always run in the same order: enroll first, then confirmation.
        ViewDataBinding.executeBindingsOn(this.enrollInclude);

        ViewDataBinding.executeBindingsOn(this.confirmationInclude);
    }
    // endregion

    // region - CONSTRUCTOR
    public PeltaNoLayoutBinding(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Three slots: the root at 0 and the two include bindings at 1 and 2.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3
                , sIncludes
                , sViewsWithIds
        ));
    }

    private PeltaNoLayoutBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // localFieldCount is 2 here, which is why invalidateAll writes 4 rather than 1 or 2.
        super(_bindingComponent, _root, 2
                , ((DetailsBinding) bindings[1]) // include_budget_billing_enroll
                , ((ScrollFormBinding) bindings[2]) // include_budget_billing_confirmation
        );

        // Both children must be registered before the invalidateAll below, so the first pass
        // reaches them through this binding.
        this.setContainedBinding(this.enrollInclude);
        this.setContainedBinding(this.confirmationInclude);

        this.rootLayout = ((RelativeLayout) bindings[0]);

        // Clears the marker tag that mapBindings used on the root.
        this.rootLayout.setTag(null);

        this.setRootTag(_root);
        // Schedules the first pass after both children and the root tag are set up.
        this.invalidateAll();
    }
    // endregion

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Stores nothing, and returns true for every id.
        return true;
    }

}
