/*
 * Builds the account summary binding by walking an inflated view tree once. Each view is placed
 * into a slot of a 24-entry array according to its id, and the slots are handed to the parent
 * constructor in field order. The root ConstraintLayout lands in slot 0 and becomes chartLayout.
 * No variables or observable fields are bound, so a rebind pass only clears the dirty flag.
 * invalidateAll starts a pass, executeBindings finishes it, and hasPendingBindings reports whether
 * one is still owed.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class AccountSummaryBindingImpl extends AccountSummaryBinding {

    /**
     * No layout is included in this tree, so this stays null and mapBindings has no include
     * entries to resolve.
     */
    private static final IncludedLayouts includedLayouts;
    /**
     * Maps a view id to its slot in the bindings array. For example, summary_separator goes to
     * slot 1, which the private constructor passes on as separatorView.
     */
    private static final SparseIntArray viewIds;
    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        viewIds.put(ResourceIds.summary_separator, 1);
        viewIds.put(ResourceIds.summary_top_layout, 2);
        viewIds.put(ResourceIds.summary_total_text, 3);
        viewIds.put(ResourceIds.summary_fee_text, 4);
        viewIds.put(ResourceIds.summary_donut_chart, 5);
        viewIds.put(ResourceIds.summary_reference_text, 6);
        viewIds.put(ResourceIds.summary_bottom_divider, 7);
        viewIds.put(ResourceIds.summary_note_text, 8);
        viewIds.put(ResourceIds.summary_extra_text, 9);
        viewIds.put(ResourceIds.summary_logo_image, 10);
        viewIds.put(ResourceIds.summary_footer_text, 11);
        viewIds.put(ResourceIds.summary_transaction_list, 12);
        viewIds.put(ResourceIds.summary_legend_layout, 13);
        viewIds.put(ResourceIds.summary_type_text, 14);
        viewIds.put(ResourceIds.summary_status_text, 15);
        viewIds.put(ResourceIds.summary_date_text, 16);
        viewIds.put(ResourceIds.summary_amount_text, 17);
        viewIds.put(ResourceIds.summary_title_text, 18);
        viewIds.put(ResourceIds.summary_subtitle_text, 19);
        viewIds.put(ResourceIds.summary_info_image, 20);
        viewIds.put(ResourceIds.summary_action_button, 21);
        viewIds.put(ResourceIds.summary_legacy_text, 22);
        viewIds.put(ResourceIds.summary_divider, 23);
    }

    public AccountSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 24 covers slot 0 for the root plus the 23 ids listed above. A new id needs
        // both a new entry and a larger count, or its slot would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includedLayouts, viewIds));
    }
    private AccountSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixsanor.fpl.customviews.ButtonCustomFont) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.ixsanor.fpl.customviews.DonutChart) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.view.View) bindings[23]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[20]
            , (android.view.View) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[18]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[19]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[17]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[16]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[14]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[15]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[6]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[4]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[3]
            , (android.widget.TextView) bindings[22]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[8]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[9]
            , (com.ixsanor.fpl.customviews.TextViewCustomFont) bindings[11]
            , (android.view.View) bindings[7]
            );
        // Clears the marker tag that mapBindings used to recognise the root, so the view keeps no
        // leftover tag.
        this.chartLayout.setTag(null);
        // Stores this binding on the root view, so a later lookup starting from that view returns
        // this object.
        setRootTag(root);
        // Runs last, after every field is assigned, so the first scheduled pass sees a fully built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value from the field initializer. Any nonzero value
                // means a pass is pending, and only bit 0 is used here.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it at once, so several invalidations in a
        // row collapse into one pass.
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
        // No observable fields are registered, so there are no cases and every change is reported
        // as not handled.
        switch (localFieldId) {
        }
        return false;
    }


    /**
     * Nothing is stored; every id is reported as accepted.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the same lock that guards every read and write of the flag, so
            // hasPendingBindings on another thread never sees a half-written 64-bit value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
