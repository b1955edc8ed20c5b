/*
 * Pull-to-refresh header that puts an animation view beside a text label in a horizontal row and
 * is driven through IPullToRefreshHeader. show makes the header visible and then calls t() on the
 * animation view only when o() returns false. hide makes the header gone and then calls h().
 * setProgressVisible is empty, so the animation's visibility follows the header as a whole.
 */
package c.c.c.tbl.c.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smartinfo.sdk.tbl.core.infostream.R;

import com.airbnb.lottie.LottieAnimationView;

public class PullToRefreshAnimHeader extends LinearLayout implements IPullToRefreshHeader {

    public LottieAnimationView animationView;
    public TextView textView;

    public PullToRefreshAnimHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // An ARGB color: black at alpha 0x0d out of 0xff, a faint translucent tint.
        setBackgroundColor(0x0d000000);
        // The layout is inflated into this header, so the id lookups below find its children.
        inflate(context, R.layout.smart_info_refresh_header_anim, this);
        animationView = (LottieAnimationView) findViewById(R.id.header_progressbar);
        textView = (TextView) findViewById(R.id.header_text);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
        animationView.h();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setProgressVisible(boolean progressVisible) {
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
        if (!animationView.o()) {
            animationView.t();
        }
    }
}
