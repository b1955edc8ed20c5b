/*
 * Default pull-to-refresh header: a progress bar beside a text line, which NewsCardView uses for
 * any refresh header style other than 2. It inflates its layout into itself, and getView returns
 * this instance.
 */
package d.d.d.tbl.d.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import d.d.d.tbl.d.infostream.R;

public class PullToRefreshDefaultHeader extends LinearLayout implements IPullToRefreshHeader {
    public ProgressBar progressBar;
    public TextView textView;

    public PullToRefreshDefaultHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);
        inflate(context, R.layout.smart_info_refresh_header_default, this);
        progressBar = findViewById(R.id.header_progressbar);
        textView = findViewById(R.id.header_text);

    }

    @Override
    public void hide() {
        // hide also hides the progress bar, while show only restores the header itself, so the bar
        // stays hidden until setProgressVisible(true) is called.
        setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        progressBar.setVisibility(isVisible?VISIBLE:GONE);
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
