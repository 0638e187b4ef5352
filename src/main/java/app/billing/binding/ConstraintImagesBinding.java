/*
 * Declares typed handles for a panel of two constraint layouts, four images and five custom-font
 * texts. Each is final and is assigned once by the constructor, from views that a subclass located
 * in the inflated tree.
 */
package app.billing.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

public abstract class ConstraintImagesBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout firstLayout;
    @NonNull
    public final ConstraintLayout secondLayout;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final ImageView fourthImage;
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

    /**
     * Arguments come in three groups: two layouts, then four images, then five texts, each group
     * in first-to-last order. Within a group every argument has the same type, so position is the
     * only thing that keeps a view from landing in the wrong field.
     */
    protected ConstraintImagesBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout firstLayout
            , ConstraintLayout secondLayout
            , ImageView firstImage
            , ImageView secondImage
            , ImageView thirdImage
            , ImageView fourthImage
            , TextViewCustomFont firstText
            , TextViewCustomFont secondText
            , TextViewCustomFont thirdText
            , TextViewCustomFont fourthText
            , TextViewCustomFont fifthText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }

}
