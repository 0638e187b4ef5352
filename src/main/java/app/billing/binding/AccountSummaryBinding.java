/*
 * Holds final references to the twenty-four views of the account summary layout, so calling code
 * can reach each view directly instead of searching the view tree. A subclass finds the views in
 * the inflated tree, casts them and hands them to the protected constructor. The constructor
 * stores each view in its field once, and no field is reassigned afterwards. The base
 * ViewDataBinding keeps the root view and the observed field count and schedules any rebinding.
 */
package app.billing.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.DonutChart;
import com.ixsanor.fpl.customviews.TextViewCustomFont;

/**
 * Declared abstract, so an instance can only come from a subclass that knows where each view sits
 * in the tree; callers can still hold and use it through this type.
 */
public abstract class AccountSummaryBinding extends ViewDataBinding {
    public final ButtonCustomFont actionButton;
    public final ConstraintLayout topLayout;
    public final ConstraintLayout chartLayout;
    public final DonutChart donutChart;
    public final LinearLayout legendLayout;
    public final View dividerView;
    public final ImageView logoImage;
    public final ImageView infoImage;
    public final View separatorView;
    public final RecyclerView transactionList;
    public final TextViewCustomFont titleText;
    public final TextViewCustomFont subtitleText;
    public final TextViewCustomFont amountText;
    public final TextViewCustomFont dateText;
    public final TextViewCustomFont typeText;
    public final TextViewCustomFont statusText;
    public final TextViewCustomFont referenceText;
    public final TextViewCustomFont feeText;
    public final TextViewCustomFont totalText;
    /**
     * Unlike the other text fields this one is typed as the platform TextView, so only plain
     * TextView methods are reachable through it without a cast.
     */
    public final TextView legacyText;
    public final TextViewCustomFont noteText;
    public final TextViewCustomFont extraText;
    public final TextViewCustomFont footerText;
    public final View bottomDivider;

    /**
     * The views arrive in the same order as the fields are declared. Many share the
     * TextViewCustomFont type, so two swapped arguments would still compile and silently wire the
     * wrong view; a subclass must keep this order exactly.
     */
    protected AccountSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ButtonCustomFont actionButton, ConstraintLayout topLayout,
        ConstraintLayout chartLayout, DonutChart donutChart, LinearLayout legendLayout,
        View dividerView, ImageView logoImage, ImageView infoImage, View separatorView,
        RecyclerView transactionList, TextViewCustomFont titleText,
        TextViewCustomFont subtitleText, TextViewCustomFont amountText,
        TextViewCustomFont dateText, TextViewCustomFont typeText,
        TextViewCustomFont statusText, TextViewCustomFont referenceText,
        TextViewCustomFont feeText, TextViewCustomFont totalText, TextView legacyText,
        TextViewCustomFont noteText, TextViewCustomFont extraText,
        TextViewCustomFont footerText, View bottomDivider) {
        // Passes the binding component, the root and the number of observed local fields to
        // ViewDataBinding before any view is stored; the summary subclass passes 0, so nothing is
        // observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.topLayout = topLayout;
        this.chartLayout = chartLayout;
        this.donutChart = donutChart;
        this.legendLayout = legendLayout;
        this.dividerView = dividerView;
        this.logoImage = logoImage;
        this.infoImage = infoImage;
        this.separatorView = separatorView;
        this.transactionList = transactionList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.amountText = amountText;
        this.dateText = dateText;
        this.typeText = typeText;
        this.statusText = statusText;
        this.referenceText = referenceText;
        this.feeText = feeText;
        this.totalText = totalText;
        this.legacyText = legacyText;
        this.noteText = noteText;
        this.extraText = extraText;
        this.footerText = footerText;
        this.bottomDivider = bottomDivider;
    }

}
