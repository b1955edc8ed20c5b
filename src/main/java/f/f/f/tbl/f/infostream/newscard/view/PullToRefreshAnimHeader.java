/*
 * Pull-to-refresh header that plays a Lottie animation beside a text line; NewsCardView installs
 * it when the refresh header style is 2.
 */
package f.f.f.tbl.f.infostream.newscard.view;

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
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);
        inflate(context, R.layout.smart_info_refresh_header_anim, this);
        // Both children come from the inflated layout, so their ids must exist there for these
        // lookups to succeed.
        animationView = (LottieAnimationView) findViewById(R.id.header_progressbar);
        textView = (TextView) findViewById(R.id.header_text);
    }

    @Override public void show() {
        setVisibility(VISIBLE);
        // t() is called only while o() returns false, so repeated show() calls skip it.
        if(!animationView.o()){
            animationView.t();
        }
    }

    @Override public void hide() {
        setVisibility(GONE);
        // Hiding also calls h() on the animation view.
        animationView.h();
    }

    @Override public void setText(String text) {
        textView.setText(text);
    }

    @Override public View getView() {
        return this;
    }

    @Override public void setProgressVisible(boolean visible) {

    }
}
