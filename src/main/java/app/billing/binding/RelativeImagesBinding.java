/*
 * Declares typed handles for a panel built around one RelativeLayout, with three images and eight
 * custom-font texts. Each is final and is set once by the constructor, from views a subclass
 * located.
 */
package app.billing.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

public abstract class RelativeImagesBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final TextViewCustomFont firstText;
    @NonNull
    public final TextViewCustomFont secondText;
    @NonNull
    public final TextViewCustomFont thirdText;
    @NonNull
    public final TextViewCustomFont fourthText;
    @NonNull
    public final TextViewCustomFont fifthText;
    @NonNull
    public final TextViewCustomFont sixthText;
    @NonNull
    public final TextViewCustomFont seventhText;
    @NonNull
    public final TextViewCustomFont eighthText;

    /**
     * Parameters run relativeLayout, then firstImage to thirdImage, then firstText to eighthText.
     * Within the image group and the text group every argument has one type, so the order is all
     * that keeps each view in its intended field.
     */
    protected RelativeImagesBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RelativeLayout relativeLayout
            , ImageView firstImage
            , ImageView secondImage
            , ImageView thirdImage
            , TextViewCustomFont firstText
            , TextViewCustomFont secondText
            , TextViewCustomFont thirdText
            , TextViewCustomFont fourthText
            , TextViewCustomFont fifthText
            , TextViewCustomFont sixthText
            , TextViewCustomFont seventhText
            , TextViewCustomFont eighthText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeLayout = relativeLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
    }

}
