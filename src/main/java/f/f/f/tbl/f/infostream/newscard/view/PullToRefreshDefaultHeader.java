/*
 * Pull-to-refresh header with a progress bar and a text line; NewsCardView installs it for every
 * refresh header style other than 2.
 */
package f.f.f.tbl.f.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import f.f.f.tbl.f.infostream.R;

public class PullToRefreshDefaultHeader extends LinearLayout implements IPullToRefreshHeader {
    public ProgressBar progressBar;
    public TextView textView;

    public PullToRefreshDefaultHeader(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);
        inflate(context, R.layout.smart_info_refresh_header_default, this);
        progressBar = (ProgressBar) findViewById(R.id.header_progressbar);
        textView = (TextView) findViewById(R.id.header_text);
    }

    @Override public void show() {
        setVisibility(VISIBLE);
    }

    @Override public void hide() {
        setVisibility(GONE);
        // hide() also hides the progress bar and show() does not bring it back, so the bar stays
        // hidden until setProgressVisible(true).
        progressBar.setVisibility(GONE);
    }

    @Override public void setText(String text) {
        textView.setText(text);
    }

    @Override public View getView() {
        return this;
    }

    @Override public void setProgressVisible(boolean visible) {
        // GONE rather than INVISIBLE means the hidden bar takes no space, so the text re-centres
        // in the horizontal row.
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }
}
