/*
 * Replaces ComBoxView's empty info text with the play count, so the video bar shows source and
 * count.
 */
package com.smart.system.infostream.ui.combox;

import android.content.Context;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

/**
 * The bar of video cards: source and play count.
 */
public class ComBoxVideo1Impl extends ComBoxView {

    public ComBoxVideo1Impl(Context context) {
        super(context);
    }

    @Nullable
    @Override
    protected String getInfoText(IBaseNews news) {
        int playCounts = news instanceof InfoStreamNewsBean ? ((InfoStreamNewsBean) news).getPlayCounts() : 0;
        // A count of 0 or less, or any item that is not an InfoStreamNewsBean, returns null and
        // setText hides the info text; 1200 gives 1200次播放.
        return playCounts > 0 ? playCounts + "次播放" : null;
    }
}
