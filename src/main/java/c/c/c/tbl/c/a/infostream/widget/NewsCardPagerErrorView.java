/*
 * Overlay for a news pager with three states: hidden, a loading placeholder with shimmering text,
 * and an error page with icon, message and a tap handler for the whole view. mState is read only
 * by hideLoadingPage, so a caller hiding the loader leaves an error page in place. Each show
 * method resets the other state's views and listener, so switching between them in any order
 * leaves a consistent display. All touches are consumed here, so nothing underneath reacts while
 * the overlay is showing.
 */
package c.c.c.tbl.c.a.infostream.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.feed.sdk.tbl.lib.core.infostream.SmartInfoStream;
import com.feed.sdk.tbl.lib.infostream.R;

import com.smart.system.shimmer.ShimmerFrameLayout;

public class NewsCardPagerErrorView extends FrameLayout {
    private static final int STATE_NONE = 0;
    /**
     * 加载中
     */
    private static final int STATE_LOADING = 1;
    /**
     * 加载错误
     */
    private static final int STATE_LOAD_ERROR = 2;

    private final View mErrorCntr;
    private final ShimmerFrameLayout mShimmerFrameLayout;
    private final ImageView mIvErrIcon;
    private final TextView mTvErrDesc;
    private int mState = STATE_NONE;
    private final TextView mTvShimmer;
    /**
     * Read only in the constructor, so changing it affects views created afterwards. A null value
     * falls back to the SDK's app name.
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
        String text = LOADING_TEXT;
        if (text == null) {
            text = SmartInfoStream.getInstance().getAppName();
        }
        mTvShimmer.setText(text);
        mTvShimmer.getPaint().setFakeBoldText(true);
    }

    public void hideLoadingPage() {
        // Example: after showLoadErrorPage, calling this does nothing and the error page stays
        // visible.
        if (STATE_LOADING == mState) {
            setGone();
        }
    }

    public void setGone() {
        setState(STATE_NONE);
        // Drops the tap handler so that a hidden view cannot run it.
        setOnClickListener(null);

        mIvErrIcon.setImageDrawable(null);
        mTvErrDesc.setText(null);
        mErrorCntr.setVisibility(GONE);

        mShimmerFrameLayout.setVisibility(GONE);
        mShimmerFrameLayout.e();

        setVisibility(GONE);
    }

    public void showLoadErrorPage(OnClickListener onClickListener) {
        // Uses the generic failure text and icon.
        showLoadErrorPage(getResources().getString(R.string.smart_info_fail_load_text), R.drawable.smart_info_loading_detail_fail, onClickListener);
    }

    public void showLoadingPage() {
        setState(STATE_LOADING);

        // Clears any tap handler left over from an error page, so a tap during loading does not
        // run it.
        setOnClickListener(null);
        mErrorCntr.setVisibility(GONE);
        setVisibility(VISIBLE);
        mShimmerFrameLayout.setVisibility(VISIBLE);
        mShimmerFrameLayout.d();
    }

    public void showLoadErrorPage(String errorMessage, int resId, OnClickListener onClickListener) {
        setState(STATE_LOAD_ERROR);

        // The whole overlay is the tap target, not the icon or the text.
        setOnClickListener(onClickListener);
        mIvErrIcon.setImageResource(resId);
        mTvErrDesc.setText(errorMessage);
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

    /**
     * 拦截事件，防止Error页面下新闻页面下一个按钮能够点击
     *
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this view's onTouchEvent, so child views never
        // receive one.
        super.onInterceptTouchEvent(ev);
        return true;
    }

    /**
     * 拦截事件，防止Error页面下新闻页面下一个按钮能够点击
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still detects taps for the error listener; returning true consumes the event even
        // when no listener is set.
        super.onTouchEvent(event);
        return true;
    }

    public void setShimmerText(String text) {
        mTvShimmer.setText(text);
    }

    public void showNetErrorPage(OnClickListener onClickListener) {
        showLoadErrorPage("网络未连接，请检查网络设置", R.drawable.smart_info_no_net, onClickListener);
    }
}
