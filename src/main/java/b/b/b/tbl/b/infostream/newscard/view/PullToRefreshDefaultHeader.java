/*
 * Refresh header with a progress bar and a text line in a centered horizontal row, inflated from
 * its own layout. The header and the bar have separate visibility. show() reveals only the header,
 * so the bar appears only after setProgressVisible(true), while hide() hides both.
 */
package b.b.b.tbl.b.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.b.b.tbl.b.infostream.R;

/**
 * 下拉刷新默认样式Header
 */
public class PullToRefreshDefaultHeader extends LinearLayout implements IPullToRefreshHeader{

    /** progressbar */
    public ProgressBar progressBar;

    /** 内容文本 */
    public TextView textView;

    /**
     * Fields are bound right after inflation, so they exist before any interface call.
     */
    public PullToRefreshDefaultHeader(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);

        inflate(context, R.layout.smart_info_refresh_header_default, this);

        progressBar = (ProgressBar) findViewById(R.id.header_progressbar);
        textView = (TextView) findViewById(R.id.header_text);

    }

    @Override
    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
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
    public void hide() {
        // Hiding also resets the bar, so the next show() starts with the bar gone until
        // setProgressVisible(true).
        setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }
}
