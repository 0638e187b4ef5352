/*
 * Builds the scrolling form binding from an inflated tree. mapBindings sorts views into a 13-slot
 * array by id, with slot 0 holding the root RelativeLayout. The private constructor passes slots 1
 * to 12 to the parent in field order and keeps the root itself. No variables or observable fields
 * are bound, so a rebind pass only clears the dirty flag under this object's lock.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class ScrollFormBindingImpl extends ScrollFormBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;
    static {
        // The tree has no included layouts.
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // The id listed here takes slot 1, which the constructor passes on as iconImage, cast to
        // ImageView.
        viewIds.put(app.res.R.id.bb_enrollment_confirmation_close_button, 1);
        viewIds.put(ResourceIds.form_scroll_view, 2);
        viewIds.put(ResourceIds.form_footer_text, 3);
        viewIds.put(ResourceIds.form_body_text, 4);
        viewIds.put(ResourceIds.form_subtitle_text, 5);
        viewIds.put(ResourceIds.form_value_text, 6);
        viewIds.put(ResourceIds.form_content_layout, 7);
        viewIds.put(ResourceIds.form_label_text, 8);
        viewIds.put(ResourceIds.form_button_layout, 9);
        // Slot 10 becomes primaryButton.
        viewIds.put(app.res.R.id.bb_enrollment_confirmation_billview_button, 10);
        viewIds.put(ResourceIds.form_title_text, 11);
        // Slot 12 becomes secondaryButton.
        viewIds.put(app.res.R.id.bb_error_confirmation_billview_button, 12);
    }
    // views
    private final RelativeLayout mboundView0;

    public ScrollFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 13 is the root slot plus twelve ids; a new id needs a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIds));
    }
    private ScrollFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixsanor.fpl.customviews.ButtonCustomFont) bindings[10]
            , (com.ixsanor.fpl.customviews.ButtonCustomFont) bindings[12]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[5]
            , (android.widget.ScrollView) bindings[2]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[8]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[6]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            );
        // The root is kept in this class only and is not exposed through the parent.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a lookup from it returns this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pass as pending; only bit 0 is used.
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
        // With no observed fields, every change returns false.
        switch (localFieldId) {
        }
        return false;
    }


    /**
     * Keeps no variable and answers true for any id.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock shared with invalidateAll and hasPendingBindings, so no
            // thread sees a partial write.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
