package com.smart.app.jijia.xin.todayBigLook;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import server.StandInServer;

/** Shared by the app's tests: the stand-in server, consent, and letting answers from it arrive. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    static void server() {
        StandInServer.shared();
    }

    static void agreed() {
        app.startup.PrefsHelper.putBoolean("user_auth", true);
    }

    /** Runs the main looper while the server's answers (other threads) come in. */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
