package com.smart.app.jijia.xin.todayBigLook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.data.AdDataManager;

import model.LoginInfoBean;
import server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Shared by the app's tests: the stand-in server, consent, and letting answers from it arrive. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** The stand-in server, and the nav login done before the app's login-gated requests wait on it. */
    static void server() throws java.io.IOException {
        StandInServer.shared();
        loginFirst();
    }

    /** The nav login that the feed's requests wait on, let finish so no later request waits on it. */
    public static void loginFirst() {
        boolean[] done = {false};
        AdDataManager.getInstance().requestLoginInfo("test", false, new Callback<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean info) {
                done[0] = true;
            }
        });
        for (int i = 0; i < 100 && !done[0]; i++) {
            settleOnce();
        }
    }

    private static void settleOnce() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, 50 ms at a time, until done holds (at most 1000 rounds). */
    public static void idleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static void agreed() {
        app.startup.PrefsHelper.putBoolean("user_auth", true);
    }

    /** Runs the main looper while the server's answers (other threads) come in. */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            settleOnce();
        }
    }

    /** The rows a list shows: "ad" for an ad row showing an ad, else the news title (the footer left out). */
    public static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ViewGroup ad = row.findViewById(R.id.adViewContainer);
            TextView title = row.findViewById(R.id.tvTitle);
            if (ad != null || title != null) {
                rows.add(title != null ? title.getText().toString() : ad.getChildCount() > 0 ? "ad" : "empty ad row");
            }
        }
        return rows;
    }

    /** The ad module's events from now on, as the app's stat agent is told them (e.g. "ad_click"). */
    public static List<String> adEvents() {
        List<String> events = new ArrayList<>();
        JJAdManager.setAppStatAgent(new JJAdManager.AppStatAgent() {
            public void onEvent(Context context, String event) { events.add(event); }
            public void onEvent(Context context, String event, String value) { events.add(event); }
            public void onEvent(Context context, String event, Map<String, String> params) { events.add(event); }
        });
        return events;
    }
}
