/*
 * Overlays a news card pager with one of three states. It is hidden, shows a loading shimmer
 * labelled with LOADING_TEXT or the app name, or shows an error panel with an icon, a text and a
 * tap listener. Each show or hide method records the state and switches the visibility of the
 * error container and the shimmer. hideLoadingPage acts only in the loading state, so it never
 * removes an error page. While visible, the view takes every touch itself, so its children and the
 * views behind it receive none.
 */
package b.b.b.tbl.b.a.infostream.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.module.core.tbl.sdk.impl.infostream.SmartInfoStream;
import lib.module.core.tbl.sdk.infostream.R;

import com.smart.system.shimmer.ShimmerFrameLayout;

public class NewsCardPagerErrorView extends FrameLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOAD_ERROR = 2;
    /**
     * Read only in the constructor, so it must be set before the view is created. Views that
     * already exist change their label only through setShimmerText.
     */
    public static String LOADING_TEXT;
    private final View mErrorCntr;

    private final ImageView mIvErrIcon;

    private final TextView mTvErrDesc;

    private final ShimmerFrameLayout mShimmerFrameLayout;

    private final TextView mTvShimmer;

    /**
     * Read only by hideLoadingPage, to tell a loading page from an error page.
     */
    private int mState = STATE_NONE;

    public NewsCardPagerErrorView(@NonNull Context context) {
        this(context, null);
    }

    public NewsCardPagerErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.smart_info_news_card_pager_error_view, this);
        mErrorCntr = findViewById(R.id.errorCntr);
        mIvErrIcon = findViewById(R.id.ivErrIcon);
        mTvErrDesc = findViewById(R.id.tvErrDesc);
        mShimmerFrameLayout = findViewById(R.id.shimmerCntr);
        mTvShimmer = findViewById(R.id.tvShimmer);
        // When no LOADING_TEXT is set, the SDK's app name is the shimmer label.
        String loadingText = LOADING_TEXT != null ? LOADING_TEXT : SmartInfoStream.getInstance().getAppName();
        mTvShimmer.setText(loadingText);
        mTvShimmer.getPaint().setFakeBoldText(true);
    }

    public void hideLoadingPage() {
        if (STATE_LOADING == mState) {
            setGone();
        }
    }

    /**
     * Clears the click listener, icon and text so a stale error cannot reappear or fire, then
     * hides the whole overlay.
     */
    public void setGone() {
        setState(STATE_NONE);
        setOnClickListener(null);
        mIvErrIcon.setImageDrawable(null);
        mTvErrDesc.setText(null);
        mErrorCntr.setVisibility(GONE);
        mShimmerFrameLayout.setVisibility(GONE);
        mShimmerFrameLayout.e();
        setVisibility(GONE);
    }

    public void showLoadErrorPage(OnClickListener listener) {
        // Uses the default failure text and icon from the resources.
        showLoadErrorPage(getResources().getString(R.string.smart_info_fail_load_text), R.drawable.smart_info_loading_detail_fail, listener);
    }

    public void showLoadingPage() {
        setState(STATE_LOADING);
        // Clears any retry listener, so taps during loading are swallowed without effect.
        setOnClickListener(null);
        mErrorCntr.setVisibility(GONE);
        setVisibility(VISIBLE);
        mShimmerFrameLayout.setVisibility(VISIBLE);
        mShimmerFrameLayout.d();
    }

    public void showLoadErrorPage(String error, int iconId, OnClickListener listener) {
        setState(STATE_LOAD_ERROR);
        // The listener is set on the whole overlay, so a tap anywhere on it fires the listener.
        setOnClickListener(listener);
        mIvErrIcon.setImageResource(iconId);
        mTvErrDesc.setText(error);
        mErrorCntr.setVisibility(VISIBLE);
        mShimmerFrameLayout.setVisibility(GONE);
        mShimmerFrameLayout.e();
        setVisibility(VISIBLE);
    }

    private void setState(int state) {
        mState = state;

    }

    public TextView getTextView() {
        return mTvErrDesc;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true whatever super decides sends every touch to this view's onTouchEvent, so
        // no child receives touches.
        super.onInterceptTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs the normal click handling that fires the listener. Returning true consumes
        // the event even when no listener is set.
        super.onTouchEvent(event);
        return true;
    }

    public void setShimmerText(String text) {
        mTvShimmer.setText(text);
    }

    public void showNetErrorPage(View.OnClickListener listener) {
        // Shows a fixed network-error text and the no-network icon, with the given listener for
        // retry.
        showLoadErrorPage("网络未连接，请检查网络设置",R.drawable.smart_info_no_net, listener);
    }
}
