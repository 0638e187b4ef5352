/*
 * Creates the bill trends binding from an inflated view tree. mapBindings fills a 28-slot array
 * using the id table from the static block. The private constructor casts each slot into the
 * matching field of MyBillTrendsBinding, clears the root's binding tag, tags the root with this
 * binding and calls invalidateAll. The binding has no variables, observed fields or includes, so a
 * rebind only clears mDirtyFlags and writes nothing to the views.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

import app.res.ResourceIds;

public class MyBillTrendsBindingImpl extends MyBillTrendsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // View ids with their slot in the bindings array
    static {
        // The layout has no include tags, so mapBindings receives null here. Views are placed only
        // through the id table and binding tags.
        sIncludes = null;
        // These 27 ids fill slots 1 to 27, leaving slot 0 for the root, which is why the array has
        // 28 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.trends_toggle_layout, 1);
        // container_layout takes slot 2, which the constructor hands to graphRow, so the field
        // name does not follow this id.
        sViewsWithIds.put(ResourceIds.container_layout, 2);
        sViewsWithIds.put(ResourceIds.trends_notice_row, 3);
        sViewsWithIds.put(ResourceIds.trends_title, 4);
        sViewsWithIds.put(ResourceIds.trends_summary_layout, 5);
        sViewsWithIds.put(ResourceIds.trends_radio_group, 6);
        sViewsWithIds.put(ResourceIds.trends_radio_yearly, 7);
        sViewsWithIds.put(ResourceIds.trends_radio_monthly, 8);
        sViewsWithIds.put(ResourceIds.trends_radio_quarterly, 9);
        sViewsWithIds.put(ResourceIds.trends_footer_layout, 10);
        sViewsWithIds.put(ResourceIds.trends_divider_two, 11);
        sViewsWithIds.put(ResourceIds.trends_divider_four, 12);
        sViewsWithIds.put(ResourceIds.trends_divider_one, 13);
        sViewsWithIds.put(ResourceIds.trends_divider_three, 14);
        sViewsWithIds.put(ResourceIds.trends_value6, 15);
        sViewsWithIds.put(ResourceIds.trends_value2, 16);
        sViewsWithIds.put(ResourceIds.trends_value1, 17);
        sViewsWithIds.put(ResourceIds.trends_value5, 18);
        sViewsWithIds.put(ResourceIds.trends_chart_layout, 19);
        sViewsWithIds.put(ResourceIds.trends_value7, 20);
        sViewsWithIds.put(ResourceIds.trends_value4, 21);
        sViewsWithIds.put(ResourceIds.trends_content_row, 22);
        sViewsWithIds.put(ResourceIds.trends_info_icon, 23);
        sViewsWithIds.put(ResourceIds.trends_value8, 24);
        sViewsWithIds.put(ResourceIds.trends_scroll, 25);
        sViewsWithIds.put(ResourceIds.trends_options_layout, 26);
        sViewsWithIds.put(ResourceIds.trends_value3, 27);
    }

    /**
     * The value -1 marks the binding dirty until the constructor's invalidateAll sets the single
     * bit 1.
     */
    private long mDirtyFlags = -1L;

    /**
     * The 28 is one more than the highest slot, 27, in the id table.
     */
    public MyBillTrendsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28
                , sIncludes, sViewsWithIds));
    }

    /**
     * Nothing is bound, so clearing the flags under the lock is the whole rebind. After it,
     * hasPendingBindings returns false until invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    /**
     * Returns true whenever any bit is set, including the initial -1. The flag is read under the
     * same lock that every writer holds.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bit 1 is the only flag used, since the local field count is 0. requestRebind runs after the
     * lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Slot 0, the root, becomes rangeLayout. For example, slot 7 (trends_radio_yearly) is passed
     * in radioYearly's position, even though it comes before the monthly and quarterly slots in
     * the array.
     */
    private MyBillTrendsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[5]
                , (ConstraintLayout) bindings[19]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[10]
                , (LinearLayout) bindings[26]
                , (RelativeLayout) bindings[22]
                , (ScrollView) bindings[25]
                , (RelativeLayout) bindings[3]
                , (TextView) bindings[4]
                , (ImageView) bindings[23]
                , (LinearLayout) bindings[1]
                , (RadioButton) bindings[8]
                , (RadioButton) bindings[9]
                , (RadioButton) bindings[7]
                , (RadioGroup) bindings[6]
                , (RelativeLayout) bindings[2]
                , (TextViewCustomFont) bindings[17]
                , (TextViewCustomFont) bindings[16]
                , (TextViewCustomFont) bindings[27]
                , (TextViewCustomFont) bindings[21]
                , (TextViewCustomFont) bindings[18]
                , (TextViewCustomFont) bindings[15]
                , (TextViewCustomFont) bindings[20]
                , (TextViewCustomFont) bindings[24]
                , (View) bindings[13]
                , (View) bindings[11]
                , (View) bindings[14]
                , (View) bindings[12]
        );
        // Slot 0 is not in the id table, so mapBindings found the root through its binding tag.
        // The tag is cleared once the reference is stored.
        this.rangeLayout.setTag(null);
        // Stores this binding as the root view's tag, which DataBindingUtil.getBinding reads back.
        setRootTag(root);
        // Schedules the first rebind, which does no view work, rather than running it inside the
        // constructor.
        invalidateAll();
    }

    /**
     * Returns false for every id; with a local field count of 0 there are no observed fields to
     * react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts any variable id without storing it and always reports true.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
