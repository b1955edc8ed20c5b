/*
 * Default pull-to-refresh header: a centred horizontal row with a ProgressBar and a text label
 * inflated from smart_info_refresh_header_default. NewsCardView uses it for any refresh header
 * style other than 2, and it looks up the same header_progressbar and header_text ids as the
 * animated header.
 */
package g.g.g.tbl.g.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.news.feed.tbl.core.infostream.R$id;
import app.news.feed.tbl.core.infostream.R$layout;

/**
 * 说明：默认样式的刷新头部
 */
public class PullToRefreshDefaultHeader extends LinearLayout implements IPullToRefreshHeader
{
    public ProgressBar progressBar;
    public TextView textView;
    public PullToRefreshDefaultHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0d000000);
        inflate(context, R$layout.smart_info_refresh_header_default, this);
        progressBar = findViewById(R$id.header_progressbar);
        textView = findViewById(R$id.header_text);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        // hide also hides the progress bar and show does not restore it, so the spinner stays
        // hidden until setProgressVisible(true) is called.
        progressBar.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }
}
