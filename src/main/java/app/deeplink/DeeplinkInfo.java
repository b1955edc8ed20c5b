/*
 * Read-only view of a deeplink result whose link string may be null.
 */
package app.deeplink;

import androidx.annotation.Nullable;

public interface DeeplinkInfo {
    @Nullable
    String getDeeplink();
}
