/*
 * Fills TextPairBinding from an inflated layout with a ConstraintLayout root and two texts.
 * mapBindings returns three slots: 0 for the root, kept privately, and 1 and 2 for the texts found
 * through sViewsWithIds. No includes, variables or observable fields are bound, so a binding pass
 * only resets mDirtyFlags.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

/**
 * The LayoutBinding - implementation of TextPairBinding.
 */
public class TextPairLayoutBinding extends TextPairBinding {

    // region - CLASS PROPERTIES

    // region - Included Layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // endregion

    // region - View IDs
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // text_pair_first_text is slot 1 and text_pair_second_text is slot 2. The constructor
        // relies on this order.
        sViewsWithIds.put(app.res.ResourceIds.text_pair_first_text, 1);
        sViewsWithIds.put(app.res.ResourceIds.text_pair_second_text, 2);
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
            // There is no child binding, so the own flag is the whole answer.
            if (this.mDirtyFlags != 0L) return true;

        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is 1 because super was given zero local fields.
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }
    // endregion

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the pending state is reset; no view is written.
            this.mDirtyFlags = 0L;
        }
    }
    // endregion

    // region - CONSTRUCTOR
    public TextPairLayoutBinding(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Three slots: the root at 0 and the two texts at 1 and 2.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3
                , sIncludes
                , sViewsWithIds
        ));
    }

    private TextPairLayoutBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Slot 1 goes to firstText and slot 2 to secondText. The casts fail at construction if
        // either id is on a view that is not TextViewCustomFont.
        super(_bindingComponent, _root, 0
                , ((TextViewCustomFont) bindings[1])
                , ((TextViewCustomFont) bindings[2])
        );

        this.rootLayout = ((ConstraintLayout) bindings[0]);

        // Clears the marker tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);

        this.setRootTag(_root);
        // Schedules the first pass after the root tag is set.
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
