/*
 * Refresh header for the pull-to-refresh list that shows a text line next to a Lottie animation
 * view, both taken from an inflated layout. Showing the header makes it visible and may start the
 * animation view; hiding it sets it gone and calls the animation view's h(). Progress visibility
 * isn't used in this header.
 */
package e.e.e.tbl.e.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import e.e.e.tbl.e.infostream.R$id;
import e.e.e.tbl.e.infostream.R$layout;

/**
 * Header: 刷新header样式，带有动画的刷新样式
 */
public class PullToRefreshAnimHeader extends LinearLayout implements IPullToRefreshHeader {
    public TextView textView;
    public LottieAnimationView animationView;

    public PullToRefreshAnimHeader(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0d000000);
        LinearLayout.inflate(context, R$layout.smart_info_refresh_header_anim, this);
        // The animation view uses the id header_progressbar, the same id the default header uses
        // for its progress bar.
        animationView = (LottieAnimationView) findViewById(R$id.header_progressbar);
        textView = (TextView) findViewById(R$id.header_text);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
        // Visibility is set to GONE before h() is called on the animation view.
        animationView.h();

    }

    @Override
    public void setText(String str) {
        textView.setText(str);
    }

    @Override
    public void setProgressVisible(boolean state) {

    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
        // t() is called only when o() returns false.
        if(!animationView.o()){
            animationView.t();
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
