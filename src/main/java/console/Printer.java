package console;

import android.util.Log;

/** Prints a plain log line under the libraries' common tag. */
public class Printer {
    public static final String TAG = "SmartLog";

    public static void print(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
