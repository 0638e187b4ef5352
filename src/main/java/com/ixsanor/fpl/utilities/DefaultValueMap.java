/*
 * A raw HashMap whose get returns a fixed default, instead of null, for keys that are absent.
 */
package com.ixsanor.fpl.utilities;

import androidx.annotation.Nullable;

import java.util.HashMap;

public class DefaultValueMap extends HashMap {
    protected final Object defaultValue;

    public DefaultValueMap(Object defaultValue) {
        super();
        this.defaultValue = defaultValue;
    }

    @Nullable
    @Override
    public Object get(Object key) {
        Object result;
        // The key is checked, not the value, so a key mapped to null still returns null rather
        // than the default.
        if (containsKey(key)) {
            result = super.get(key);
        } else {
            result = defaultValue;
        }
        return result;
    }
}
