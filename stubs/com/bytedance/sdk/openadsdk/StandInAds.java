/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What every stand-in ad is made of: a solid block with the ad's title, sized as the slot asks. */
final class StandInAds {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    static String title(AdSlot slot, int index) {
        return "广告 " + slot.codeId + (index > 0 ? " #" + (index + 1) : "");
    }

    static View view(Context context, AdSlot slot, int index, int color) {
        TextView view = new TextView(context);
        view.setText(title(slot, index));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        float density = context.getResources().getDisplayMetrics().density;
        int width = slot.expressWidth > 0 ? (int) (slot.expressWidth * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = slot.expressHeight > 0 ? (int) (slot.expressHeight * density) : (int) (200 * density);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    /** Calls back on the main thread, later, as the SDK does after its network round trip. */
    static void answer(Runnable runnable) {
        MAIN.post(runnable);
    }
}
