/*
 * Fills RelativeImagesBinding from an inflated layout that has no includes and no variables.
 * mapBindings returns thirteen slots. Slot 0 is a ConstraintLayout root held in a private field;
 * slot 1 is the RelativeLayout exposed to callers; slots 2 to 12 are texts and icons found through
 * the id table. The private constructor casts each slot by position, so the table and the casts
 * must stay in step. The dirty flag only records whether a pass is pending.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

/**
 * The LayoutBinding - implementation of RelativeImagesBinding.
 */
public class RelativeImagesLayoutBinding extends RelativeImagesBinding {

    // region - CLASS PROPERTIES

    // region - Included Layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // endregion

    // region - View IDs
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 becomes the public relativeLayout field, separate from the root at slot 0.
        sViewsWithIds.put(app.res.ResourceIds.relative_images_layout, 1);
        sViewsWithIds.put(app.res.ResourceIds.relative_images_eighth_text, 2);
        // shared_label_text fills slot 3, which the constructor passes as seventhText.
        sViewsWithIds.put(app.res.ResourceIds.shared_label_text, 3);
        sViewsWithIds.put(app.res.ResourceIds.relative_images_first_text, 4);
        // The three info icons, at slots 5, 8 and 11, become firstImage, secondImage and
        // thirdImage.
        sViewsWithIds.put(app.res.R.id.first_info_icon, 5);
        sViewsWithIds.put(app.res.ResourceIds.relative_images_second_text, 6);
        sViewsWithIds.put(app.res.ResourceIds.relative_images_third_text, 7);
        sViewsWithIds.put(app.res.R.id.second_info_icon, 8);
        sViewsWithIds.put(app.res.ResourceIds.relative_images_fourth_text, 9);
        sViewsWithIds.put(app.res.ResourceIds.relative_images_fifth_text, 10);
        sViewsWithIds.put(app.res.R.id.third_info_icon, 11);
        sViewsWithIds.put(app.res.ResourceIds.relative_images_sixth_text, 12);
    }
    // endregion

    // region - INSTANCE PROPERTIES
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1;

    @NonNull
    private final ConstraintLayout rootLayout;
    // endregion
    // endregion

    // region - BINDINGS
    // region - Binding flags
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There is no child binding, so only the own flag matters.
            if (this.mDirtyFlags != 0L) return true;

        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is 1: super was given zero local fields, so the lowest bit is used.
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }
    // endregion

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the pending state is cleared, because nothing is bound.
            this.mDirtyFlags = 0L;
        }

    }
    // endregion

    // region - CONSTRUCTOR
    public RelativeImagesLayoutBinding(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Thirteen slots: the root plus twelve ids, covering indices 0 to 12.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 13
                , sIncludes
                , sViewsWithIds
        ));
    }

    private RelativeImagesLayoutBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Tracing the texts: slots 4, 6, 7, 9, 10, 12, 3 and 2 go to firstText through eighthText.
        // For example, relative_images_eighth_text is slot 2 and becomes eighthText.
        super(_bindingComponent, _root, 0
                , ((RelativeLayout) bindings[1])
                , ((ImageView) bindings[5])
                , ((ImageView) bindings[8])
                , ((ImageView) bindings[11])
                , ((TextViewCustomFont) bindings[4])
                , ((TextViewCustomFont) bindings[6])
                , ((TextViewCustomFont) bindings[7])
                , ((TextViewCustomFont) bindings[9])
                , ((TextViewCustomFont) bindings[10])
                , ((TextViewCustomFont) bindings[12])
                , ((TextViewCustomFont) bindings[3])
                , ((TextViewCustomFont) bindings[2])
        );

        this.rootLayout = ((ConstraintLayout) bindings[0]);

        // Clears the marker tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);

        this.setRootTag(_root);
        // Schedules the first pass once the root tag is set.
        this.invalidateAll();
    }
    // endregion

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Keeps nothing, and returns true for any id.
        return true;
    }

}
