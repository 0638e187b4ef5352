/*
 * Builds a PextBillBinding from an inflated view tree. The static tables tell mapBindings where
 * each view and include lands in a 21-slot array. The private constructor casts the slots into
 * fields, links the four included bindings, tags the root and calls invalidateAll. The binding has
 * no variables of its own, so a rebind only clears mDirtyFlags and then runs the included
 * bindings. Pending work is reported if this binding or any include is dirty.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;

import app.res.LayoutIds;
import app.res.ResourceIds;

public class PextBillBindingImpl extends PextBillBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // Included layouts and view ids with their slot in the bindings array
    static {
        // Size 21 matches the array handed to mapBindings. Slots 0 to 5 hold the root, one parent
        // and four includes, and the 15 ids fill slots 6 to 20.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // Slot 0 is the root, later stored as mRootLayout. It hosts the denial include, whose
        // binding lands in slot 5.
        sIncludes.setIncludes(0, new String[]{"layout_pext_denial"}, new int[]{5}, new int[]{LayoutIds.layout_pext_denial});
        // Slot 1 is stored as denialContainer and hosts three includes at slots 2, 3 and 4. The
        // same layout name appears twice, giving two separate bindings at slots 2 and 3.
        sIncludes.setIncludes(1, new String[]{"include_pext_due_date_row", "include_pext_due_date_row", "include_pext_total_pastdue_bal"}, new int[]{2, 3, 4}, new int[]{LayoutIds.include_pext_due_date_row, LayoutIds.include_pext_due_date_row, LayoutIds.include_pext_total_pastdue_bal});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.header_row, 6);
        sViewsWithIds.put(ResourceIds.pext_due_date_text, 7);
        // close_button takes slot 8, which the constructor stores as balanceRow.
        sViewsWithIds.put(app.res.R.id.close_button, 8);
        sViewsWithIds.put(ResourceIds.divider, 9);
        sViewsWithIds.put(ResourceIds.pext_scroll, 10);
        sViewsWithIds.put(ResourceIds.pext_label2, 11);
        // label_text takes slot 12, which becomes labelText3; no pext_label3 id appears in this
        // table.
        sViewsWithIds.put(ResourceIds.label_text, 12);
        sViewsWithIds.put(ResourceIds.pext_label1, 13);
        sViewsWithIds.put(ResourceIds.pext_label8, 14);
        sViewsWithIds.put(ResourceIds.pext_label7, 15);
        sViewsWithIds.put(ResourceIds.pext_label4, 16);
        sViewsWithIds.put(ResourceIds.pext_label6, 17);
        sViewsWithIds.put(ResourceIds.pext_label5, 18);
        sViewsWithIds.put(app.res.R.id.accept_button, 19);
        // cancel_button (slot 20) is cast to TextViewCustomFont for amountText, and accept_button
        // (slot 19) becomes payButton.
        sViewsWithIds.put(app.res.R.id.cancel_button, 20);
    }

    @NonNull
    private final ConstraintLayout mRootLayout;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 16, the bit
     * just above the 4 local fields.
     */
    private long mDirtyFlags = -1L;

    public PextBillBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21
                , sIncludes, sViewsWithIds));
    }

    /**
     * Clearing the flags is the only local work. Each included binding then refreshes its own
     * views, outside the lock.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        executeBindingsOn(dueDateRowOne);
        executeBindingsOn(dueDateRowTwo);
        executeBindingsOn(pastDueRow);
        executeBindingsOn(denialInclude);
    }

    /**
     * Stops at the first dirty source. Returns false only when this binding and all four includes
     * have nothing pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (dueDateRowOne.hasPendingBindings()) {
            return true;
        }
        if (dueDateRowTwo.hasPendingBindings()) {
            return true;
        }
        if (pastDueRow.hasPendingBindings()) {
            return true;
        }
        if (denialInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The includes are invalidated before requestRebind, so the rebind that follows finds them
     * dirty as well.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16;
        }
        dueDateRowOne.invalidateAll();
        dueDateRowTwo.invalidateAll();
        pastDueRow.invalidateAll();
        denialInclude.invalidateAll();
        requestRebind();
    }

    /**
     * The 4 given to super is the local field count. For example, slot 1 is passed as
     * denialContainer, while slot 0, which hosts the denial include itself, is kept below as
     * mRootLayout.
     */
    private PextBillBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
                , (ButtonCustomFont) bindings[19]
                , (TextViewCustomFont) bindings[20]
                , (View) bindings[9]
                , (TextViewCustomFont) bindings[7]
                , (TextPairBinding) bindings[2]
                , (TextPairLinearBinding) bindings[4]
                , (TextPairBinding) bindings[3]
                , (LinearLayout) bindings[1]
                , (ButtonTextsBinding) bindings[5]
                , (RelativeLayout) bindings[8]
                , (ScrollView) bindings[10]
                , (RelativeLayout) bindings[6]
                , (TextViewCustomFont) bindings[13]
                , (TextViewCustomFont) bindings[11]
                , (TextViewCustomFont) bindings[12]
                , (TextViewCustomFont) bindings[16]
                , (TextViewCustomFont) bindings[18]
                , (TextViewCustomFont) bindings[17]
                , (TextViewCustomFont) bindings[15]
                , (TextViewCustomFont) bindings[14]
        );
        // Includes are registered in field order (one, pastDue, two, denial), which differs from
        // the order used in executeBindings, hasPendingBindings and invalidateAll.
        setContainedBinding(this.dueDateRowOne);
        setContainedBinding(this.pastDueRow);
        setContainedBinding(this.dueDateRowTwo);
        // Slots 0 and 1 are absent from the id table, so mapBindings reached them by binding tag.
        // Both tags are cleared once the references are held.
        this.denialContainer.setTag(null);
        setContainedBinding(this.denialInclude);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // Stores this binding as the root view's tag, which DataBindingUtil.getBinding returns for
        // that view.
        setRootTag(root);
        // Sets the flags to 16, invalidates the four includes and schedules the first rebind
        // instead of running it here.
        invalidateAll();
    }

    /**
     * Returns false for every local field id, so no field change triggers a rebind from here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts any variable id without storing it.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
