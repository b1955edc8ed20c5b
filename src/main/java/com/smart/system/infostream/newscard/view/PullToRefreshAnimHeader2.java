/*
 * A vertical pull-to-refresh header showing a Lottie animation above a text line. Unlike the other
 * headers, it takes its height from its own measured size rather than from dimension resources.
 * Both the header height and the release distance are that measured height. show starts the
 * animation if it is idle, and hide cancels it.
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

public class PullToRefreshAnimHeader2 extends LinearLayout implements PullToRefreshHeader {
    public LottieAnimationView progressView;
    public TextView textView;

    public PullToRefreshAnimHeader2(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);
        LinearLayout.inflate(context, R.layout.smart_info_refresh_header_anim2, this);
        progressView = findViewById(R.id.header_progressbar);
        textView = findViewById(R.id.header_text);

        // 预先测量以得到头部高度
        int spec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
        progressView.cancelAnimation();
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
        if (!progressView.isAnimating()) {
            progressView.playAnimation();
        }
    }

    /**
     * The first value comes from the constructor's measure; a later layout pass may change what
     * this returns.
     */
    @Override
    public int getHeadHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getReleaseRefreshDistance() {
        return getMeasuredHeight();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setProgressVisible(boolean visible) {
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }
}
