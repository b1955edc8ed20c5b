/*
 * Overlay for a news card pager that shows either a shimmering loading placeholder, or an error
 * icon and message that can be tapped, or nothing. mState records which page is up, so
 * hideLoadingPage can remove the loading page without hiding an error. Each show method resets the
 * parts of the other page and the click listener before making itself visible. While the overlay
 * is visible, it takes every touch, so nothing beneath it receives them.
 */
package a.a.a.tbl.a.a.infostream.widget;

import a.a.a.tbl.a.a.infostream.SmartInfoStream;
import app.sdk.core.tbl.feed.infostream.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.shimmer.ShimmerFrameLayout;

public class NewsCardPagerErrorView extends FrameLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOAD_ERROR = 2;
    private int mState = STATE_NONE;
    private final View mErrorCntr;
    private final ImageView mIvErrIcon;
    private final TextView mTvErrDesc;
    private final ShimmerFrameLayout mShimmerFrameLayout;
    private final TextView mTvShimmer;

    /**
     * Read once in each constructor; null falls back to the app name. Changing it later does not
     * update existing views, which need setShimmerText.
     */
    public static String LOADING_TEXT;

    public NewsCardPagerErrorView(@NonNull Context context) {
        this(context, null);
    }

    public NewsCardPagerErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.smart_info_news_card_pager_error_view, this);
        mErrorCntr = findViewById(R.id.errorCntr);
        mIvErrIcon = findViewById(R.id.ivErrIcon);
        mTvErrDesc = findViewById(R.id.tvErrDesc);
        mShimmerFrameLayout = findViewById(R.id.shimmerCntr);
        mTvShimmer = findViewById(R.id.tvShimmer);
        String loadingText = LOADING_TEXT == null ? SmartInfoStream.getInstance().getAppName() : LOADING_TEXT;
        mTvShimmer.setText(loadingText);
        mTvShimmer.getPaint().setFakeBoldText(true);
    }

    /**
     * Has no effect unless the loading page is up. For example, a late "loaded" signal after an
     * error page leaves the error in place.
     */
    public void hideLoadingPage() {
        if (STATE_LOADING == mState) setGone();

    }

    /**
     * Clears the listener, icon and text, so a later loading page cannot trigger the previous
     * error's action.
     */
    public void setGone() {
        setState(STATE_NONE);
        setOnClickListener(null);
        mIvErrIcon.setImageDrawable(null);
        mTvErrDesc.setText(null);
        mErrorCntr.setVisibility(GONE);
        mShimmerFrameLayout.setVisibility(View.GONE);
        mShimmerFrameLayout.e();
        setVisibility(GONE);
    }

    public void showLoadErrorPage(OnClickListener onClickListener) {
        String str = getResources().getString(R.string.smart_info_fail_load_text);
        showLoadErrorPage(str, R.drawable.smart_info_loading_detail_fail, onClickListener);
    }

    public void showLoadingPage() {
        setState(STATE_LOADING);
        // Removes any retry action, so a tap during loading does nothing.
        setOnClickListener(null);
        mErrorCntr.setVisibility(GONE);
        setVisibility(VISIBLE);
        mShimmerFrameLayout.setVisibility(View.VISIBLE);
        mShimmerFrameLayout.d();
    }

    public void showLoadErrorPage(String txtErrDesc, int resourcesId, OnClickListener onClickListener) {
        setState(STATE_LOAD_ERROR);
        // The listener is set on the whole overlay, so a tap anywhere on it runs the action, not
        // just a tap on the icon or text.
        setOnClickListener(onClickListener);
        mIvErrIcon.setImageResource(resourcesId);
        mTvErrDesc.setText(txtErrDesc);
        mErrorCntr.setVisibility(View.VISIBLE);
        mShimmerFrameLayout.setVisibility(View.GONE);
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
        // Returning true keeps every event from the child views and routes it to this view's own
        // onTouchEvent, which handles the click.
        super.onInterceptTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Consumes every event, so touches never fall through to the pager below while the overlay
        // is shown.
        return true;
    }

    public void setShimmerText(String text) {
        mTvShimmer.setText(text);
    }

    public void showNetErrorPage(OnClickListener onClickListener) {
        // A fixed message rather than a string resource, shown with the no-network drawable
        // through the general error path.
        String msg = "网络未连接，请检查网络设置";
        int nos = R.drawable.smart_info_no_net;
        showLoadErrorPage(msg, nos, onClickListener);
    }
}
