/*
 * Button that takes a font file name from a custom XML attribute and applies the matching
 * typeface, loaded through FontCache from the fonts asset folder. When there are no attributes or
 * no font name, the default typeface is kept.
 */
package com.ixsanor.fpl.customviews;

import app.res.CustomFontStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * ButtonCustomFont extends AppCompatButton and use to display Custom font to button.
 */
public class ButtonCustomFont extends AppCompatButton {
    public ButtonCustomFont(Context context) {
        super(context);
        // Built from code there is no attribute set, so init skips the font lookup.
        init(null);
    }

    public ButtonCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ButtonCustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Initialize properties and style
     *
     * @param attrs attribute set
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, CustomFontStyleable.attrs);
            String font = array.getString(CustomFontStyleable.fontName);
            if (font != null) {
                // The attribute holds only the file name, so the folder is prefixed; for example,
                // a value of Bold.ttf becomes fonts/Bold.ttf.
                Typeface typeface = FontCache.get("fonts/" + font, getContext());
                setTypeface(typeface);
            }
            // Runs whether or not a font was found, once the value has been read, so the
            // TypedArray is released on both paths.
            array.recycle();
        }
    }
}
