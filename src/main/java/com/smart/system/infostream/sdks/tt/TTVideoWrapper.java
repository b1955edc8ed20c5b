package com.smart.system.infostream.sdks.tt;

import android.app.Activity;

import com.smart.system.infostream.newscard.view.TTNewsCardView;

/**
 * The TT content SDK's video and picture-text list widget in a channel card.
 */
public class TTVideoWrapper extends TTContentWrapper {

    public TTVideoWrapper(Activity activity, TTNewsCardView view) {
        super(activity, view);
    }
}
