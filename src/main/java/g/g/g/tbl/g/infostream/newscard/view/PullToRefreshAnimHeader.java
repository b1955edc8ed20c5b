/*
 * Pull-to-refresh header that shows a text label beside a Lottie animation inflated from
 * smart_info_refresh_header_anim, centred in a horizontal row. NewsCardView installs it when the
 * refresh header style is 2, and show and hide pair the header's visibility with the animation
 * view's t and h calls.
 */
package g.g.g.tbl.g.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.news.feed.tbl.core.infostream.R$id;
import app.news.feed.tbl.core.infostream.R$layout;

/**
 * 说明：带动画的刷新头
 */
public class PullToRefreshAnimHeader extends LinearLayout implements IPullToRefreshHeader
{
    public LottieAnimationView animationView;
    public TextView textView;
    public PullToRefreshAnimHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0d000000);
        inflate(context, R$layout.smart_info_refresh_header_anim, this);
        animationView = findViewById(R$id.header_progressbar);
        textView = findViewById(R$id.header_text);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        animationView.h();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        // t is called only when o returns false, so repeated show calls do not call it again while
        // o reports true.
        if(!animationView.o()){
            animationView.t();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setProgressVisible(boolean visible) {

    }
}
