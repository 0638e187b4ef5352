/*
 * Holds nine views of the overdue notice layout: a close button, a separator, four text views and
 * three layouts. A subclass resolves the views and passes them to the protected constructor, which
 * stores each one once.
 */
package app.billing.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;

/**
 * Abstract, so only a subclass that finds the views can create it.
 */
public abstract class OverdueNoticeBinding extends ViewDataBinding {
    public final ButtonCustomFont closeButton;
    public final View separator;
    public final TextViewCustomFont titleText;
    public final RelativeLayout contentLayout;
    public final TextViewCustomFont detailText;
    public final TextViewCustomFont valueText;
    public final RelativeLayout footerLayout;
    public final LinearLayout optionsLayout;
    public final TextViewCustomFont helpText;

    /**
     * Arguments follow field order. Four are TextViewCustomFont and two are RelativeLayout, so a
     * swap among them would compile but bind the wrong view.
     */
    protected OverdueNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ButtonCustomFont closeButton, View separator, TextViewCustomFont titleText,
        RelativeLayout contentLayout, TextViewCustomFont detailText,
        TextViewCustomFont valueText, RelativeLayout footerLayout,
        LinearLayout optionsLayout, TextViewCustomFont helpText) {
        // The base class stores the root and observed field count before any view here is
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.separator = separator;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.detailText = detailText;
        this.valueText = valueText;
        this.footerLayout = footerLayout;
        this.optionsLayout = optionsLayout;
        this.helpText = helpText;
    }

}
