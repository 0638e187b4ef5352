/*
 * Holds twelve views of a scrolling form layout: two buttons, an icon image, six text views, a
 * scroll view and two layouts. A subclass finds the views in the tree and passes them to the
 * protected constructor, which assigns each one once.
 */
package app.billing.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;

/**
 * Abstract, so only a subclass that resolves the views can build it.
 */
public abstract class ScrollFormBinding extends ViewDataBinding {
    public final ButtonCustomFont primaryButton;
    public final ButtonCustomFont secondaryButton;
    public final TextViewCustomFont titleText;
    public final ImageView iconImage;
    public final TextViewCustomFont subtitleText;
    public final ScrollView scrollView;
    public final TextViewCustomFont bodyText;
    public final RelativeLayout contentLayout;
    public final TextViewCustomFont labelText;
    public final TextViewCustomFont valueText;
    public final TextViewCustomFont footerText;
    public final LinearLayout buttonLayout;

    /**
     * Arguments follow field order. Six are TextViewCustomFont and two are ButtonCustomFont, so a
     * swap between them compiles but wires the wrong view.
     */
    protected ScrollFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ButtonCustomFont primaryButton, ButtonCustomFont secondaryButton,
        TextViewCustomFont titleText, ImageView iconImage, TextViewCustomFont subtitleText,
        ScrollView scrollView, TextViewCustomFont bodyText, RelativeLayout contentLayout,
        TextViewCustomFont labelText, TextViewCustomFont valueText,
        TextViewCustomFont footerText, LinearLayout buttonLayout) {
        // ViewDataBinding receives the root and observed field count before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.scrollView = scrollView;
        this.bodyText = bodyText;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.footerText = footerText;
        this.buttonLayout = buttonLayout;
    }

}
