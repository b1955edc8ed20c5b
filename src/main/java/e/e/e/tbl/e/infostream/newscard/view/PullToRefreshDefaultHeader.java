/*
 * Default refresh header for the pull-to-refresh list: a text line beside a progress bar, both
 * taken from an inflated layout. The header and the bar have separate visibility. hide sets both
 * gone, but show makes only the header visible, so the bar shows again only after
 * setProgressVisible(true).
 */
package e.e.e.tbl.e.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import e.e.e.tbl.e.infostream.R$id;
import e.e.e.tbl.e.infostream.R$layout;

/**
 * Header: 刷新header样式，带进度条的默认刷新样式
 */
public class PullToRefreshDefaultHeader extends LinearLayout implements IPullToRefreshHeader {
    public TextView textView;
    public ProgressBar progressBar;

    public PullToRefreshDefaultHeader(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0d000000);
        LinearLayout.inflate(context, R$layout.smart_info_refresh_header_default, this);
        progressBar = (ProgressBar) findViewById(R$id.header_progressbar);
        textView = (TextView) findViewById(R$id.header_text);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
        // The bar is hidden as well, so after the next show it stays hidden until
        // setProgressVisible(true) is called.
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void setText(String str) {
        textView.setText(str);
    }

    @Override
    public void setProgressVisible(boolean state) {
        // True shows the bar and false removes it from layout (GONE rather than INVISIBLE).
        progressBar.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        // The progress bar's visibility is left as it was.
        setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }
}
