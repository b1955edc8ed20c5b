package com.smart.system.infostream.sdks.tt;

import android.app.Activity;

import com.smart.system.infostream.newscard.view.TTNewsCardView;

/**
 * The TT content SDK's double feed (two columns) widget in a channel card.
 */
public class TTDoubleFeedWrapper extends TTContentWrapper {

    public TTDoubleFeedWrapper(Activity activity, TTNewsCardView view) {
        super(activity, view);
    }
}
