/*
 * Pull-to-refresh header that NewsCardView installs when the refresh header style is 2; it places
 * a Lottie animation view beside a text label. It implements IPullToRefreshHeader: getView hands
 * the header itself over, show and hide switch visibility and call into the animation view, and
 * setText updates the label.
 */
package g.g.g.tbl.g.a.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import g.g.g.tbl.g.infostream.R;

public class PullToRefreshAnimHeader extends LinearLayout implements IPullToRefreshHeader {
    public LottieAnimationView animationView;
    public TextView textView;

    public PullToRefreshAnimHeader(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);
        // Children are looked up right after the header layout is inflated into this view, so both
        // fields are set before any interface method runs.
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
        // t() is called only when animationView.o() returns false.
        if(!animationView.o()){
            animationView.t();
        }
    }

}
