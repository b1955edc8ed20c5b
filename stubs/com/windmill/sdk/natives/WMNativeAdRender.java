/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: the app's renderer of a self-render ad.
 */
package com.windmill.sdk.natives;

import android.content.Context;
import android.view.View;

public interface WMNativeAdRender<T> {

    View createView(Context context, int adPatternType);

    void renderAdView(View view, T ad);
}
