/*
 * Pull-to-refresh header that shows a Lottie animation beside a hint text instead of a progress
 * bar. show and hide switch the header's visibility and drive the animation view, while
 * setProgressVisible is left without effect.
 */
package f.f.f.tbl.f.a.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import f.f.f.tbl.f.infostream.R;

public class PullToRefreshAnimHeader extends LinearLayout implements IPullToRefreshHeader {

    public LottieAnimationView animationView;
    public TextView textView;

    public PullToRefreshAnimHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 0x0D000000 is black at alpha 0x0D, about 5% opacity, giving a faint tint behind the
        // header.
        setBackgroundColor(0x0D000000);
        LinearLayout.inflate(context, R.layout.smart_info_refresh_header_anim, this);
        animationView = findViewById(R.id.header_progressbar);
        textView = findViewById(R.id.header_text);
    }

    @Override
    public View getView() {
        return this;
    }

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
        // t() is called only when o() returns false, so a repeated show() does not repeat that
        // call.
        if (!animationView.o()) {
            animationView.t();
        }
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        animationView.h();
    }
}
