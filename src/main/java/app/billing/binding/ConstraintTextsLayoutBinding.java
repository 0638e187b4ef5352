/*
 * Fills ConstraintTextsBinding from an inflated layout that has no includes and no bound
 * variables. mapBindings returns thirteen slots. Slot 0 is the root, kept privately, and slots 1
 * to 12 are found by id through sViewsWithIds. The private constructor casts each slot by position
 * into the parent's fields, so a wrong view type under any of these ids throws ClassCastException
 * during construction. The flag methods only track whether a pass is pending.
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
 * The LayoutBinding - implementation of ConstraintTextsBinding.
 */
public class ConstraintTextsLayoutBinding extends ConstraintTextsBinding {

    // region - CLASS PROPERTIES

    // region - Included Layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // endregion

    // region - View IDs
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The table lists ids out of field order, so slot numbers do not follow the text
        // numbering. For example, constraint_texts_ninth_text is slot 2.
        sViewsWithIds.put(app.res.ResourceIds.constraint_texts_second_layout, 1);
        sViewsWithIds.put(app.res.ResourceIds.constraint_texts_ninth_text, 2);
        sViewsWithIds.put(app.res.ResourceIds.constraint_texts_image, 3);
        // Slot 4 is cast to ConstraintLayout and passed as firstLayout. Slot 1, above, is
        // secondLayout.
        sViewsWithIds.put(app.res.R.id.enrolled_state_button, 4);
        sViewsWithIds.put(app.res.ResourceIds.constraint_texts_eighth_text, 5);
        sViewsWithIds.put(app.res.ResourceIds.constraint_texts_seventh_text, 6);
        sViewsWithIds.put(app.res.ResourceIds.constraint_texts_third_text, 7);
        sViewsWithIds.put(app.res.ResourceIds.constraint_texts_first_text, 8);
        sViewsWithIds.put(app.res.ResourceIds.constraint_texts_fourth_text, 9);
        sViewsWithIds.put(app.res.ResourceIds.constraint_texts_second_text, 10);
        sViewsWithIds.put(app.res.ResourceIds.constraint_texts_fifth_text, 11);
        sViewsWithIds.put(app.res.ResourceIds.constraint_texts_sixth_text, 12);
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
            // Only the own flag is checked, since there is no child binding.
            if (this.mDirtyFlags != 0L) return true;

        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is 1: zero local fields were given to super, so the lowest bit is free for
            // this flag.
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }
    // endregion

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resets the pending state only, because nothing is bound.
            this.mDirtyFlags = 0L;
        }

    }
    // endregion

    // region - CONSTRUCTOR
    public ConstraintTextsLayoutBinding(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Thirteen slots: the root at 0 plus twelve ids at 1 to 12.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 13
                , sIncludes
                , sViewsWithIds
        ));
    }

    private ConstraintTextsLayoutBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Tracing the casts: layouts come from 4 and 1 and the image from 3. The first to ninth
        // text come from 8, 10, 7, 9, 11, 12, 6, 5 and 2; for example,
        // constraint_texts_seventh_text at slot 6 becomes seventhText.
        super(_bindingComponent, _root, 0
                , ((ConstraintLayout) bindings[4])
                , ((ConstraintLayout) bindings[1])
                , ((ImageView) bindings[3])
                , ((TextViewCustomFont) bindings[8])
                , ((TextViewCustomFont) bindings[10])
                , ((TextViewCustomFont) bindings[7])
                , ((TextViewCustomFont) bindings[9])
                , ((TextViewCustomFont) bindings[11])
                , ((TextViewCustomFont) bindings[12])
                , ((TextViewCustomFont) bindings[6])
                , ((TextViewCustomFont) bindings[5])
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
        // Keeps nothing, and reports true for any id.
        return true;
    }

}
