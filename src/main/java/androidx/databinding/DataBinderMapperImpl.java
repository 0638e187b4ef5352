/*
 * Tells the data binding runtime which binding class to build for a layout id, and turns a view's
 * "layout/<name>_0" tag back into that layout id. The first getDataBinder is the only path that
 * creates bindings, and the tag lookup lets the runtime find the id of an inflated view that
 * carries such a tag. Unknown ids and tags give null or 0.
 */
package androidx.databinding;

import android.view.View;

import com.ixsanor.fpl.R;

import app.billing.binding.AccountSummaryBindingImpl;
import app.billing.binding.BillSummaryBindingImpl;
import app.billing.binding.BudgetConfirmLayoutBinding;
import app.billing.binding.ButtonTextsLayoutBinding;
import app.billing.binding.ChartLayoutBinding;
import app.billing.binding.ConstraintImagesLayoutBinding;
import app.billing.binding.ConstraintTextsLayoutBinding;
import app.billing.binding.DetailsBindingImpl;
import app.billing.binding.HomeListBindingImpl;
import app.billing.binding.MyBillTrendsBindingImpl;
import app.billing.binding.OverdueNoticeBindingImpl;
import app.billing.binding.PaymentDueBindingImpl;
import app.billing.binding.PaymentOptionsBindingImpl;
import app.billing.binding.PeltaNoLayoutBinding;
import app.billing.binding.PextBillBindingImpl;
import app.billing.binding.RelativeImagesLayoutBinding;
import app.billing.binding.ScrollFormBindingImpl;
import app.billing.binding.TextPairLayoutBinding;
import app.billing.binding.TextPairLinearLayoutBinding;
import app.billing.binding.WebPageBindingImpl;

/**
 * Maps each bound layout to its binding class. DataBindingUtil creates this class by name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Compares the id against each bound layout in turn and builds the first match. The
     * layout-to-class pairing lives only here, so adding, renaming or removing a bound layout
     * means changing this chain to match.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.billing_account_summary) {
            return new AccountSummaryBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_budget_billing_enrollment) {
            return new BillSummaryBindingImpl(component, view);
        } else if (layoutId == R.layout.activityBradeNorImageUpload) {
            return new HomeListBindingImpl(component, view);
        } else if (layoutId == R.layout.landscape_bar_chart) {
            return new MyBillTrendsBindingImpl(component, view);
        } else if (layoutId == R.layout.overdue_notice) {
            return new OverdueNoticeBindingImpl(component, view);
        } else if (layoutId == R.layout.payment_due) {
            return new PaymentDueBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_payment_extension) {
            return new PextBillBindingImpl(component, view);
        } else if (layoutId == R.layout.web_page_layout) {
            return new WebPageBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_budget_billing_confirmation) {
            return new BudgetConfirmLayoutBinding(component, view);
        } else if (layoutId == R.layout.activity_bb_interstitial) {
            return new PeltaNoLayoutBinding(component, view);
        } else if (layoutId == R.layout.include_budget_billing_enroll) {
            return new DetailsBindingImpl(component, view);
        } else if (layoutId == R.layout.include_budget_billing_confirmation) {
            return new ScrollFormBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_my_bill_trends) {
            return new ChartLayoutBinding(component, view);
        } else if (layoutId == R.layout.layout_budget_billing_calculation) {
            return new ConstraintImagesLayoutBinding(component, view);
        } else if (layoutId == R.layout.layout_what_will_my_bill_show) {
            return new ConstraintTextsLayoutBinding(component, view);
        } else if (layoutId == R.layout.layout_monthly_comparison) {
            return new RelativeImagesLayoutBinding(component, view);
        } else if (layoutId == R.layout.include_pext_due_date_row) {
            return new TextPairLayoutBinding(component, view);
        } else if (layoutId == R.layout.include_pext_total_pastdue_bal) {
            return new TextPairLinearLayoutBinding(component, view);
        } else if (layoutId == R.layout.layout_pext_denial) {
            return new ButtonTextsLayoutBinding(component, view);
        } else if (layoutId == R.layout.include_layout_payment_options) {
            return new PaymentOptionsBindingImpl(component, view);
        }
        // No binding for this layout id; the null tells the caller this mapper does not handle it.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
                                         int layoutId) {
        // No bound layout has a merge root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // tag is "layout/<name>_0"; the name is looked up among the app's layouts.
        if (tag == null || tag.indexOf('/') < 0 || !tag.endsWith("_0")) {
            // Null, a tag without a slash, or one not ending in "_0" all give 0, the value for "no
            // layout".
            return 0;
        }
        // For "layout/payment_due_0" the slash is at index 6, so the substring runs from 7 to
        // length minus 2 and yields "payment_due". Only the text after the first slash is kept, so
        // a tag such as "layout-land/payment_due_0" also gives "payment_due".
        String name = tag.substring(tag.indexOf('/') + 1, tag.length() - 2);
        try {
            // Reads the public static int field of that name on R.layout; getInt takes null
            // because the field is static.
            return R.layout.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            // No field of that name on R.layout, so the tag maps to no layout.
            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // The layouts declare no variables, so the only BR id is 0, "_all".
        return id == 0 ? "_all" : null;
    }
}
