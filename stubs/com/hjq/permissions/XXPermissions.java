/*
 * Stand-in for the XXPermissions library (not served by the registry): asks the system for runtime permissions
 * through a headless fragment and reports the granted and the denied ones. Called members only.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    /**
     * This stub checks each name only through checkSelfPermission, so special permissions such as
     * SYSTEM_ALERT_WINDOW read as denied here, while the XXPermissions library checks those
     * through their own system calls.
     */
    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (context.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The app's page in the system settings, where the user grants what was denied for good. */
    public static void startPermissionActivity(Activity activity, String... names) {
        // The names are ignored and the app details page always opens, unlike the library, which
        // picks the settings page that fits the denied permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no settings screen on this device
        }
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String name : permissions) {
            if (context.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                denied.add(name);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        if (!(context instanceof Activity)) {
            callback.onDenied(denied, false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.names = denied.toArray(new String[0]);
        fragment.callback = callback;
        fragment.all = new ArrayList<>(permissions);
        ((Activity) context).getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    /** Asks for the permissions once it is attached and reports the answer. */
    public static final class RequestFragment extends Fragment {
        String[] names;
        OnPermissionCallback callback;
        List<String> all;

        @Override
        public void onResume() {
            super.onResume();
            if (names != null && callback != null) {
                requestPermissions(names, 1025);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String name : all) {
                if (getActivity().checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(name);
                } else {
                    denied.add(name);
                }
            }
            OnPermissionCallback answer = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                answer.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                boolean never = true;
                for (String name : denied) {
                    never &= !shouldShowRequestPermissionRationale(name);
                }
                answer.onDenied(denied, never);
            }
        }
    }
}
