/*
 * Exposes sixteen views of the home list layout as public final fields, among them a RecyclerView,
 * two buttons, two images, three dividers and several layouts. A subclass finds the views in the
 * inflated tree and passes them to the protected constructor, which assigns each one once.
 */
package app.billing.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;

/**
 * Abstract, so only a subclass that resolves the views can build it; callers use it through this
 * type.
 */
public abstract class HomeListBinding extends ViewDataBinding {
    public final LinearLayout headerLayout;
    public final RelativeLayout bodyLayout;
    public final View topDivider;
    public final RelativeLayout summaryLayout;
    public final View bottomDivider;
    public final RecyclerView itemList;
    public final ImageView iconImage;
    public final View iconDivider;
    public final TextViewCustomFont titleText;
    public final ButtonCustomFont primaryButton;
    public final ButtonCustomFont secondaryButton;
    public final ImageView arrowImage;
    public final RelativeLayout actionLayout;
    public final TextViewCustomFont detailText;
    public final TextViewCustomFont footerText;
    public final TextViewCustomFont counterText;

    /**
     * Parameters follow field declaration order. Three are plain Views and two are
     * ButtonCustomFont, so swapping arguments of the same type still compiles but wires the wrong
     * view.
     */
    protected HomeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout headerLayout, RelativeLayout bodyLayout, View topDivider,
        RelativeLayout summaryLayout, View bottomDivider, RecyclerView itemList,
        ImageView iconImage, View iconDivider, TextViewCustomFont titleText,
        ButtonCustomFont primaryButton, ButtonCustomFont secondaryButton,
        ImageView arrowImage, RelativeLayout actionLayout, TextViewCustomFont detailText,
        TextViewCustomFont footerText, TextViewCustomFont counterText) {
        // The base class receives the root and observed field count first; the views are stored
        // after it returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.topDivider = topDivider;
        this.summaryLayout = summaryLayout;
        this.bottomDivider = bottomDivider;
        this.itemList = itemList;
        this.iconImage = iconImage;
        this.iconDivider = iconDivider;
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.arrowImage = arrowImage;
        this.actionLayout = actionLayout;
        this.detailText = detailText;
        this.footerText = footerText;
        this.counterText = counterText;
    }

}
