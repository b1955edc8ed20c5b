/*
 * Stand-in for the maker's own JJ ad SDK, which is not public: only the members the ad module calls. No key, no
 * network: a load answers with a plain template ad (a solid block with the slot id as title), or with onError
 * when the slot has no fill (a slot id that starts with "nofill").
 */
package com.smart.jjadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Collections;

/** Loads template ads. */
public class JJAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void destroy() {  }

    public void loadJJExpressBannerAd(JJAdSlot slot, Context context, JJExpressAdListener listener) {
        load(slot, context, listener, Color.rgb(0x00, 0x89, 0x7b));
    }

    public void loadJJExpressFeedAd(JJAdSlot slot, Context context, JJExpressAdListener listener) {
        load(slot, context, listener, Color.rgb(0x00, 0x69, 0x5c));
    }

    private void load(JJAdSlot slot, Context context, JJExpressAdListener listener, int color) {
        MAIN.post(() -> {
            if (slot.slotSid.isEmpty() || slot.slotSid.startsWith("nofill")) {
                listener.onError(40001, "no fill");
                return;
            }
            TextView view = new TextView(context);
            view.setText("广告 " + slot.slotSid);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(color);
            view.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
            listener.onJJExpressAdLoaded(Collections.singletonList(new JJExpressAd(view)));
        });
    }

    public interface JJExpressAdListener {
        default void onError(int a0, String a1) {  }
        default void onJJExpressAdLoaded(java.util.List<JJExpressAd> a0) {  }
    }
}
