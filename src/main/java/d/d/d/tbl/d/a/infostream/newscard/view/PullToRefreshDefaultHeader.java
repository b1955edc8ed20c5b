/*
 * Plain refresh header with a progress bar that NewsCardView uses for every header style other
 * than 2. Its layout is inflated into itself as a centered horizontal row with a translucent
 * background, and getView returns the header itself. The spinner's visibility is handled apart
 * from the header's own, through setProgressVisible.
 */
package d.d.d.tbl.d.a.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.sdk.feed.tbl.lib.infostream.R$id;
import app.sdk.feed.tbl.lib.infostream.R$layout;

public class PullToRefreshDefaultHeader extends LinearLayout implements IPullToRefreshHeader {

    public ProgressBar progressBar;
    public TextView textView;

    public PullToRefreshDefaultHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundColor(0x0d000000);
        inflate(context, R$layout.smart_info_refresh_header_default, this);
        progressBar = (ProgressBar) findViewById(R$id.header_progressbar);
        textView = (TextView) findViewById(R$id.header_text);
    }

    @Override
    public void setText(String hintText) {
        textView.setText(hintText);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
        // Hiding also hides the spinner, so it stays hidden on the next show until
        // setProgressVisible(true).
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // Only the header is made visible; the spinner keeps whatever state it was last given.
        setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
