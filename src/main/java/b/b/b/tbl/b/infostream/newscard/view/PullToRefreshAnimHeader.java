/*
 * Refresh header that shows a Lottie animation view beside a text line, inflated from its own
 * layout into a centered horizontal row. show() makes the header visible and makes a conditional
 * call on animationView. hide() makes the header gone and makes one more call on animationView.
 * setProgressVisible is a no-op, so the header's own visibility is the only toggle callers
 * control.
 */
package b.b.b.tbl.b.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.b.b.tbl.b.infostream.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 下拉刷新动画样式Header
 */
public class PullToRefreshAnimHeader extends LinearLayout implements IPullToRefreshHeader{

    public LottieAnimationView animationView;
    /** 内容文本 */
    public TextView textView;

    /**
     * Both fields are looked up right after inflation, so they are set before any interface method
     * runs.
     */
    public PullToRefreshAnimHeader(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);

        inflate(context, R.layout.smart_info_refresh_header_anim, this);

        animationView = (LottieAnimationView) findViewById(R.id.header_progressbar);
        textView = (TextView) findViewById(R.id.header_text);

    }

    /**
     * No-op; the animation view, found under the header_progressbar id, is not toggled here.
     */
    @Override
    public void setProgressVisible(boolean visible) {
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);

        if (!animationView.o()) {
            animationView.t();
        }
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
}
