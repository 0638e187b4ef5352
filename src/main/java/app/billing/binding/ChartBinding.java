/*
 * Declares typed handles for a chart panel: two constraint layouts, two images, a linear layout,
 * three custom-font texts and a portrait bar chart view. Each field is final and is set once by
 * the constructor, from views a subclass located in the inflated tree.
 */
package app.billing.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.PortraitBarChartView;
import com.ixsanor.fpl.customviews.TextViewCustomFont;

public abstract class ChartBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout firstLayout;
    @NonNull
    public final ConstraintLayout secondLayout;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final TextViewCustomFont firstText;
    @NonNull
    public final TextViewCustomFont secondText;
    @NonNull
    public final TextViewCustomFont thirdText;
    @NonNull
    public final PortraitBarChartView chartView;

    /**
     * Parameters come in this order: firstLayout, secondLayout, firstImage, secondImage,
     * linearLayout, firstText, secondText, thirdText, chartView. Same-typed neighbours can be
     * swapped without a compile error, so the order here is what decides which view each field
     * holds.
     */
    protected ChartBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout firstLayout
            , ConstraintLayout secondLayout
            , ImageView firstImage
            , ImageView secondImage
            , LinearLayout linearLayout
            , TextViewCustomFont firstText
            , TextViewCustomFont secondText
            , TextViewCustomFont thirdText
            , PortraitBarChartView chartView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.linearLayout = linearLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.chartView = chartView;
    }

}
