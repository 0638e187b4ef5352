/*
 * Fills TextPairLinearBinding from an inflated layout with a ConstraintLayout root, two linear
 * layouts and two texts. mapBindings returns five slots: 0 for the root, kept privately, and 1 to
 * 4 found through sViewsWithIds. The private constructor casts these by position into the parent's
 * fields. No includes or variables are bound, so the flag methods only track whether a pass is
 * pending.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

/**
 * The LayoutBinding - implementation of TextPairLinearBinding.
 */
public class TextPairLinearLayoutBinding extends TextPairLinearBinding {

    // region - CLASS PROPERTIES

    // region - Included Layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // endregion

    // region - View IDs
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The table lists the second pair before the first. Slots 1 and 2 are the second layout
        // and second text, and slots 3 and 4 are the first layout and first text.
        sViewsWithIds.put(app.res.ResourceIds.text_pair_linear_second_layout, 1);
        sViewsWithIds.put(app.res.ResourceIds.text_pair_linear_second_text, 2);
        sViewsWithIds.put(app.res.ResourceIds.text_pair_linear_first_layout, 3);
        sViewsWithIds.put(app.res.ResourceIds.text_pair_linear_first_text, 4);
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
            // Only the own flag is checked, since there are no children.
            if (this.mDirtyFlags != 0L) return true;

        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is 1: zero local fields were given to super, leaving the lowest bit.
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
    public TextPairLinearLayoutBinding(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Five slots: the root at 0 plus four ids at 1 to 4.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 5
                , sIncludes
                , sViewsWithIds
        ));
    }

    private TextPairLinearLayoutBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // The casts undo the reversed table order: slot 4 goes to firstText, 2 to secondText, 3 to
        // firstLayout and 1 to secondLayout.
        super(_bindingComponent, _root, 0
                , ((TextViewCustomFont) bindings[4])
                , ((TextViewCustomFont) bindings[2])
                , ((LinearLayout) bindings[3])
                , ((LinearLayout) bindings[1])
        );

        this.rootLayout = ((ConstraintLayout) bindings[0]);

        // Clears the marker tag that mapBindings used on the root.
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
        // Stores nothing, and returns true for any id.
        return true;
    }

}
