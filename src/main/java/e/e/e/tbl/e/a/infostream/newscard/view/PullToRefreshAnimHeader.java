/*
 * Refresh header that shows a Lottie animation next to a text label, and returns itself from
 * getView so the list can attach it. show makes it visible and calls t() only when o() returns
 * false; hide hides it and calls h().
 */
package e.e.e.tbl.e.a.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import e.e.e.tbl.e.infostream.R$id;
import e.e.e.tbl.e.infostream.R$layout;

public class PullToRefreshAnimHeader extends LinearLayout implements IPullToRefreshHeader {
    public LottieAnimationView animationView;
    public TextView textView;

    public PullToRefreshAnimHeader(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0D000000);

        // The layout is inflated into this LinearLayout before the lookups below, which read its
        // header_progressbar and header_text children.
        LinearLayout.inflate(context, R$layout.smart_info_refresh_header_anim, this);

        animationView = findViewById(R$id.header_progressbar);
        textView = findViewById(R$id.header_text);
    }


    @Override
    public void show() {
        setVisibility(VISIBLE);
        // The guard keeps repeated show calls from calling t() again while o() returns true.
        if (!animationView.o()) {
            animationView.t();
        }
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        // Visibility is set to GONE first, and then h() is called on the animation view.
        animationView.h();
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setProgressVisible(boolean isVisible) {

    }

    @Override
    public View getView() {
        return this;
    }
}
