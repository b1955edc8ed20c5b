package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/** Runtime permission checks. */
public class PermissionUtils {

    /** True when every permission is granted (also for none). */
    public static boolean hasPermissions(Context context, @Nullable String[] permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, @Nullable String... permissions) {
        return hasPermissions(context, permissions);
    }
}
