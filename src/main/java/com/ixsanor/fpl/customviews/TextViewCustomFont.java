/*
 * Each constructor calls init. When attributes are present, init reads fontName and applies the
 * typeface returned by FontCache.get for that name under the fonts/ prefix. Without attributes or
 * without fontName, the inherited typeface stays.
 */
package com.ixsanor.fpl.customviews;

import app.res.CustomFontStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that loads its typeface from the fonts folder, as named in its attributes.
 */

public class TextViewCustomFont extends AppCompatTextView {

    public Paint paint;
    public boolean addStrike = false;

    public TextViewCustomFont(Context context) {
        super(context);
        init(null);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, CustomFontStyleable.TextViewCustomFont);
            // For example, fontName "Roboto-Bold.ttf" is looked up as "fonts/Roboto-Bold.ttf".
            String fontName = typedArray.getString(CustomFontStyleable.TextViewCustomFont_fontName);
            if (fontName != null) {
                Typeface myTypeface = FontCache.get("fonts/" + fontName, getContext());
                setTypeface(myTypeface);
            }
            // The typed array must not be read after it is recycled.
            typedArray.recycle();
        }
    }
}
