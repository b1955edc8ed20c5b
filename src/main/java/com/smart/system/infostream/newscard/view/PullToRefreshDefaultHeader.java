/*
 * The default pull-to-refresh header, with a plain ProgressBar beside a text line. Its height and
 * release distance come from the same dimension resources as the horizontal animated header. The
 * list toggles the spinner through setProgressVisible. hide also hides the spinner, but show does
 * not restore it, so the spinner reappears only after setProgressVisible(true).
 */
package com.smart.system.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import refresh.PullToRefreshHeader;

import com.smart.system.infostream.R;

public class PullToRefreshDefaultHeader extends LinearLayout implements PullToRefreshHeader {
    public ProgressBar progressBar;
    public TextView textView;

    private int headHeight;
    private int releaseRefreshDistance;


    public PullToRefreshDefaultHeader(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);
        LinearLayout.inflate(context, R.layout.smart_info_refresh_header_default, this);
        progressBar = findViewById(R.id.header_progressbar);
        textView = findViewById(R.id.header_text);

        headHeight = getResources().getDimensionPixelSize(R.dimen.smart_info_header_hight);
        releaseRefreshDistance = getResources().getDimensionPixelSize(R.dimen.smart_info_release_refresh_distance);
    }

    @Override
    public void hide() {
        // The spinner is hidden together with the header, so a later show comes back without it
        // until setProgressVisible(true) is called.
        setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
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
     * This header is the only one of the three that acts on the progress visibility call.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }
}
