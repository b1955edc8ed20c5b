/*
 * Default pull-to-refresh header with a progress bar and a text label. NewsCardView uses it for
 * every header style except 2. The list drives it through the IPullToRefreshHeader methods, and
 * setProgressVisible toggles the spinner.
 */
package a.a.a.tbl.a.a.infostream.newscard.view;

import app.sdk.lib.tbl.feed.infostream.R;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新默认的Header View
 */
public class PullToRefreshDefaultHeader extends LinearLayout  implements IPullToRefreshHeader{
    public ProgressBar progressBar;
    public TextView textView;
    public PullToRefreshDefaultHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);
        // The layout must contain header_progressbar as a ProgressBar and header_text as a
        // TextView.
        inflate(context, R.layout.smart_info_refresh_header_default,this);
        progressBar = findViewById(R.id.header_progressbar);
        textView = findViewById(R.id.header_text);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        // Hiding also hides the spinner. After the next show() it stays hidden until
        // setProgressVisible(true) is called.
        progressBar.setVisibility(GONE);
    }
    @Override
    public void show() {
        // Only the header itself becomes visible. The spinner keeps whatever visibility it was
        // last given.
        setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        progressBar.setVisibility(isVisible? VISIBLE:GONE);
    }

    @Override
    public void setText(String txt) {
        textView.setText(txt);
    }
}
