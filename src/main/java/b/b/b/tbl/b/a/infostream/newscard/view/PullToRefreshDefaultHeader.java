/*
 * Pull-to-refresh header made of a ProgressBar and a text line in a horizontal, centred row;
 * NewsCardView uses it whenever the refresh header style is not 2. hide makes both the header and
 * its progress bar gone, but show restores only the header. A caller must therefore call
 * setProgressVisible(true) again to see the spinner after a hide. setText writes the header's hint
 * text.
 */
package b.b.b.tbl.b.a.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.feed.tbl.sdk.infostream.R;

public class PullToRefreshDefaultHeader extends LinearLayout implements IPullToRefreshHeader {

    public ProgressBar progressBar;
    public TextView textView;

    public PullToRefreshDefaultHeader(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);
        inflate(context, R.layout.smart_info_refresh_header_default, this);
        progressBar = findViewById(R.id.header_progressbar);
        textView = findViewById(R.id.header_text);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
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
}
