/*
 * Lottie-animated refresh header that NewsCardView uses when the header style is 2. It inflates
 * its layout into itself as a centered horizontal row with a translucent background and returns
 * itself from getView, so the list can add it directly. show and hide switch visibility and also
 * drive the animation view through its own methods.
 */
package d.d.d.tbl.d.a.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.sdk.feed.tbl.lib.infostream.R$id;
import app.sdk.feed.tbl.lib.infostream.R$layout;

public class PullToRefreshAnimHeader extends LinearLayout implements IPullToRefreshHeader {

    public LottieAnimationView animationView;
    public TextView textView;

    public PullToRefreshAnimHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundColor(0x0d000000);
        inflate(context, R$layout.smart_info_refresh_header_anim, this);
        animationView = (LottieAnimationView) findViewById(R$id.header_progressbar);
        textView = (TextView) findViewById(R$id.header_text);
    }

    @Override
    public void setText(String hintText) {
        textView.setText(hintText);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
        // After the header is hidden, h() is called on the animation view.
        animationView.h();
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
        // t() is called only when o() returns false, so repeated show calls don't call it again.
        if (!animationView.o()) {
            animationView.t();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

}
