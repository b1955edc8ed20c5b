/*
 * Pull-to-refresh header that pairs a Lottie animation view with a hint text, chosen by
 * NewsCardView.setupView when the refresh header style is 2. It inflates its layout into itself
 * and returns itself from getView, so the list can add it directly.
 */
package a.a.a.tbl.a.infostream.newscard.view;

import a.a.a.tbl.a.infostream.R$id;
import a.a.a.tbl.a.infostream.R$layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public class PullToRefreshAnimHeader extends LinearLayout implements IPullToRefreshHeader {
    public TextView textView;
    public LottieAnimationView animationView;

    public PullToRefreshAnimHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);
        inflate(context, R$layout.smart_info_refresh_header_anim, this);
        animationView = findViewById(R$id.header_progressbar);
        textView = findViewById(R$id.header_text);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        // Hiding sets the header GONE first and then calls h on the animation view.
        animationView.h();
    }

    @Override
    public void setProgressVisible(boolean show) {

    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        // t is called on the animation view only when o returns false, so repeated show calls skip
        // it while o is true.
        if (!animationView.o()) {
            animationView.t();
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
