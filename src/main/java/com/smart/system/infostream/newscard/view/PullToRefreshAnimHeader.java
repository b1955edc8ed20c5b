/*
 * A horizontal pull-to-refresh header showing a Lottie animation next to a text line. Its height
 * and release distance come from fixed dimension resources read once in the constructor. show
 * makes it visible and starts the animation only if it is not already running, while hide makes it
 * gone and cancels the animation. The list drives it through the PullToRefreshHeader methods.
 */
package com.smart.system.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import refresh.PullToRefreshHeader;

import com.airbnb.lottie.LottieAnimationView;
import com.smart.system.infostream.R;

public class PullToRefreshAnimHeader extends LinearLayout implements PullToRefreshHeader {
    public LottieAnimationView progressView;
    public TextView textView;

    private int headHeight;
    private int releaseRefreshDistance;

    public PullToRefreshAnimHeader(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);
        LinearLayout.inflate(context, R.layout.smart_info_refresh_header_anim, this);
        progressView = findViewById(R.id.header_progressbar);
        textView = findViewById(R.id.header_text);

        headHeight = getResources().getDimensionPixelSize(R.dimen.smart_info_header_hight);
        releaseRefreshDistance = getResources().getDimensionPixelSize(R.dimen.smart_info_release_refresh_distance);
    }

    /**
     * Cancelling here stops the animation from continuing to run while the header is gone.
     */
    @Override
    public void hide() {
        setVisibility(View.GONE);
        progressView.cancelAnimation();
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
        // The guard keeps repeated show calls during one pull from restarting the animation from
        // its first frame.
        if (!progressView.isAnimating()) {
            progressView.playAnimation();
        }
    }

    @Override
    public int getHeadHeight() {
        return headHeight;
    }

    @Override
    public int getReleaseRefreshDistance() {
        return releaseRefreshDistance;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Empty on purpose, because here the animation follows only show and hide.
     */
    @Override
    public void setProgressVisible(boolean visible) {
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }
}
