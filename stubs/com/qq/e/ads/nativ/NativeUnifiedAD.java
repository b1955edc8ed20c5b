/*
 * Stand-in for the GDT/Youlianghui union ad SDK (Tencent), which no registry serves (the Maven Central
 * artifact com.qq.e.union:union was asked for and is not there): only the members the ad module calls. No key,
 * no network: a load answers with a plain ad made from the request, or with onNoAD when the slot has no fill
 * (a slot id that starts with "nofill").
 */
package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Loads the stand-in self-render ads of one slot. */
public class NativeUnifiedAD {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String slotId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(android.content.Context context, Object slotId, NativeADUnifiedListener listener) {
        this.slotId = slotId == null ? "" : slotId.toString();
        this.listener = listener;
    }

    public NativeUnifiedAD(android.content.Context context, Object slotId, NativeADUnifiedListener listener, Object token) {
        this(context, slotId, listener);
    }

    public void setMinVideoDuration(int a0) {  }
    public void setMaxVideoDuration(int a0) {  }

    public void loadData(final int count) {
        MAIN.post(() -> {
            if (slotId.isEmpty() || slotId.startsWith("nofill")) {
                listener.onNoAD(new com.qq.e.comm.util.AdError(5004, "no fill"));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeUnifiedADData("优量汇广告 " + slotId + (i > 0 ? " #" + (i + 1) : ""),
                        "stand-in://" + slotId + "/" + i));
            }
            listener.onADLoaded(ads);
        });
    }
}
