/*
 * Decides whether to show a login warning banner and, when it does, fills the activity's warning
 * layout with a WebView that shows either formatted HTML text or a remote URL. showWaringInfo is
 * the entry point. It stores the activity in the shared context field that showWarningWithWebView
 * and showToolTip read, so it must run before them. The decision rests on values kept in
 * AppWidePreferences: a popup flag (0 to 3), a remind-later counter and the last seen banner
 * version. The banner's expand/collapse control resizes the WebView. Its options tooltip writes
 * the flag that the next showWaringInfo call reads.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsanor.fpl.customviews.CustomWebView;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.customviews.ToolTipLayout;
import com.ixsanor.fpl.customviews.ToolTipPopup;
import com.ixsanor.fpl.network.responsepojos.LoginWarning;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

public class LoginWarningUtil {
    /**
     * Activity that owns the warning views; it is set on each showWaringInfo call and used for the
     * view lookups in the other methods.
     */
    private AppCompatActivity context;

    /**
     * True when the banner has a non-empty text or a non-empty URL. The caller checks
     * getInfoLoginBanner for null first, because this method dereferences it without a check.
     */
    private boolean checkForWarningMsgData(LoginWarning warning) {
        return ((warning.getInfoLoginBanner().getText() != null &&
                !warning.getInfoLoginBanner().getText().isEmpty()) ||
                (warning.getInfoLoginBanner().getUrl() != null &&
                        !warning.getInfoLoginBanner().getUrl().isEmpty()));
    }

    /**
     * Wraps text in a minimal HTML page whose body background matches the layout color chosen in
     * showWarningWithWebView: the first color when color is Red in any case, the second otherwise.
     * The text is inserted unescaped, so any markup in it, such as links, is rendered.
     */
    private String getHtmlFormattedString(String text, String color) {
        String content = "<html>\n" +
                "<style>\n" +
                "body{\n" +
                "\tbackground: " + (color != null && color.equalsIgnoreCase("Red") ? "#DD1500" : "#0C2739") + ";\n" +
                "padding-right: 50px;\n" +
                "}\n" +
                ".p {\n" +
                "    color: #FFFFFF;\n" +
                "    font-size: 16px;\n" +
                "    line-height: 24px;\n" +
                "    font-family: Roboto;\n" +
                "    padding-top: 0px;\n" +
                "}\n" +
                "\n" +
                "a:link {\n" +
                "  color: white;\n" +
                "  background-color: transparent;\n" +
                "}\n" +
                "a:visited {\n" +
                "  color: white;\n" +
                "  background-color: transparent;\n" +
                "}\n" +
                "\n" +
                "\n" +
                "</style>\n" +
                "<body>\n" +
                "<p class=\"p\">" + text + "</p>\n" +
                "</body>\n" +
                "</html>";

        return content;
    }

    /**
     * Returns 90 percent of the display height in pixels, the cap for an expanded banner. For
     * example, 2000 px gives 2000 * 90 / 100 = 1800. Multiplying before dividing keeps integer
     * precision.
     */
    private int getScreenHeight(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.heightPixels * 90 / 100;
    }

    /**
     * Opens the options popup under the expand/collapse warning view. Each option records a choice
     * in the popup flag (1 never again, 2 remind later, 3 close). It then hides the warning layout
     * and background view, shrinks the WebView back to its collapsed height and dismisses the
     * popup.
     */
    private void showToolTip(View backgroundView, WebView warningContentWebView) {
        try {
            float width = context.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout warningLayout = context.findViewById(ResourceIds.tool_tip_layout);

            // Sizes are fractions of screen width. On a 1080 px screen the popup is 594 px wide
            // and shifted 513 px left of its anchor.
            int x_adj = (int) (0.475F * width);
            int toolTipWidth = (int) (width * 0.55F);
            ToolTipLayout tipView = (ToolTipLayout) LayoutInflater.from(context).inflate(LayoutIds.tooltip, null);

            TextView optionOne = (TextViewCustomFont) tipView.findViewById(ResourceIds.tv_remaind_never_again);
            optionOne.setText(AppUtil.getLabel(context, "home", "do_not_show_again", context.getResources().getString(StringIds.do_not_show_again)));
            TextView optionTwo = (TextViewCustomFont) tipView.findViewById(ResourceIds.tv_remaind_later);
            optionTwo.setText(AppUtil.getLabel(context, "home", "remind_me_later", context.getResources().getString(StringIds.remind_me_later)));
            TextView optionThree = (TextViewCustomFont) tipView.findViewById(ResourceIds.tv_dismiss_now);
            optionThree.setText(AppUtil.getLabel(context, "home", "close", context.getResources().getString(StringIds.close)));

            // Places the arrow at 89 percent of the popup width: 528 px in the 1080 px example,
            // just past the 513 px leftward shift.
            tipView.setArrowPosition((int) (toolTipWidth * 0.89F));

            PopupWindow popup = ToolTipPopup.create(context, tipView);
            popup.setWidth(toolTipWidth);

            int[] location = new int[2];
            context.findViewById(ResourceIds.expand_collapse_warning_view).getLocationOnScreen(location);

            popup.showAsDropDown(context.findViewById(ResourceIds.expand_collapse_warning_view), -x_adj, 0);

            tipView.findViewById(ResourceIds.tv_remaind_never_again).setOnClickListener(v -> {
                AppWidePreferences.setWarningPopupFlag(context, 1);
                warningLayout.setVisibility(View.INVISIBLE);
                backgroundView.setVisibility(View.INVISIBLE);
                // Collapsed height: the dimension in px is turned into whole dp by dividing by
                // density, then converted back to px. For example, 110 px at density 2.75 gives 40
                // dp and then 110 px.
                warningContentWebView.setLayoutParams(new RelativeLayout.LayoutParams(
                        warningContentWebView.getWidth(), convertDpToPx(context,
                        (int) (context.getResources().getDimension(DimenIds.collapsed_warning_height) / context.getResources().getDisplayMetrics().density))));
                popup.dismiss();

            });

            tipView.findViewById(ResourceIds.tv_remaind_later).setOnClickListener(v -> {
                AppWidePreferences.setWarningPopupFlag(context, 2);
                // Restarts the remind-later counter, which showWaringInfo then counts up to 5
                // before showing the banner again.
                AppWidePreferences.setWarningPopupCount(context, 0);
                warningLayout.setVisibility(View.INVISIBLE);
                backgroundView.setVisibility(View.INVISIBLE);
                warningContentWebView.setLayoutParams(new RelativeLayout.LayoutParams(
                        warningContentWebView.getWidth(), convertDpToPx(context,
                        (int) (context.getResources().getDimension(DimenIds.collapsed_warning_height) / context.getResources().getDisplayMetrics().density))));
                popup.dismiss();

            });

            tipView.findViewById(ResourceIds.tv_dismiss_now).setOnClickListener(v -> {
                AppWidePreferences.setWarningPopupFlag(context, 3);
                warningLayout.setVisibility(View.INVISIBLE);
                backgroundView.setVisibility(View.INVISIBLE);
                warningContentWebView.setLayoutParams(new RelativeLayout.LayoutParams(
                        warningContentWebView.getWidth(), convertDpToPx(context,
                        (int) (context.getResources().getDimension(DimenIds.collapsed_warning_height) / context.getResources().getDisplayMetrics().density))));
                popup.dismiss();
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Converts dp to px by multiplying by display density and truncating. For example, 40 dp at
     * density 2.75 gives 110 px.
     */
    public int convertDpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showWarningWithWebView(String text, String url, View backgroundView, String color) {
        try {

            RelativeLayout layout = context.findViewById(ResourceIds.tool_tip_layout);
            layout.setVisibility(View.VISIBLE);
            backgroundView.setVisibility(View.VISIBLE);

            //Warning content webview
            CustomWebView warningContentWebView = layout.findViewById(ResourceIds.webView);
            // Fully transparent, so the layout background color set below shows through the
            // WebView.
            warningContentWebView.setBackgroundColor(0x00000000);
            warningContentWebView.getSettings().setJavaScriptEnabled(true);

            //Expand Collapse webview button
            View expandCollapseWebView = layout.findViewById(ResourceIds.expand_collapse_webView);

            // The view's tag holds the state. A null tag (never toggled) and Collapsed both
            // expand; Expanded collapses. Each touch event the listener receives flips the state,
            // and returning false leaves the event unconsumed.
            expandCollapseWebView.setOnTouchListener((v, event) -> {

                RelativeLayout.LayoutParams lp;
                if (v.getTag() == null) {
                    v.setTag("Expanded");
                    // The expanded height wraps the content when its scroll range fits within 90
                    // percent of the screen; otherwise it is capped at that height.
                    if (warningContentWebView.computeVerticalScrollRange() <= getScreenHeight(context)) {
                        lp = new RelativeLayout.LayoutParams(
                                warningContentWebView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        lp = new RelativeLayout.LayoutParams(
                                warningContentWebView.getWidth(), getScreenHeight(context));
                    }
                } else if (((String) v.getTag()).equalsIgnoreCase("Expanded")) {
                    v.setTag("Collapsed");
                    lp = new RelativeLayout.LayoutParams(
                            warningContentWebView.getWidth(), convertDpToPx(context,
                            (int) (context.getResources().getDimension(DimenIds.collapsed_warning_height) / context.getResources().getDisplayMetrics().density)));
                } else {
                    v.setTag("Expanded");
                    if (warningContentWebView.computeVerticalScrollRange() <= getScreenHeight(context)) {
                        lp = new RelativeLayout.LayoutParams(
                                warningContentWebView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        lp = new RelativeLayout.LayoutParams(
                                warningContentWebView.getWidth(), getScreenHeight(context));
                    }
                }
                // New LayoutParams carry no rules, so the START_OF rule is added again to keep the
                // WebView before the right anchor.
                lp.addRule(RelativeLayout.START_OF, ResourceIds.right_anchor);
                warningContentWebView.setLayoutParams(lp);
                return false;

            });

            warningContentWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    // The toggle appears when the content is taller than the WebView. It stays
                    // visible while expanded so the user can collapse it again, and is hidden
                    // otherwise.
                    if (warningContentWebView.getHeight() < warningContentWebView.computeVerticalScrollRange()) {
                        expandCollapseWebView.setVisibility(View.VISIBLE);
                    } else {
                        if (expandCollapseWebView.getTag() != null &&
                                ((String) expandCollapseWebView.getTag()).equalsIgnoreCase("Expanded")) {
                            expandCollapseWebView.setVisibility(View.VISIBLE);
                        } else {
                            expandCollapseWebView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    return super.onRenderProcessGone(view, detail);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        AppUtil.openLinkWithCid(context, "FPL", url, false);
                    } catch (ActivityNotFoundException anfEx) {
                    }
                    return true;
                }
            });

            if (color != null && color.equalsIgnoreCase("Red")) {
                layout.setBackgroundColor(Color.parseColor("#DD1500"));
            } else {
                layout.setBackgroundColor(Color.parseColor("#0C2739"));
            }

            //either way show the text content or url text content
            if (text != null && !text.isEmpty()) {
                String data = getHtmlFormattedString(text, color);
                // Base64 encoding keeps characters such as '#' and '%' in the HTML, including the
                // CSS colors, from being read as URL syntax by loadData.
                warningContentWebView.loadData(
                        Base64.encodeToString(data.getBytes(), Base64.DEFAULT),
                        "text/html; charset=UTF-8", "base64");
            } else {
                warningContentWebView.loadUrl(url);
            }

            TextView tv_marquee = context.findViewById(ResourceIds.header);
            tv_marquee.setText(text);
            // The marquee in the header text view only scrolls while the view is selected.
            tv_marquee.setSelected(true);

            context.findViewById(ResourceIds.expand_collapse_warning_view).setOnClickListener(
                    v -> showToolTip(backgroundView, warningContentWebView));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flag 1 suppresses the banner, flag 2 shows it only when the remind-later counter reaches 5,
     * and flags 0 or 3 show it every time. A new or missing banner version resets the flag to 0.
     * Example: after remind later sets the count to 0, calls one to four raise it to 1 through 4
     * with no banner. The fifth call raises it to 5, shows the banner and resets the count to 0.
     */
    public void showWaringInfo(LoginWarning loginWarning, AppCompatActivity context, View backgroundView) {
        this.context = context;
        if (loginWarning != null) {
            try {
                if (loginWarning.getInfoLoginBanner() != null && checkForWarningMsgData(loginWarning)) {
                    if (AppWidePreferences.getWarningPopupFlag(this.context) == 2) {
                        int count = AppWidePreferences.getWarningPopupCount(context);
                        count += 1;
                        // The count is capped at 5 so the equality check in case 2 matches once
                        // the count gets there.
                        if (count > 5) {
                            count = 5;
                        }
                        AppWidePreferences.setWarningPopupCount(context, count);
                    }

                    String url = loginWarning.getInfoLoginBanner().getUrl();
                    String text = loginWarning.getInfoLoginBanner().getText();
                    String version = loginWarning.getInfoLoginBanner().getVersion();
                    String color = loginWarning.getInfoLoginBanner().getColor();

                    if (version != null && !version.isEmpty()) {
                        // The first version seen is recorded without resetting the flag, so it
                        // then equals the stored value and the user's earlier choice still
                        // applies.
                        if (AppWidePreferences.getWarningVersion(context).isEmpty()) {
                            AppWidePreferences.setWarningVersion(context, version);
                        }
                        // A different version means a new banner, so the flag goes back to 0 and
                        // even a never-again choice is overridden.
                        if (!AppWidePreferences.getWarningVersion(context).equalsIgnoreCase(version)) {
                            AppWidePreferences.setWarningVersion(context, version);
                            AppWidePreferences.setWarningPopupFlag(context, 0);
                        }
                    } else {
                        // Without a version there is nothing to compare, so the flag is reset and
                        // the banner shows on every call.
                        AppWidePreferences.setWarningPopupFlag(context, 0);
                    }

                    switch (AppWidePreferences.getWarningPopupFlag(this.context)) {
                        case 1:
                            break;
                        case 2:
                            if (AppWidePreferences.getWarningPopupCount(context) == 5) {
                                AppWidePreferences.setWarningPopupCount(context, 0);
                                showWarningWithWebView(text, url, backgroundView, color);
                            }
                            break;
                        case 3:
                        case 0:
                            showWarningWithWebView(text, url, backgroundView, color);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
