package com.smart.system.infostream.sdks.tt;

import android.app.Activity;

import com.smart.system.infostream.newscard.view.TTNewsCardView;

/**
 * The TT content SDK's grid widget in a channel card.
 */
public class TTGridWrapper extends TTContentWrapper {

    public TTGridWrapper(Activity activity, TTNewsCardView view) {
        super(activity, view);
    }
}
