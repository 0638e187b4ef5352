/*
 * Builds the payment due binding from an inflated tree that contains three included layouts.
 * mapBindings fills a 16-slot array: slot 0 is the root, slot 1 is the container of the includes,
 * slots 2 to 4 hold their bindings, and slots 5 to 15 hold the views listed in viewIds. The three
 * child bindings are registered as contained. invalidateAll, hasPendingBindings and
 * executeBindings then extend to them in a fixed order, so one pass on this binding also updates
 * the included layouts.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.LayoutIds;
import app.res.ResourceIds;

public class PaymentDueBindingImpl extends PaymentDueBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;
    static {
        // Sized to the 16 slots. The setIncludes call places the three include bindings in slots
        // 2, 3 and 4, and the first two are inflated from the same due-date row layout.
        includedLayouts = new IncludedLayouts(16);
        // the three included layouts live inside bindings[1]
        includedLayouts.setIncludes(1, 
            new String[] {"include_pext_due_date_row", "include_pext_due_date_row", "include_layout_payment_options"},
            new int[] {2, 3, 4},
            new int[] {LayoutIds.include_pext_due_date_row, LayoutIds.include_pext_due_date_row, LayoutIds.include_layout_payment_options});
        // Plain view ids start at slot 5, after the root, the container and the three include
        // slots.
        viewIds = new SparseIntArray();
        // For example, due_content_layout takes slot 5, which the constructor passes on as
        // rootLayout.
        viewIds.put(ResourceIds.due_content_layout, 5);
        viewIds.put(ResourceIds.divider, 6);
        viewIds.put(ResourceIds.due_title_text, 7);
        viewIds.put(ResourceIds.due_footer_text, 8);
        viewIds.put(ResourceIds.due_date_text, 9);
        viewIds.put(ResourceIds.due_amount_text, 10);
        viewIds.put(ResourceIds.due_note_text, 11);
        viewIds.put(ResourceIds.due_subtitle_text, 12);
        viewIds.put(ResourceIds.due_status_text, 13);
        viewIds.put(ResourceIds.due_balance_text, 14);
        // action_button takes slot 15, the last slot, and becomes actionButton.
        viewIds.put(ResourceIds.action_button, 15);
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * The slot 1 container, kept only so its tag can be cleared.
     */
    private final ConstraintLayout mboundView1;

    public PaymentDueBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 16 must match the size given to IncludedLayouts and cover the highest slot,
        // 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includedLayouts, viewIds));
    }
    private PaymentDueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the local field count where the other layouts pass 0. Slots 2 to 4 hold
        // binding objects rather than views and are cast to the binding types.
        super(bindingComponent, root, 3
            , (com.ixsanor.fpl.customviews.ButtonCustomFont) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.view.View) bindings[6]
            , (TextPairBinding) bindings[2]
            , (PaymentOptionsBinding) bindings[4]
            , (TextPairBinding) bindings[3]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[7]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[12]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[9]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[10]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[14]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[13]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[11]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[8]
            );
        // Registers each child with this binding, so a rebind request from a child is forwarded
        // here and runs inside this binding's pass; the fields used were assigned by super.
        setContainedBinding(this.dueDateRow);
        setContainedBinding(this.paymentOptions);
        setContainedBinding(this.dueDateRowSecond);
        // The root in slot 0 and the container in slot 1 have their mapping tags cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Must come after the children are assigned and registered, because invalidateAll calls
        // into all three.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is bit 3. Any nonzero value marks this binding's own pass as pending.
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated too, so the next pass redoes their views; these calls
        // happen outside the lock, so it is not held while calling into other bindings.
        dueDateRow.invalidateAll();
        dueDateRowSecond.invalidateAll();
        paymentOptions.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is owed if this binding or any child has pending work. The checks run first row,
        // second row, then options, and stop at the first true.
        if (dueDateRow.hasPendingBindings()) {
            return true;
        }
        if (dueDateRowSecond.hasPendingBindings()) {
            return true;
        }
        if (paymentOptions.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed through localFieldId, so every change returns false.
        switch (localFieldId) {
        }
        return false;
    }


    /**
     * Stores no variable and reports every id as accepted.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // After this binding's flag is cleared, each child's pending work runs in turn: first row,
        // second row, then payment options.
        executeBindingsOn(dueDateRow);
        executeBindingsOn(dueDateRowSecond);
        executeBindingsOn(paymentOptions);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
