package settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The system side of location: with location services off, opens their settings page; with them
 * on, goes on with the given step.
 */
public final class PermissionSettings {
    private PermissionSettings() {
    }

    public static void ensureLocationSettings(Activity activity, Runnable onEnabled) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && !lm.isLocationEnabled()) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return;
        }
        onEnabled.run();
    }
}
