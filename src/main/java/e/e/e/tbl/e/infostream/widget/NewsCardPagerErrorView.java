/*
 * Overlay for a news card page that shows either a shimmer loading placeholder or an error icon
 * with a message, and hides itself otherwise. mState records which page was last shown, so
 * hideLoadingPage removes only the loading page and leaves an error page in place. While visible
 * it swallows every touch. On an error page a tap anywhere on it runs the retry listener.
 */
package e.e.e.tbl.e.infostream.widget;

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

import e.e.e.tbl.e.infostream.R;
import e.e.e.tbl.e.infostream.SmartInfoStream;

public class NewsCardPagerErrorView extends FrameLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOAD_ERROR = 2;
    private final View mErrorCntr;
    private final ImageView mIvErrIcon;
    private final TextView mTvErrDesc;
    private final ShimmerFrameLayout mShimmerFrameLayout;
    private final TextView mTvShimmer;
    private int mState = STATE_NONE;

    /**
     * Read once in the constructor, so it must be set before the view is created; when it is null
     * the shimmer shows the app name. setShimmerText changes the text on an existing view.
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

        mTvShimmer.setText(LOADING_TEXT == null ? SmartInfoStream.getInstance().getAppName() : LOADING_TEXT);

        mTvShimmer.getPaint().setFakeBoldText(true);

    }

    /**
     * 展示加载错误页面
     */
    public void showLoadErrorPage(View.OnClickListener onRetryClickListener) {
        showLoadErrorPage(getResources().getString(R.string.smart_info_fail_load_text),
                R.drawable.smart_info_loading_detail_fail, onRetryClickListener);
    }

    public void showNetErrorPage(View.OnClickListener onRetryClickListener) {
        int errResId = R.drawable.smart_info_no_net;
        showLoadErrorPage("网络未连接，请检查网络设置", errResId, onRetryClickListener);
    }

    /**
     * 展示加载错误页面
     */
    public void showLoadErrorPage(String desc, int errResId,
                                  View.OnClickListener onRetryClickListener) {
        setState(STATE_LOAD_ERROR);

        // The listener sits on the whole view, so a tap anywhere on the overlay retries; passing
        // null leaves the error page with no retry action.
        setOnClickListener(onRetryClickListener);
        mIvErrIcon.setImageResource(errResId);
        mTvErrDesc.setText(desc);

        mErrorCntr.setVisibility(VISIBLE);
        mShimmerFrameLayout.setVisibility(GONE);
        mShimmerFrameLayout.e();

        setVisibility(VISIBLE);
    }

    /**
     * 展示加载中页面
     */
    public void showLoadingPage() {
        setState(STATE_LOADING);

        // Clears the retry listener, so taps during loading are still swallowed but do nothing.
        setOnClickListener(null);

        mErrorCntr.setVisibility(GONE);
        setVisibility(VISIBLE);

        mShimmerFrameLayout.setVisibility(VISIBLE);
        mShimmerFrameLayout.d();
    }

    /**
     * 隐藏加载中页面
     */
    public void hideLoadingPage() {
        // Example: after showLoadErrorPage, a hideLoadingPage call from a finished request is
        // ignored and the error page stays visible.
        if (STATE_LOADING == mState) {
            setGone();
        }
    }

    public void setGone() {
        setState(STATE_NONE);

        // destroyView
        setOnClickListener(null);
        // Releases the error drawable and text while the view is hidden.
        mIvErrIcon.setImageDrawable(null);
        mTvErrDesc.setText(null);

        // destroyView
        mErrorCntr.setVisibility(GONE);

        // destroyView
        mShimmerFrameLayout.setVisibility(GONE);
        mShimmerFrameLayout.e();

        setVisibility(GONE);
    }

    private void setState(int state) {
        mState = state;
    }

    public TextView getTextView() {
        return mTvErrDesc;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every event to this view's onTouchEvent, so child views never
        // receive touches.
        super.onInterceptTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs, so a set click listener fires; returning true keeps events from
        // reaching views behind the overlay.
        super.onTouchEvent(event);
        return true;
    }

    public void setShimmerText(String text){

        mTvShimmer.setText(text);
    }
}
