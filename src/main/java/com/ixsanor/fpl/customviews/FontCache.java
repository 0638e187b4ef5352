/*
 * Keeps loaded Typefaces keyed by asset path, so each font file is read once per process.
 */
package com.ixsanor.fpl.customviews;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {


    private static final Hashtable<String, Typeface> fontCache = new Hashtable<>();

    public static Typeface get(String fontAssetFileName, Context context) {

        Typeface typeface = fontCache.get(fontAssetFileName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontAssetFileName);
            } catch (Exception e) {
                // A failed load returns null and is not cached, so the next call tries again.
                return null;
            }
            fontCache.put(fontAssetFileName, typeface);
        }
        return typeface;

    }


}
