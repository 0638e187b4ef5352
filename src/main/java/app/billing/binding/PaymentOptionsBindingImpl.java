/*
 * Binds the payment-options include: mapBindings fills a 4-slot array from the root, slot 0 being
 * the root LinearLayout and slots 1 to 3 the debit, other-methods and assistance options, and the
 * constructor hands those three to PaymentOptionsBinding in that order. No variables are declared,
 * so invalidateAll and executeBindings only set and clear the dirty flag.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

import res.ViewIds;

public class PaymentOptionsBindingImpl extends PaymentOptionsBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * The ids come from res.ViewIds, so they must match the ids the include's views actually
     * carry, or mapBindings leaves those slots null.
     */
    private static final SparseIntArray viewIds;
    static {
        // Slot 0 is the root and slots 1 to 3 the three options.
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.debit_credit_card_option, 1);
        viewIds.put(ViewIds.other_payment_options, 2);
        viewIds.put(ViewIds.payment_assistance_option, 3);
    }
    // views
    private final LinearLayout mboundView0;

    public PaymentOptionsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count of 4 is one above the highest slot (3).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }
    private PaymentOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order must follow the superclass parameters: debit, then other methods, then
        // assistance.
        super(bindingComponent, root, 0
            , (TextViewCustomFont) bindings[1]
            , (TextViewCustomFont) bindings[2]
            , (TextViewCustomFont) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 1 and requests a rebind, which only clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No variables are declared, so every id is reported as set.
     */
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
