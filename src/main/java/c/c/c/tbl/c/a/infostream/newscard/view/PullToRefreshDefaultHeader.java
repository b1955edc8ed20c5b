/*
 * Default pull-to-refresh header: a horizontal, centered row inflated from its layout with a
 * progress bar and a text label. NewsCardView uses it for any header style other than 2. The
 * progress bar's visibility is controlled separately from the header's own visibility.
 */
package c.c.c.tbl.c.a.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import c.c.c.tbl.c.infostream.R;

public class PullToRefreshDefaultHeader extends LinearLayout implements IPullToRefreshHeader {
    public ProgressBar progressBar;
    public TextView textView;

    public PullToRefreshDefaultHeader(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0d000000);
        inflate(context, R.layout.smart_info_refresh_header_default, this);

        progressBar = (ProgressBar) findViewById(R.id.header_progressbar);
        textView = (TextView) findViewById(R.id.header_text);
    }

    @Override
    public void hide() {
        // Hiding also hides the progress bar, and show does not restore it, so after the next show
        // it stays hidden until setProgressVisible(true) is called.
        setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setProgressVisible(boolean show) {
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }
}
