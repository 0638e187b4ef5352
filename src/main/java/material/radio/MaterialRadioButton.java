/*
 * Radio button that can tint its button from theme colors. When the flag is on, a four-state
 * ColorStateList is built once from the checked, unchecked and surface theme colors and handed to
 * c_2.d. The constructor wraps the context with a theme overlay and applies an explicit buttonTint
 * attribute if one is present. It only records the useMaterialThemeColors attribute; the theme
 * tint itself is applied on attach or through the setter.
 */
package material.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.c_2;

import com.google.android.material.internal.ThemeEnforcement;

import material.res.MaterialAttr;
import material.res.MaterialStyle;
import material.res.MaterialStyleable;

import ui.colors.ThemeColors;
import ui.resources.StyledResources;
import ui.theme.ThemeOverlay;

/**
 * Material Radio Button.
 */
public class MaterialRadioButton extends AppCompatRadioButton {

    /**
     * Default style resource, passed both to the overlay wrap and to the styled attribute lookup.
     */
    private static final int DEFAULT_STYLE = MaterialStyle.radioButton;

    // enabled+checked, enabled+unchecked, disabled+checked, disabled+unchecked
    private static final int[][] ENABLED_CHECKED_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -16842912}, new int[]{-16842910, android.R.attr.state_checked}, new int[]{-16842910, -16842912}};

    /**
     * Set from the XML attribute or the setter, and checked again on each attach.
     */
    private boolean useMaterialThemeColors;

    /**
     * Lazily built cache that stays null until the first call to getMaterialThemeColorsTintList.
     */
    private ColorStateList materialThemeColorsTintList;

    public MaterialRadioButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, MaterialAttr.radioButtonStyle);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built only once per view, so the theme colors read here are kept for the view's life
        // even if the setter is toggled.
        if (this.materialThemeColorsTintList == null) {
            int checkedColor = ThemeColors.getViewColor(this, MaterialAttr.colorChecked);
            int uncheckedColor = ThemeColors.getViewColor(this, MaterialAttr.colorUnchecked);
            int surfaceColor = ThemeColors.getViewColor(this, MaterialAttr.colorSurface);
            int[][] states = ENABLED_CHECKED_STATES;
            int[] colors = new int[states.length];
            // Surface is blended with a theme color at ratio 1.0 for enabled checked and 0.54 for
            // enabled unchecked. Both disabled rows use the unchecked color at 0.38, so a disabled
            // button gets the same color whether checked or not.
            colors[0] = ThemeColors.blendColors(surfaceColor, checkedColor, 1.0f);
            colors[1] = ThemeColors.blendColors(surfaceColor, uncheckedColor, 0.54f);
            colors[2] = ThemeColors.blendColors(surfaceColor, uncheckedColor, 0.38f);
            colors[3] = ThemeColors.blendColors(surfaceColor, uncheckedColor, 0.38f);
            this.materialThemeColorsTintList = new ColorStateList(states, colors);
        }
        return this.materialThemeColorsTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the theme tint on attach only when the flag is set and c_2.b(this) returns null;
        // otherwise nothing changes here.
        if (this.useMaterialThemeColors && c_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            c_2.d(this, getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off passes null instead of the cached list, and the list stays
            // cached for a later re-enable.
            c_2.d(this, null);
        }
    }

    public MaterialRadioButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The overlay-wrapped context has to exist before super runs, because it is the one the
        // view and its attribute reads are built on.
        super(ThemeOverlay.wrap(context, attributeSet, defStyleAttr, DEFAULT_STYLE), attributeSet, defStyleAttr);
        // Attributes below resolve against the context the view now holds, which derives from the
        // overlay-wrapped one.
        Context themedContext = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attributeSet, MaterialStyleable.MaterialRadioButton, defStyleAttr, DEFAULT_STYLE, new int[0]);
        int buttonTintIndex = MaterialStyleable.MaterialRadioButton_buttonTint;
        // buttonTint is applied only when it is set explicitly; with no value the button keeps its
        // default tint until the theme-color path runs.
        if (attributes.hasValue(buttonTintIndex)) {
            c_2.d(this, StyledResources.getColorStateList(themedContext, attributes, buttonTintIndex));
        }
        // The flag is only stored here; the tint list is not built until attach or the setter.
        this.useMaterialThemeColors = attributes.getBoolean(MaterialStyleable.MaterialRadioButton_useMaterialThemeColors, false);
        // Recycled after the last read, so the array must not be used after this line.
        attributes.recycle();
    }
}
