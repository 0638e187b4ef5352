/*
 * Fills ChartBinding from an inflated chart layout that has no includes and no bound variables.
 * mapBindings returns ten slots. Slot 0 is the root, and slots 1 to 9 are looked up through the id
 * table in sViewsWithIds. The private constructor casts each slot to its field type, so a view of
 * another type under one of these ids throws ClassCastException at construction. With nothing to
 * bind, mDirtyFlags only records whether a pass is pending, and executeBindings simply clears it.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.PortraitBarChartView;
import com.ixsanor.fpl.customviews.TextViewCustomFont;

/**
 * The LayoutBinding - implementation of ChartBinding.
 */
public class ChartLayoutBinding extends ChartBinding {

    // region - CLASS PROPERTIES

    // region - Included Layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // endregion

    // region - View IDs
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // This table maps ids to slots, and the slot decides the field. For example,
        // chart_bar_chart at slot 7 becomes chartView.
        sViewsWithIds.put(app.res.ResourceIds.chart_second_layout, 1);
        sViewsWithIds.put(app.res.ResourceIds.chart_third_text, 2);
        sViewsWithIds.put(app.res.ResourceIds.chart_first_image, 3);
        // The view under this id fills slot 4, which is cast to ConstraintLayout and passed as
        // firstLayout.
        sViewsWithIds.put(app.res.R.id.enroll_ready_button, 4);
        // Slot 5 is passed as secondText.
        sViewsWithIds.put(app.res.ResourceIds.shared_label_text, 5);
        sViewsWithIds.put(app.res.ResourceIds.chart_second_image, 6);
        sViewsWithIds.put(app.res.ResourceIds.chart_bar_chart, 7);
        sViewsWithIds.put(app.res.ResourceIds.chart_linear_layout, 8);
        sViewsWithIds.put(app.res.ResourceIds.chart_first_text, 9);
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
            // The value is 1, the lowest bit, because super received zero local fields.
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }
    // endregion

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is reset. No view is written, since nothing is bound.
            this.mDirtyFlags = 0L;
        }

    }
    // endregion

    // region - CONSTRUCTOR
    public ChartLayoutBinding(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Ten slots: the root at 0 plus the nine ids at 1 to 9.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 10
                , sIncludes
                , sViewsWithIds
        ));
    }

    private ChartLayoutBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Passing 0 means no observable fields are tracked. Slots map to parameters as follows: 4
        // and 1 to the layouts, 3 and 6 to the images, 8 to linearLayout, 9, 5 and 2 to the first
        // to third text, and 7 to chartView.
        super(_bindingComponent, _root, 0
                , ((ConstraintLayout) bindings[4])
                , ((ConstraintLayout) bindings[1])
                , ((ImageView) bindings[3])
                , ((ImageView) bindings[6])
                , ((LinearLayout) bindings[8])
                , ((TextViewCustomFont) bindings[9])
                , ((TextViewCustomFont) bindings[5])
                , ((TextViewCustomFont) bindings[2])
                , ((PortraitBarChartView) bindings[7])
        );

        this.rootLayout = ((ConstraintLayout) bindings[0]);

        // Clears the tag that let mapBindings identify the root.
        this.rootLayout.setTag(null);

        this.setRootTag(_root);
        // Schedules the first pass only after the root tag is set.
        this.invalidateAll();
    }
    // endregion

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is kept, and true is returned for any id.
        return true;
    }

}
