/*
 * Fills ConstraintImagesBinding from an inflated layout that has no includes and no variables.
 * mapBindings returns twelve slots. Slot 0 is the root, kept in a private field, and slots 1 to 11
 * are found through the id table. The private constructor casts each slot by position into the
 * parent's fields, so the table and the casts must agree. The dirty flag only marks a pending
 * pass; executeBindings resets it and writes nothing.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

/**
 * The LayoutBinding - implementation of ConstraintImagesBinding.
 */
public class ConstraintImagesLayoutBinding extends ConstraintImagesBinding {

    // region - CLASS PROPERTIES

    // region - Included Layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // endregion

    // region - View IDs
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is cast to ConstraintLayout and becomes firstLayout.
        sViewsWithIds.put(app.res.R.id.progress_button, 1);
        // From here on, texts and images interleave: text at 2, image at 3, text at 5, image at 6,
        // and so on up to the fifth text at 11. Slot 4 is the second layout.
        sViewsWithIds.put(app.res.ResourceIds.constraint_images_first_text, 2);
        sViewsWithIds.put(app.res.ResourceIds.constraint_images_first_image, 3);
        sViewsWithIds.put(app.res.ResourceIds.constraint_images_second_layout, 4);
        sViewsWithIds.put(app.res.ResourceIds.constraint_images_second_text, 5);
        sViewsWithIds.put(app.res.ResourceIds.constraint_images_second_image, 6);
        sViewsWithIds.put(app.res.ResourceIds.constraint_images_third_text, 7);
        sViewsWithIds.put(app.res.ResourceIds.constraint_images_third_image, 8);
        sViewsWithIds.put(app.res.ResourceIds.constraint_images_fourth_text, 9);
        sViewsWithIds.put(app.res.ResourceIds.constraint_images_fourth_image, 10);
        sViewsWithIds.put(app.res.ResourceIds.constraint_images_fifth_text, 11);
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
            // There is no child binding, so only the own flag counts.
            if (this.mDirtyFlags != 0L) return true;

        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is 1 because super was given zero local fields, leaving the lowest bit for
            // this flag.
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }
    // endregion

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the pending state is reset, because nothing is bound.
            this.mDirtyFlags = 0L;
        }

    }
    // endregion

    // region - CONSTRUCTOR
    public ConstraintImagesLayoutBinding(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Twelve slots: the root plus eleven ids, covering indices 0 to 11.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 12
                , sIncludes
                , sViewsWithIds
        ));
    }

    private ConstraintImagesLayoutBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Tracing the casts: layouts come from 1 and 4, images from 3, 6, 8 and 10, and texts from
        // 2, 5, 7, 9 and 11. For example, constraint_images_third_image is slot 8 and becomes
        // thirdImage.
        super(_bindingComponent, _root, 0
                , ((ConstraintLayout) bindings[1])
                , ((ConstraintLayout) bindings[4])
                , ((ImageView) bindings[3])
                , ((ImageView) bindings[6])
                , ((ImageView) bindings[8])
                , ((ImageView) bindings[10])
                , ((TextViewCustomFont) bindings[2])
                , ((TextViewCustomFont) bindings[5])
                , ((TextViewCustomFont) bindings[7])
                , ((TextViewCustomFont) bindings[9])
                , ((TextViewCustomFont) bindings[11])
        );

        this.rootLayout = ((ConstraintLayout) bindings[0]);

        // Clears the marker tag that mapBindings used on the root.
        this.rootLayout.setTag(null);

        this.setRootTag(_root);
        // Schedules the first pass last, after the root tag is set.
        this.invalidateAll();
    }
    // endregion

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Holds nothing, and returns true for every id.
        return true;
    }

}
