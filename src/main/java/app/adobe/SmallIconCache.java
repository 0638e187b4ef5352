/*
 * Caches the small icon resource id stored under SMALL_ICON_RESOURCE_ID in the
 * ADOBE_MOBILE_APP_STATE collection. The value -1 means "not loaded", so the lookup is repeated
 * while the collection is missing or stores -1.
 */
package app.adobe;

import datastore.ServiceRegistry;
import datastore.ValueCollection;

public final class SmallIconCache {

    public static final SmallIconCache INSTANCE = new SmallIconCache();
    private static volatile int cachedSecondaryValue = -1;
    private static volatile int cachedSmallIconResourceId = -1;

    private SmallIconCache() {
    }

    public final int getSmallIconResourceId() {
        if (cachedSmallIconResourceId == -1) {
            ValueCollection _adb =
                    ServiceRegistry.getInstance().getDataStore().getCollection("ADOBE_MOBILE_APP_STATE");
            if (null != _adb)
                cachedSmallIconResourceId = _adb.getInt("SMALL_ICON_RESOURCE_ID", -1);
        }
        return cachedSmallIconResourceId;
    }
}
