/*
 * Pull-to-refresh header that shows a Lottie animation next to a text label. NewsCardView uses it
 * when the refresh header style is 2. As an IPullToRefreshHeader, the list drives it through show,
 * hide, setText and getView.
 */
package a.a.a.tbl.a.a.infostream.newscard.view;

import app.sdk.lib.tbl.feed.infostream.R;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public class PullToRefreshAnimHeader extends LinearLayout implements IPullToRefreshHeader {
    public LottieAnimationView animationView;
    public TextView textView;

    /**
     * The layout must contain header_progressbar as a LottieAnimationView and header_text as a
     * TextView, since both are looked up by those ids.
     */
    public PullToRefreshAnimHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);
        inflate(context,R.layout.smart_info_refresh_header_anim,this);
        animationView = findViewById(R.id.header_progressbar);
        textView = findViewById(R.id.header_text);
    }


    @Override
    public void hide() {
        // The header is hidden first, then h() is called on the animation view.
        setVisibility(GONE);
        animationView.h();
    }


    @Override
    public void show() {
        setVisibility(VISIBLE);
        // The animation view's t() is called only when o() returns false.
        if(!animationView.o()) {
            animationView.t();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * There is no separate progress indicator here, so the list's progress-visibility requests
     * have no effect on this header.
     */
    @Override
    public void setProgressVisible(boolean isVisible) {

    }

    @Override
    public void setText(String txt) {
        textView.setText(txt);
    }
}
