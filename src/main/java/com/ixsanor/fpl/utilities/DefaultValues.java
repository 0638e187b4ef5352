/*
 * Returns the first argument when it is non-null, and otherwise the second.
 */
package com.ixsanor.fpl.utilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public abstract class DefaultValues {

    public static Object firstNonNull(@Nullable Object src, @NonNull Object aDefault) {
        Object obj;
        if (src == null) {
            // The default is checked only here. If both arguments are null, a NullPointerException
            // with message "defaultObj" is thrown.
            obj = Objects.requireNonNull(aDefault, "defaultObj");
        } else {
            obj = src;
        }
        return obj;
    }
}
