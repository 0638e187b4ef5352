/*
 * Maps the views of the budget-billing offer include into the fields of DetailsBinding.
 * mapBindings walks the root and fills an 11-slot array by the viewIds table, then the private
 * constructor passes chosen slots to the superclass in its parameter order, with null for every
 * field this layout does not fill. No variables are declared, so the dirty flag only goes to 1 on
 * invalidateAll and back to 0 in executeBindings, which sets nothing on the views.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import app.res.R;

/**
 * Binds the budget-billing offer include. Only the views the offer screen reads are mapped; the
 * other fields stay null.
 */
public class DetailsBindingImpl extends DetailsBinding {

    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds;
    static {
        // Slot 0 is the root LinearLayout and slots 1 to 10 the views below, giving 11 in all.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.close_x_button, 1);
        viewIds.put(R.id.enroll_in_but, 2);
        viewIds.put(R.id.maybe_later_but, 3);
        viewIds.put(R.id.no_but, 4);
        viewIds.put(R.id.bb_enroll_account_number, 5);
        viewIds.put(R.id.bb_enroll_title, 6);
        viewIds.put(R.id.bb_enroll_content, 7);
        viewIds.put(R.id.bb_enroll_page_title, 8);
        viewIds.put(R.id.bb_enroll_amount, 9);
        viewIds.put(R.id.bb_enroll_electric_amount, 10);
    }
    // views
    private final LinearLayout mboundView0;

    public DetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count of 11 must stay one above the highest slot in viewIds (10); a smaller count
        // would leave views out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIds));
    }
    private DetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument positions must follow the DetailsBinding constructor exactly; a slot passed in
        // the wrong place ends up in the wrong field or fails its cast at run time.
        super(bindingComponent, root, 0
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[6]
            , (com.ixsanor.fpl.customviews.ButtonCustomFont) bindings[2]
            , null, null, null, null
            , (android.widget.ImageView) bindings[1]
            , null, null, null, null, null
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[7]
            , null, null, null
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[5]
            , null
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[9]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[10]
            , null, null
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[3]
            , null, null
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[8]
            , null, null
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[4]
            , null
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that was set during inflation on the root LinearLayout, now that the view
        // has been mapped.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can be found again from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules a pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit is enough because there is nothing to bind apart from this
                // invalidation.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No variables are declared, so every id is reported as set.
     */
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a pass does, after which hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
