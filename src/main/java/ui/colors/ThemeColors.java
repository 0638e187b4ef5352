/*
 * Static helpers that turn theme attributes into colour ints or ColorStateLists, and mix colours
 * with ColorUtils. Each lookup resolves the attribute through MaterialAttributes.resolve. A
 * referenced colour resource is preferred over the raw data word. getColorByName and getViewColor
 * call resolveOrThrow first, so a missing attribute throws. getThemeColor and getViewColorOr
 * return a fallback instead, and resolveThemeColor and resolveColorStateList return null.
 */
package ui.colors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

public abstract class ThemeColors {

    /**
     * Returns fallback whenever MaterialAttributes.resolve gives null for attr.
     */
    public static int getThemeColor(Context context, int attr, int fallback) {
        Integer color = resolveThemeColor(context, attr);
        return color != null ? color : fallback;
    }

    public static int getColorByName(Context context, int resId, String suffix) {
        // resolveOrThrow throws when the theme lacks the attribute; resolve keeps its resource id.
        MaterialAttributes.resolveOrThrow(context, resId, suffix);
        TypedValue typedValue = MaterialAttributes.resolve(context, resId);
        return resolveTypedValue(context, typedValue);
    }

    public static int getViewColor(View view, int attr) {
        MaterialAttributes.resolveOrThrow(view, attr);
        return resolveTypedValue(view.getContext(), MaterialAttributes.resolve(view.getContext(), attr));
    }

    /**
     * Resolves through MaterialAttributes.resolve on the view's context, not resolveOrThrow as
     * getViewColor does.
     */
    public static int getViewColorOr(View view, int attr, int fallback) {
        return getThemeColor(view.getContext(), attr, fallback);
    }

    /**
     * Returns null only when the attribute does not resolve; a resolved colour of 0 is returned as
     * 0.
     */
    public static Integer resolveThemeColor(Context context, int attr) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attr);
        if (typedValue != null) {
            return resolveTypedValue(context, typedValue);
        }
        return null;
    }

    public static ColorStateList resolveColorStateList(Context context, int attr) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attr);
        if (typedValue == null) {
            return null;
        }
        int resourceId = typedValue.resourceId;
        // A resource reference wins, so a selector resource keeps its states. Otherwise a nonzero
        // inline colour becomes a single-colour list, and an inline 0 yields null just like an
        // unresolved attribute.
        if (resourceId != 0) {
            return ContextCompat.getColorStateList(context, resourceId);
        }
        int data = typedValue.data;
        if (data != 0) {
            return ColorStateList.valueOf(data);
        }
        return null;
    }

    public static boolean isLight(int color) {
        // 0 is rejected up front; otherwise a colour is light when its relative luminance is above
        // 0.5, so white (1.0) is light and black (0.0) is not.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5;
    }

    public static int compositeOver(int background, int overlay) {
        // compositeColors takes the foreground first, so overlay is drawn over background.
        return ColorUtils.compositeColors(overlay, background);
    }

    /**
     * A nonzero resourceId is loaded as a colour resource; otherwise data is taken as the colour
     * itself.
     */
    private static int resolveTypedValue(Context context, TypedValue typedValue) {
        int resourceId = typedValue.resourceId;
        return resourceId != 0 ? ContextCompat.getColor(context, resourceId) : typedValue.data;
    }

    public static int withAlpha(int color, int alpha) {
        // Scales the existing alpha rather than replacing it: alpha 128 gives 128 on an opaque
        // colour and 64 on one whose alpha is 128 (128*128/255 = 64.25).
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    public static int blendColors(int background, int foreground, float foregroundAlpha) {
        // foregroundAlpha scales the foreground's own alpha with rounding before compositing: 255
        // * 0.5 = 127.5 rounds to 128.
        return compositeOver(background, ColorUtils.setAlphaComponent(foreground, Math.round(Color.alpha(foreground) * foregroundAlpha)));
    }

    public static int blendViewColors(View view, int backgroundAttr, int foregroundAttr, float foregroundAlpha) {
        // Both attributes go through getViewColor, so a missing one throws rather than falling
        // back.
        return blendColors(getViewColor(view, backgroundAttr), getViewColor(view, foregroundAttr), foregroundAlpha);
    }
}
