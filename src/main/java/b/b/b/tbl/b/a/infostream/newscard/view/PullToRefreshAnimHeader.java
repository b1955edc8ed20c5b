/*
 * Pull-to-refresh header that shows a Lottie animation beside a text line, inflated from its own
 * layout into a horizontal, centred row. show makes the header visible and calls t() on the
 * animation only when o() returns false. hide makes the header gone and calls h().
 * setProgressVisible does nothing in this header, and setText writes to the header text.
 */
package b.b.b.tbl.b.a.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.feed.tbl.sdk.infostream.R;

import com.airbnb.lottie.LottieAnimationView;

public class PullToRefreshAnimHeader extends LinearLayout implements IPullToRefreshHeader {

    public LottieAnimationView animationView;
    public TextView textView;

    public PullToRefreshAnimHeader(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);
        inflate(context, R.layout.smart_info_refresh_header_anim, this);
        animationView = findViewById(R.id.header_progressbar);
        textView = findViewById(R.id.header_text);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        animationView.h();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        if (!animationView.o()) {
            animationView.t();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setProgressVisible(boolean progressVisible) {
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

}
