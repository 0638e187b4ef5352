/*
 * Builds an Android LocaleList from an array of locales.
 */
package app.locale;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListHelper {
    public static LocaleList fromLocales(Locale[] locales) {
        return new LocaleList(locales);
    }
}
