/*
 * Pull-to-refresh header that shows a ProgressBar beside a text label in a horizontal row and is
 * driven through IPullToRefreshHeader. show only makes the header visible. The progress bar's
 * visibility is set separately by setProgressVisible. hide turns off both the header and the
 * progress bar, so after a hide the spinner stays gone on the next show until
 * setProgressVisible(true) is called.
 */
package c.c.c.tbl.c.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smartinfo.sdk.tbl.core.infostream.R;

public class PullToRefreshDefaultHeader extends LinearLayout implements IPullToRefreshHeader {

    public ProgressBar progressBar;
    public TextView textView;

    public PullToRefreshDefaultHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // An ARGB color: black at alpha 0x0d out of 0xff, the same faint tint as the animated
        // header.
        setBackgroundColor(0x0d000000);
        // The layout is inflated into this header before the id lookups that need its children.
        inflate(context, R.layout.smart_info_refresh_header_default, this);
        progressBar = (ProgressBar) findViewById(R.id.header_progressbar);
        textView = (TextView) findViewById(R.id.header_text);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setProgressVisible(boolean progressVisible) {
        progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }
}
