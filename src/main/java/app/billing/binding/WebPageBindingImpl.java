/*
 * Creates the web page binding. mapBindings fills a 7-slot array from the inflated root using the
 * id table. The private constructor casts slots 1 to 6 into WebPageBinding's fields, keeps slot 0
 * as the root layout and schedules a first rebind. With no variables or observed fields, a rebind
 * only clears mDirtyFlags.
 */
package app.billing.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class WebPageBindingImpl extends WebPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // View ids with their slot in the bindings array
    static {
        sIncludes = null;
        // Six ids fill slots 1 to 6 and slot 0 is the root, so mapBindings is given 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.web_divider_top, 1);
        sViewsWithIds.put(ResourceIds.web_view, 2);
        sViewsWithIds.put(ResourceIds.web_divider_bottom, 3);
        // container_layout takes slot 4, which is stored as webContainer.
        sViewsWithIds.put(ResourceIds.container_layout, 4);
        sViewsWithIds.put(ResourceIds.web_progress, 5);
        sViewsWithIds.put(ResourceIds.web_error_text, 6);
    }

    @NonNull
    private final ConstraintLayout mRootView;
    /**
     * The value -1 keeps the binding pending until invalidateAll sets the single bit 1.
     */
    private long mDirtyFlags = -1L;

    public WebPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7
                , sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    /**
     * Returns true while any flag bit is set, from construction until executeBindings clears them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private WebPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ProgressBar) bindings[5]
                , (TextView) bindings[6]
                , (RelativeLayout) bindings[4]
                , (View) bindings[1]
                , (View) bindings[3]
                , (WebView) bindings[2]
        );
        // The root is kept only to clear the binding tag that mapBindings used to find it, since
        // slot 0 is not in the id table.
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        // Schedules the first rebind instead of running it in the constructor.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
