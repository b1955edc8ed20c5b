/*
 * Pull-to-refresh header with a ProgressBar and hint text, used by NewsCardView.setupView for any
 * refresh header style other than 2. It inflates its layout into itself and returns itself from
 * getView.
 */
package a.a.a.tbl.a.infostream.newscard.view;

import a.a.a.tbl.a.infostream.R$id;
import a.a.a.tbl.a.infostream.R$layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PullToRefreshDefaultHeader extends LinearLayout implements IPullToRefreshHeader {
    public TextView textView;
    public ProgressBar progressBar;

    public PullToRefreshDefaultHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);
        inflate(context, R$layout.smart_info_refresh_header_default, this);
        progressBar = findViewById(R$id.header_progressbar);
        textView = findViewById(R$id.header_text);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        // hide also hides the progress bar and show does not restore it, so after hide the spinner
        // stays hidden until setProgressVisible(true) is called.
        progressBar.setVisibility(GONE);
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

    @Override
    public View getView() {
        return this;
    }
}
