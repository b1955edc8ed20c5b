/*
 * Refresh header with a ProgressBar next to a text label, which returns itself from getView. The
 * progress bar's visibility is set on its own by setProgressVisible, while show changes only the
 * header's visibility and leaves the bar as it was. hide hides both the header and the bar, so
 * after a later show the bar stays hidden until setProgressVisible(true) is called.
 */
package e.e.e.tbl.e.a.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import e.e.e.tbl.e.infostream.R$id;
import e.e.e.tbl.e.infostream.R$layout;

public class PullToRefreshDefaultHeader extends LinearLayout implements IPullToRefreshHeader {
    public ProgressBar progressBar;
    public TextView  textView;

    public PullToRefreshDefaultHeader(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);

        // Inflated before the lookups below; the progressbar and text ids are the same ones the
        // animated header uses, so the two layouts can be swapped.
        LinearLayout.inflate(context, R$layout.smart_info_refresh_header_default, this);

        progressBar = findViewById(R$id.header_progressbar);
        textView = findViewById(R$id.header_text);
    }


    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        // The progress bar is hidden along with the header, so showing the header again does not
        // bring back an old spinner.
        progressBar.setVisibility(GONE);
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        // This is the only method that makes the progress bar visible.
        progressBar.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public View getView() {
        return this;
    }
}
