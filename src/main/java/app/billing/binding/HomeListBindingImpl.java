/*
 * Builds the home list binding from an inflated tree. mapBindings fills a 17-slot array, with slot
 * 0 holding the root RelativeLayout and slots 1 to 16 holding the views whose ids are listed in
 * viewIds. The private constructor casts each slot, passes it on in field order, and keeps the
 * root in a field of its own. No variables or observable fields exist, so each rebind pass only
 * resets the dirty flag, which is guarded by this object's lock.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class HomeListBindingImpl extends HomeListBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;
    static {
        // No included layouts, so mapBindings resolves only plain views.
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // For example, heading maps to slot 1, and the constructor passes slot 1 on as
        // bottomDivider, cast to View.
        viewIds.put(ResourceIds.heading, 1);
        viewIds.put(ResourceIds.home_icon_divider, 2);
        viewIds.put(ResourceIds.divider, 3);
        viewIds.put(ResourceIds.home_action_layout, 4);
        viewIds.put(ResourceIds.home_arrow_image, 5);
        viewIds.put(ResourceIds.home_body_layout, 6);
        viewIds.put(ResourceIds.home_summary_layout, 7);
        viewIds.put(ResourceIds.home_icon_image, 8);
        viewIds.put(ResourceIds.home_detail_text, 9);
        viewIds.put(ResourceIds.home_footer_text, 10);
        viewIds.put(ResourceIds.home_item_list, 11);
        viewIds.put(ResourceIds.home_counter_text, 12);
        viewIds.put(ResourceIds.home_header_layout, 13);
        viewIds.put(ResourceIds.home_secondary_button, 14);
        viewIds.put(ResourceIds.home_primary_button, 15);
        viewIds.put(ResourceIds.home_title_text, 16);
    }
    // views
    private final RelativeLayout mboundView0;

    public HomeListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 17 is the root slot plus the 16 ids above; adding an id without raising it
        // would place a slot outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includedLayouts, viewIds));
    }
    private HomeListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.view.View) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.view.View) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[2]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[16]
            , (com.ixsanor.fpl.customviews.ButtonCustomFont) bindings[15]
            , (com.ixsanor.fpl.customviews.ButtonCustomFont) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[9]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[10]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[12]
            );
        // Slot 0 is the root. It is held here instead of in a parent field, so it is reachable
        // only inside this class.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Removes the tag mapBindings relied on to identify the root, so none is left on the view.
        this.mboundView0.setTag(null);
        // Lets a lookup from the root view return this binding.
        setRootTag(root);
        // Called after all fields are set, so the scheduled pass sees every view in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value; any nonzero value marks a pass as pending.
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
        // With nothing observed there is no case to match, so every change reports false.
        switch (localFieldId) {
        }
        return false;
    }


    /**
     * No variable is kept; every id is answered with true.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Held under the lock shared with invalidateAll and hasPendingBindings, so the long
            // write is seen whole.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
