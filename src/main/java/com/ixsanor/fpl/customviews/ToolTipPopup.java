/*
 * Builds a PopupWindow around a given ToolTipLayout. The window is sized to its content, can be
 * closed by touches outside it, and uses the platform dialog animation and a tooltip background
 * drawable. It is returned unshown, so the caller must show it against an anchor view.
 */
package com.ixsanor.fpl.customviews;

import app.res.DrawableIds;

import android.content.Context;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.content.res.AppCompatResources;

public class ToolTipPopup {

    public static PopupWindow create(Context context, ToolTipLayout toolTip) {
        PopupWindow popUpWindow = new PopupWindow(context);
        popUpWindow.setContentView(toolTip);
        popUpWindow.setOutsideTouchable(true);
        popUpWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popUpWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popUpWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popUpWindow.setBackgroundDrawable(AppCompatResources.getDrawable(context, DrawableIds.tooltip_background));
        return popUpWindow;
    }
}
