/*
 * Builds the bill summary binding from an inflated view tree. The static tables tell mapBindings
 * where each view and included layout lands in a 45-slot array, and the private constructor casts
 * each slot into the matching field of BillSummaryBinding. The constructor then links the four
 * included bindings, tags the root with this binding and calls invalidateAll. The class binds no
 * variables of its own, so a rebind only clears mDirtyFlags and then runs the four included
 * bindings. hasPendingBindings reports work if this binding or any included one is dirty.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.customviews.ToolTipLayout;

import app.res.LayoutIds;
import app.res.ResourceIds;

public class BillSummaryBindingImpl extends BillSummaryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // Included layouts and view ids with their slot in the bindings array
    static {
        // The size must equal the 45 passed to mapBindings. Slots 0 to 6 hold the root, two parent
        // views and four includes, and the id table fills slots 7 to 44, giving 7 + 38 = 45.
        sIncludes = new ViewDataBinding.IncludedLayouts(45);
        // Slot 1 is the parent view the constructor later stores as mboundView0. It hosts one
        // include, whose binding takes slot 3.
        sIncludes.setIncludes(1, new String[]{"layout_monthly_comparison"}, new int[]{3}, new int[]{LayoutIds.layout_monthly_comparison});
        // Slot 2 is the view stored as summaryLayout. It hosts three includes placed in slots 4, 5
        // and 6 in array order. The constructor casts slot 5 into peltaNoInclude, so the three
        // arrays must stay aligned index by index.
        sIncludes.setIncludes(2, new String[]{"layout_my_bill_trends", "layout_budget_billing_calculation", "layout_what_will_my_bill_show"}, new int[]{4, 5, 6}, new int[]{LayoutIds.layout_my_bill_trends, LayoutIds.layout_budget_billing_calculation, LayoutIds.layout_what_will_my_bill_show});
        // Only views reached by id are listed. Slots 0 to 6 never appear in this table.
        sViewsWithIds = new SparseIntArray();
        // Field names do not follow these ids. header_row fills pickerRow, back_button fills rowOne,
        // divider fills dividerTop, and label_text fills label1.
        sViewsWithIds.put(ResourceIds.header_row, 7);
        sViewsWithIds.put(ResourceIds.summary_label7, 8);
        sViewsWithIds.put(app.res.R.id.back_button, 9);
        sViewsWithIds.put(ResourceIds.divider, 10);
        sViewsWithIds.put(ResourceIds.summary_scroll, 11);
        sViewsWithIds.put(ResourceIds.summary_details_layout, 12);
        sViewsWithIds.put(ResourceIds.label_text, 13);
        sViewsWithIds.put(ResourceIds.summary_frame, 14);
        sViewsWithIds.put(ResourceIds.summary_label2, 15);
        sViewsWithIds.put(ResourceIds.summary_footer_layout, 16);
        sViewsWithIds.put(ResourceIds.summary_icon_first, 17);
        sViewsWithIds.put(ResourceIds.summary_label4, 18);
        sViewsWithIds.put(ResourceIds.summary_icon_second, 19);
        sViewsWithIds.put(ResourceIds.summary_label5, 20);
        sViewsWithIds.put(ResourceIds.summary_icon_third, 21);
        sViewsWithIds.put(ResourceIds.summary_label6, 22);
        sViewsWithIds.put(ResourceIds.summary_row_two, 23);
        sViewsWithIds.put(ResourceIds.summary_chart_layout, 24);
        sViewsWithIds.put(ResourceIds.summary_header_layout, 25);
        sViewsWithIds.put(ResourceIds.summary_label8, 26);
        sViewsWithIds.put(app.res.R.id.fourth_info_icon, 27);
        sViewsWithIds.put(ResourceIds.summary_second_tooltip, 28);
        sViewsWithIds.put(ResourceIds.summary_label10, 29);
        sViewsWithIds.put(ResourceIds.summary_row_three, 30);
        sViewsWithIds.put(ResourceIds.summary_start_date_layout, 31);
        sViewsWithIds.put(ResourceIds.summary_start_date_input, 32);
        sViewsWithIds.put(ResourceIds.summary_first_tooltip, 33);
        sViewsWithIds.put(ResourceIds.summary_label9, 34);
        sViewsWithIds.put(ResourceIds.summary_row_four, 35);
        sViewsWithIds.put(ResourceIds.summary_end_date_layout, 36);
        sViewsWithIds.put(ResourceIds.summary_end_date_input, 37);
        sViewsWithIds.put(ResourceIds.summary_label3, 38);
        sViewsWithIds.put(app.res.R.id.enroll_button, 39);
        sViewsWithIds.put(ResourceIds.summary_caption, 40);
        sViewsWithIds.put(ResourceIds.summary_legend_layout, 41);
        sViewsWithIds.put(app.res.R.id.secondary_button, 42);
        // home_button takes slot 43, which the constructor casts to TextViewCustomFont for
        // titleText. The view with this id must be of that type, or the cast throws
        // ClassCastException.
        sViewsWithIds.put(app.res.R.id.home_button, 43);
        sViewsWithIds.put(ResourceIds.summary_divider_bottom, 44);
    }

    /**
     * This is the slot 1 parent that hosts the monthly comparison include. It has no public field
     * and is used only to clear its tag in the constructor.
     */
    @Nullable
    private final ConstraintLayout mboundView0;
    /**
     * The value -1 sets every bit, so the binding counts as pending from the moment the field is
     * initialised. The constructor's invalidateAll then replaces it with 16.
     */
    private long mDirtyFlags = -1L;

    public BillSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        // mapBindings walks the root once and returns the 45-slot array. The private constructor
        // depends on exactly that slot layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45
                , sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared under the lock hasPendingBindings and invalidateAll use. The included
        // bindings are called only after the lock is released.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        executeBindingsOn(monthlyComparisonInclude);
        executeBindingsOn(billTrendsInclude);
        executeBindingsOn(peltaNoInclude);
        executeBindingsOn(whatWillShowInclude);
    }

    /**
     * Stops at the first dirty source. This binding is checked under the lock, then the includes
     * are checked one by one outside it. The result is false only when all five report nothing
     * pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (monthlyComparisonInclude.hasPendingBindings()) {
            return true;
        }
        if (billTrendsInclude.hasPendingBindings()) {
            return true;
        }
        if (peltaNoInclude.hasPendingBindings()) {
            return true;
        }
        if (whatWillShowInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is 1 << 4, the first bit above the 4 local fields passed to super. All four
            // includes get the same call before requestRebind.
            mDirtyFlags = 16;
        }
        monthlyComparisonInclude.invalidateAll();
        billTrendsInclude.invalidateAll();
        peltaNoInclude.invalidateAll();
        whatWillShowInclude.invalidateAll();
        requestRebind();
    }

    /**
     * Each cast ties a slot to a field; a slot holding a different view type throws
     * ClassCastException here. For example, slot 0, the root, becomes contentLayout and slot 2
     * becomes summaryLayout. Slot 1 is not passed up at all and is kept below as mboundView0.
     */
    private BillSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
                , (TextViewCustomFont) bindings[43]
                , (ButtonCustomFont) bindings[39]
                , (ButtonCustomFont) bindings[42]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[25]
                , (ConstraintLayout) bindings[16]
                , (ConstraintLayout) bindings[2]
                , (View) bindings[10]
                , (View) bindings[44]
                , (ConstraintLayout) bindings[24]
                , (LinearLayout) bindings[41]
                , (ConstraintImagesBinding) bindings[5]
                , (RelativeImagesBinding) bindings[3]
                , (ChartBinding) bindings[4]
                , (ConstraintTextsBinding) bindings[6]
                , (ImageView) bindings[17]
                , (ImageView) bindings[19]
                , (ImageView) bindings[21]
                , (ImageView) bindings[27]
                , (ConstraintLayout) bindings[12]
                , (FrameLayout) bindings[14]
                , (RelativeLayout) bindings[9]
                , (RelativeLayout) bindings[23]
                , (RelativeLayout) bindings[30]
                , (RelativeLayout) bindings[35]
                , (ScrollView) bindings[11]
                , (TextInputEditText) bindings[32]
                , (TextInputEditText) bindings[37]
                , (TextInputLayout) bindings[31]
                , (TextInputLayout) bindings[36]
                , (RelativeLayout) bindings[7]
                , (ToolTipLayout) bindings[33]
                , (ToolTipLayout) bindings[28]
                , (TextView) bindings[40]
                , (TextViewCustomFont) bindings[13]
                , (TextViewCustomFont) bindings[15]
                , (TextViewCustomFont) bindings[38]
                , (TextViewCustomFont) bindings[18]
                , (TextViewCustomFont) bindings[20]
                , (TextViewCustomFont) bindings[22]
                , (TextViewCustomFont) bindings[8]
                , (TextViewCustomFont) bindings[26]
                , (TextViewCustomFont) bindings[34]
                , (TextViewCustomFont) bindings[29]
        );
        // Slots 0 to 2 are absent from the id table, so mapBindings can only have found these
        // views by their binding tags. Those tags are cleared here once the references are held.
        this.contentLayout.setTag(null);
        this.summaryLayout.setTag(null);
        // Links each included binding to this one as its container. This happens before the final
        // invalidateAll, which also invalidates each of the four.
        setContainedBinding(this.peltaNoInclude);
        setContainedBinding(this.monthlyComparisonInclude);
        setContainedBinding(this.billTrendsInclude);
        setContainedBinding(this.whatWillShowInclude);
        this.mboundView0 = (ConstraintLayout) bindings[1];
        this.mboundView0.setTag(null);
        // Stores this binding as the root view's tag, which is what DataBindingUtil.getBinding
        // reads back for the root.
        setRootTag(root);
        // Sets the flags to 16, invalidates the includes and schedules the first rebind instead of
        // running it inside the constructor.
        invalidateAll();
    }

    /**
     * Returns false for every local field id, so a change reported for any local field never leads
     * to a rebind from here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts any variable id and stores nothing; the result is true whatever is passed.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
