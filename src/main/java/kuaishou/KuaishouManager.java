package kuaishou;

import com.kwad.sdk.api.KsAdSDK;

/**
 * Whether the Kuaishou SDK (short videos, entry cards) can be used: it is integrated and started, so
 * it hands out its load manager.
 */
public class KuaishouManager {
    private static final KuaishouManager INSTANCE = new KuaishouManager();

    public static KuaishouManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupported() {
        return KsAdSDK.getLoadManager() != null;
    }

    public boolean isStartSuccess() {
        return isSupported();
    }
}
