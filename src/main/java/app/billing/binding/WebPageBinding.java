/*
 * Holds final references to the views of a web page screen: a WebView, a RelativeLayout container,
 * a loading ProgressBar, an error TextView and two dividers. The protected constructor forwards
 * the binding component, root and local field count to ViewDataBinding, then stores each view in
 * the field of the same name. Nothing else happens here.
 */
package app.billing.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebPageBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar loadingSpinner;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final RelativeLayout webContainer;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final WebView webView;

    protected WebPageBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar loadingSpinner, TextView errorText, RelativeLayout webContainer, View dividerTop, View dividerBottom, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingSpinner = loadingSpinner;
        this.errorText = errorText;
        this.webContainer = webContainer;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.webView = webView;
    }
}
