/*
 * A full-size layer holding one image, the video cover; VideoPlayerView shows it while the player
 * is idle, preparing or prepared, and hides it once playback starts.
 */
package com.smart.system.infostream.module.draw.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The video's cover, shown until the video plays. */
public class PrepareView extends FrameLayout {
    private final ImageView thumb;

    public PrepareView(Context context) {
        super(context);
        thumb = new ImageView(context);
        // CENTER_CROP fills the whole layer and crops the edges, so covers of any aspect ratio
        // leave no empty bars.
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Callers load the cover picture into this view.
     */
    public ImageView getThumb() {
        return thumb;
    }
}
