/*
 * Fills ButtonTextsBinding from an inflated layout and refreshes the included payment options
 * binding together with it. mapBindings builds a nine-slot array. Slots 0 and 1 hold the root and
 * an inner content layout, slot 2 holds the include's binding, and slots 3 to 8 hold views found
 * through sViewsWithIds. The private constructor casts the slots into the parent's fields and into
 * two private layouts. Each binding method covers both mDirtyFlags and paymentOptions, and no
 * variables are bound.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;

/**
 * The LayoutBinding - implementation of ButtonTextsBinding.
 */
public class ButtonTextsLayoutBinding extends ButtonTextsBinding {

    // region - CLASS PROPERTIES

    // region - Included Layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);

    static {
        // The parent index here is 1, so the include sits inside the content layout, not the root.
        // Its binding goes to slot 2.
        sIncludes.setIncludes(1,
                new String[]{"include_layout_payment_options"}
                , new int[]{2}
                , new int[]{app.res.LayoutIds.include_layout_payment_options}
        );
    }
    // endregion

    // region - View IDs
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();

        // Each entry maps a view id to a slot. For example, button_texts_first_text maps to 3, and
        // the constructor casts bindings[3] into firstText.
        sViewsWithIds.put(app.res.ResourceIds.button_texts_first_text, 3);
        sViewsWithIds.put(app.res.ResourceIds.button_texts_fifth_text, 4);
        sViewsWithIds.put(app.res.ResourceIds.button_texts_third_text, 5);
        sViewsWithIds.put(app.res.ResourceIds.button_texts_fourth_text, 6);
        sViewsWithIds.put(app.res.ResourceIds.button_texts_second_text, 7);
        // Slot 8 is cast to ButtonCustomFont and becomes the button field.
        sViewsWithIds.put(app.res.R.id.denial_cancel_button, 8);
    }
    // endregion

    // region - INSTANCE PROPERTIES
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1;

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    private final ConstraintLayout contentLayout;
    // endregion
    // endregion

    // region - BINDINGS
    // region - Binding flags
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A non-zero own flag returns at once, and the child is never consulted.
            if (this.mDirtyFlags != 0L) return true;

        }

        if (this.paymentOptions.hasPendingBindings()) return true;

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 is 1 shifted past the one local field slot passed to super.
            this.mDirtyFlags = 2;
        }

        // The child's rebind request reaches this binding through setContainedBinding, so one pass
        // refreshes both.
        this.paymentOptions.invalidateAll();

        this.requestRebind();
    }
    // endregion

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is reset before the child runs, so a change made during that run sets the
            // flag again.
            this.mDirtyFlags = 0L;
        }

        ViewDataBinding.executeBindingsOn(this.paymentOptions);
    }
    // endregion

    // region - CONSTRUCTOR
    public ButtonTextsLayoutBinding(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Nine slots cover indices 0 to 8, the full range used by the include table, the id table
        // and the casts.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 9
                , sIncludes
                , sViewsWithIds
        ));
    }

    private ButtonTextsLayoutBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Slots map to parameters by position. Slot 8 goes to button and slot 2 to paymentOptions.
        // For the texts, slots 3, 7, 5, 6 and 4 go to the first through fifth text; for example,
        // button_texts_second_text is slot 7 and lands in secondText.
        super(_bindingComponent, _root, 1
                , ((ButtonCustomFont) bindings[8])
                , ((PaymentOptionsBinding) bindings[2]) // include_layout_payment_options
                , ((TextViewCustomFont) bindings[3])
                , ((TextViewCustomFont) bindings[7])
                , ((TextViewCustomFont) bindings[5])
                , ((TextViewCustomFont) bindings[6])
                , ((TextViewCustomFont) bindings[4])
        );

        // Done before the invalidateAll below, so the child's requests are already routed here for
        // the first pass.
        this.setContainedBinding(this.paymentOptions);

        this.rootLayout = ((ConstraintLayout) bindings[0]);

        // Clears the marker tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);

        this.contentLayout = ((ConstraintLayout) bindings[1]);

        // The content layout is not in the id table, so mapBindings found it by its tag. Clearing
        // the tag removes that marker.
        this.contentLayout.setTag(null);

        this.setRootTag(_root);
        // Schedules the first pass only after every field and tag is in place.
        this.invalidateAll();
    }
    // endregion

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored, and true is returned for every id.
        return true;
    }

}
