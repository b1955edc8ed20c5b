/*
 * An overlay that covers a news card pager in one of three states: hidden, a shimmer loading page,
 * or an error page with an icon, a message and a tap-to-retry listener. Each show or hide method
 * sets mState, the view's click listener and the visibility of the error container, the shimmer
 * container and the view itself together, so calling them in any order leaves a consistent screen.
 * While visible, the overlay consumes every touch so the content beneath cannot be scrolled or
 * tapped.
 */
package f.f.f.tbl.f.infostream.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.shimmer.ShimmerFrameLayout;

import f.f.f.tbl.f.infostream.R;
import f.f.f.tbl.f.infostream.SmartInfoStream;

/**
 * @desc 外部加载数据错误通知
 */
public class NewsCardPagerErrorView extends FrameLayout {
    /**
     * Read only in the constructor, so it has to be set before the view is inflated; when null the
     * shimmer shows the app name from SmartInfoStream, and setShimmerText can replace it
     * afterwards.
     */
    public static String LOADING_TEXT;

    //正常状态
    private static final int STATE_NONE = 0;
    //到loading页要显示item时
    private static final int STATE_LOADING = 1;
    //到错误页要显示item时
    private static final int STATE_LOAD_ERROR = 2;
    /**
     * Only hideLoadingPage reads this, so the state matters just for telling the loading page
     * apart from the others.
     */
    private int mState = STATE_NONE;
    private final View mErrorCntr;
    private final ImageView mIvErrIcon;
    private final TextView mTvErrDesc;
    private final ShimmerFrameLayout mShimmerFrameLayout;
    private final TextView mTvShimmer;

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
        String loadingText = LOADING_TEXT;
        if (loadingText == null) {
            loadingText = SmartInfoStream.getInstance().getAppName();
        }
        mTvShimmer.setText(loadingText);
        mTvShimmer.getPaint().setFakeBoldText(true);
    }

    /**
     * Leaves an error page in place, so a late hide call after loading failed does not remove the
     * retry page.
     */
    public void hideLoadingPage() {
        if (STATE_LOADING == mState) {
            setGone();
        }
    }

    /**
     * Also drops the click listener, icon and text so a hidden view keeps no retry callback or old
     * error content.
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

    public void showLoadErrorPage(View.OnClickListener onRefreshListener) {
        // Uses the default failure message and icon from resources.
        showLoadErrorPage(getResources().getString(R.string.smart_info_fail_load_text), R.drawable.smart_info_loading_detail_fail, onRefreshListener);
    }

    public void showLoadingPage() {
        setState(STATE_LOADING);
        setOnClickListener(null);
        mErrorCntr.setVisibility(GONE);
        setVisibility(VISIBLE);
        mShimmerFrameLayout.setVisibility(VISIBLE);
        mShimmerFrameLayout.d();
    }

    public void showLoadErrorPage(String title, @DrawableRes int resId, View.OnClickListener onRefreshListener) {
        setState(STATE_LOAD_ERROR);
        // The whole overlay becomes the retry target, so a tap anywhere on it calls
        // onRefreshListener.
        this.setOnClickListener(onRefreshListener);
        mIvErrIcon.setImageResource(resId);
        mTvErrDesc.setText(title);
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
        super.onInterceptTouchEvent(ev);
        // Always true, so touches never reach child views and are handled by this view's own
        // onTouchEvent.
        return true;//拦截事件,屏敝触屏，点击
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent still runs so the click listener from the error page fires on tap;
        // returning true keeps the touch from passing to the views underneath.
        super.onTouchEvent(event);
        return true;
    }

    public void setShimmerText(String errorTag) {
        mTvShimmer.setText(errorTag);
    }

    public void showNetErrorPage(View.OnClickListener onRefreshListener) {
        // Same as the error page, with a fixed no-network message and icon.
        showLoadErrorPage("网络未连接，请检查网络设置", R.drawable.smart_info_no_net, onRefreshListener);
    }
}
