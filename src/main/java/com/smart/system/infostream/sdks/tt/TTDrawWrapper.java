package com.smart.system.infostream.sdks.tt;

import android.app.Activity;

import com.smart.system.infostream.newscard.view.TTNewsCardView;

/**
 * The TT content SDK's full-screen vertical video (draw) widget in a channel card.
 */
public class TTDrawWrapper extends TTContentWrapper {

    public TTDrawWrapper(Activity activity, TTNewsCardView view) {
        super(activity, view);
    }
}
