/*
 * Single-method callback that receives a result as a raw Map.
 */
package consent;

import java.util.Map;

public interface StatusCallback {
    void onResult(final Map result);
}
