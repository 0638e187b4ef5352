/*
 * An EditText whose typeface comes from a font-name XML attribute and is loaded from the "fonts/"
 * asset folder through FontCache.
 */
package com.ixsanor.fpl.customviews;

import app.res.CustomFontStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextCustomFont extends AppCompatEditText {
    private final Context mContext;

    public EditTextCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public EditTextCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs);
    }

    /**
     * Built without attributes, so the default typeface is kept.
     */
    public EditTextCustomFont(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Only attributes given in the layout can set the font. The TypedArray is recycled
            // whether or not a name was found.
            TypedArray a = getContext().obtainStyledAttributes(attrs, CustomFontStyleable.ATTRS);
            String fontName = a.getString(CustomFontStyleable.fontPath);
            if (fontName != null) {
                Typeface myTypeface = FontCache.get("fonts/" + fontName, getContext());
                setTypeface(myTypeface);
            }
            a.recycle();
        }
    }
}
