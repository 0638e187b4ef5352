/*
 * Inflates a tooltip layout, sets the given message in its text view in the tooltip text colour,
 * and shows it in a focusable popup dropped below an anchor view. The returned window can be
 * dismissed by the caller as well as by the close view inside the layout.
 */
package com.ixsanor.fpl.customviews;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ToolTipView {
    public static PopupWindow showAlertPopUpWindow(Context context, final ViewGroup parent, String alertMessage, View view, String type) {
        int width, x;
        LayoutInflater inflaterToolTipView;

        inflaterToolTipView = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupToolTipView = inflaterToolTipView.inflate(LayoutIds.tooltip_popup, parent, false);

        TextView tvInfoText = popupToolTipView.findViewById(ResourceIds.tooltip_text);
        tvInfoText.setTextColor(ContextCompat.getColor(context, ColorIds.tooltip_text_color));
        tvInfoText.setText(alertMessage);

        DisplayMetrics display;
        display = context.getResources().getDisplayMetrics();
        // Width is 72% of the screen width, and x shifts the popup left by 46.5% of that width, so
        // a 1000 px screen gives width 720 and x -334, which places the popup nearly centred on
        // the anchor's left edge.
        width = (int) (display.widthPixels * 0.72F);
        x = -(int) (width * 0.465F);

        final PopupWindow popUpWindow = new PopupWindow(popupToolTipView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A click on the close view dismisses this same window; the lambda can capture popUpWindow
        // because it is final.
        instrumentation.ActivityLifecycleHelper.setOnClickListener(popupToolTipView.findViewById(ResourceIds.tooltip_close), v -> popUpWindow.dismiss());
        popUpWindow.showAsDropDown(view, x, 0);
        return popUpWindow;
    }
}
