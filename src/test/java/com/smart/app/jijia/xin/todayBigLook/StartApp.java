package com.smart.app.jijia.xin.todayBigLook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.app.jijia.xin.todayBigLook.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * The README's start command: the stand-in server, then MyApplication and the launcher MainActivity under
 * Robolectric, as on a first run. Prints what the screen shows at each step: the privacy dialog, the home
 * screen after consent (channel tabs and the first tab's news), and a later cold start with the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.shared();
        System.out.println("stand-in server: " + server.baseUrl());

        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        settle();
        print("First start", first.get());

        TextView agree = first.get().findViewById(R.id.btnPositive);
        agree.performClick();
        settle();
        print("After agreeing", first.get());
        first.pause().stop().destroy();

        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        print("Second start: the splash", second.get());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the splash counts down
        settle();
        print("Second start: after the splash", second.get());
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Lets the main looper run what the server answers (they arrive on other threads). */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(String title, Activity activity) {
        StringBuilder out = new StringBuilder("\n===== " + title + ": " + activity.getClass().getSimpleName() + " =====\n");
        dump(activity.getWindow().getDecorView(), 0, out);
        System.out.println(out);
    }

    /** The shown views that say something: texts, and the classes of the app's own views. */
    static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getName();
        boolean own = !name.startsWith("android.") && !name.startsWith("androidx.") && !name.startsWith("com.android.");
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ".repeat(depth)).append('"').append(((TextView) view).getText()).append("\"\n");
        } else if (own) {
            out.append("  ".repeat(depth)).append('[').append(view.getClass().getSimpleName()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), own ? depth + 1 : depth, out);
            }
        }
    }
}
