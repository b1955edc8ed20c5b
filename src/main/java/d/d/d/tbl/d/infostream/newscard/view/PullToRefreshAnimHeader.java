/*
 * Pull-to-refresh header that shows a Lottie animation beside a text line; NewsCardView chooses it
 * when the refresh header style is 2. It inflates its layout into itself, so getView returns this
 * instance, and show and hide switch visibility and the animation together.
 */
package d.d.d.tbl.d.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import d.d.d.tbl.d.infostream.R;

public class PullToRefreshAnimHeader extends LinearLayout implements IPullToRefreshHeader {
    public LottieAnimationView animationView;
    public TextView textView;

    public PullToRefreshAnimHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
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
    public View getView() {
        return this;
    }

    /**
     * This header has no progress bar, so the request is ignored.
     */
    @Override
    public void setProgressVisible(boolean isVisible) {

    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        if(!animationView.o()){
            animationView.t();
        }
    }
}
