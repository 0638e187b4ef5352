/*
 * Gives callers direct, typed references to thirty views of the details layout: text views, one
 * button, one image, a scroll view, and the linear, relative and constraint layouts that group
 * them. A concrete subclass locates each view in the inflated tree and passes it to the protected
 * constructor. The constructor copies each argument into the matching final field exactly once.
 * The base ViewDataBinding keeps the root and the observed field count and drives any rebinding;
 * this class adds no binding logic of its own.
 */
package app.billing.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;

/**
 * Declared abstract, so it can only be created through a subclass; code that shows this screen can
 * work with this type without knowing how the views were found.
 */
public abstract class DetailsBinding extends ViewDataBinding {
    public final TextViewCustomFont headerText;
    public final ButtonCustomFont actionButton;
    public final LinearLayout leftColumn;
    public final LinearLayout rightColumn;
    public final RelativeLayout bannerLayout;
    public final LinearLayout footerColumn;
    public final ImageView heroImage;
    /**
     * cardLayout and summaryLayout share a type, so which view each one holds is fixed only by its
     * position among the constructor arguments.
     */
    public final ConstraintLayout cardLayout;
    public final ConstraintLayout summaryLayout;
    public final ScrollView scrollView;
    public final LinearLayout detailColumn;
    public final LinearLayout infoColumn;
    public final TextViewCustomFont nameText;
    public final TextViewCustomFont addressText;
    public final TextViewCustomFont phoneText;
    public final TextViewCustomFont emailText;
    public final TextViewCustomFont accountText;
    public final TextViewCustomFont dueText;
    public final TextViewCustomFont amountText;
    public final TextViewCustomFont balanceText;
    public final LinearLayout rowLayout;
    public final LinearLayout secondRowLayout;
    public final TextViewCustomFont extraText;
    /**
     * A plain View, so only View methods such as visibility changes are available through it
     * without a cast.
     */
    public final View divider;
    public final TextViewCustomFont codeText;
    public final TextViewCustomFont typeText;
    public final TextViewCustomFont dateText;
    public final TextViewCustomFont statusText;
    public final TextViewCustomFont referenceText;
    public final LinearLayout bottomColumn;

    /**
     * All thirty views follow the three values the base class needs, in field declaration order.
     * Most share the TextViewCustomFont or LinearLayout types, so the compiler cannot catch two
     * swapped arguments, and a caller must keep the order exact.
     */
    protected DetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextViewCustomFont headerText, ButtonCustomFont actionButton,
        LinearLayout leftColumn, LinearLayout rightColumn, RelativeLayout bannerLayout,
        LinearLayout footerColumn, ImageView heroImage, ConstraintLayout cardLayout,
        ConstraintLayout summaryLayout, ScrollView scrollView, LinearLayout detailColumn,
        LinearLayout infoColumn, TextViewCustomFont nameText, TextViewCustomFont addressText,
        TextViewCustomFont phoneText, TextViewCustomFont emailText,
        TextViewCustomFont accountText, TextViewCustomFont dueText,
        TextViewCustomFont amountText, TextViewCustomFont balanceText,
        LinearLayout rowLayout, LinearLayout secondRowLayout, TextViewCustomFont extraText,
        View divider, TextViewCustomFont codeText, TextViewCustomFont typeText,
        TextViewCustomFont dateText, TextViewCustomFont statusText,
        TextViewCustomFont referenceText, LinearLayout bottomColumn) {
        // Hands the component, root and observed field count to ViewDataBinding before any view is
        // stored here.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.actionButton = actionButton;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.bannerLayout = bannerLayout;
        this.footerColumn = footerColumn;
        this.heroImage = heroImage;
        this.cardLayout = cardLayout;
        this.summaryLayout = summaryLayout;
        this.scrollView = scrollView;
        this.detailColumn = detailColumn;
        this.infoColumn = infoColumn;
        this.nameText = nameText;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.accountText = accountText;
        this.dueText = dueText;
        this.amountText = amountText;
        this.balanceText = balanceText;
        this.rowLayout = rowLayout;
        this.secondRowLayout = secondRowLayout;
        this.extraText = extraText;
        this.divider = divider;
        this.codeText = codeText;
        this.typeText = typeText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.referenceText = referenceText;
        this.bottomColumn = bottomColumn;
    }

}
