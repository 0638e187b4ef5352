/*
 * Wraps a LocaleList in a LocaleSpan for styling text by locale.
 */
package app.locale;

import android.os.LocaleList;
import android.text.style.LocaleSpan;

public abstract class LocaleSpanHelper {
    public static LocaleSpan createLocaleSpan(LocaleList locale) {
        return new LocaleSpan(locale);
    }
}
