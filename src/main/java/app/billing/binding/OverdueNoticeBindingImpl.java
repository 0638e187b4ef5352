/*
 * Builds the overdue notice binding from an inflated tree. mapBindings sorts views into a 10-slot
 * array using the id table below, with slot 0 holding the root ConstraintLayout. The private
 * constructor casts slots 1 to 9 into the parent's fields and keeps slot 0 itself. Nothing is
 * observed or bound, so a rebind pass only clears the dirty flag under this object's lock.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class OverdueNoticeBindingImpl extends OverdueNoticeBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;
    static {
        // This tree has no included layouts.
        includedLayouts = null;
        viewIds = new SparseIntArray();
        viewIds.put(ResourceIds.overdue_footer_layout, 1);
        // For example, heading takes slot 2, which the constructor passes on as titleText.
        viewIds.put(ResourceIds.heading, 2);
        viewIds.put(ResourceIds.overdue_content_layout, 3);
        viewIds.put(ResourceIds.divider, 4);
        viewIds.put(ResourceIds.overdue_help_text, 5);
        viewIds.put(ResourceIds.overdue_options_layout, 6);
        viewIds.put(ResourceIds.overdue_detail_text, 7);
        viewIds.put(ResourceIds.overdue_value_text, 8);
        // action_button takes slot 9, which becomes closeButton.
        viewIds.put(ResourceIds.action_button, 9);
    }
    // views
    private final ConstraintLayout mboundView0;

    public OverdueNoticeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 10 covers the root slot plus nine ids; each new id needs a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIds));
    }
    private OverdueNoticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixsanor.fpl.customviews.ButtonCustomFont) bindings[9]
            , (android.view.View) bindings[4]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[7]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[5]
            );
        // The root is kept privately and is not exposed through the parent type.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the tag used to identify the root during mapping.
        this.mboundView0.setTag(null);
        // Registers this binding on the root view for later lookup.
        setRootTag(root);
        // Runs after every field is assigned, so the first pass sees all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pass as pending; only bit 0 is set.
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
        // No observable field exists, so every change returns false.
        switch (localFieldId) {
        }
        return false;
    }


    /**
     * Keeps no variable and answers true for every id.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The write is under the same lock as every other access to the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
