/*
 * Stand-in for the device's OAID service (the phone makers' advertising-id service, reached through their SDK,
 * which no registry serves). Like the service, it gives each install of the device one advertising id that stays
 * the same: a random UUID made on the first request and kept in the app's preferences. Ad tracking is not limited.
 */
package oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceOaidSupplier implements OaidSupplier {

    @Override
    public String getName() {
        return "device";
    }

    @Override
    public boolean isTrackLimited(Context context) {
        return false;
    }

    @Override
    public OaidResult requestOaid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_oaid_service", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        OaidResult result = new OaidResult();
        result.oaid = oaid;
        result.isTrackLimit = isTrackLimited(context);
        return result;
    }
}
