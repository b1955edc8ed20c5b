/*
 * Overlay that switches between three states: hidden, a loading placeholder with shimmer text, and
 * an error page with an icon, a message and a retry click. mState records which of these is
 * showing, so hideLoadingPage hides only the loading placeholder. While visible, the overlay takes
 * every touch, blocking both the views beneath it and its own children. Taps go to the click
 * listener set by the error page.
 */
package d.d.d.tbl.d.infostream.widget;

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

import d.d.d.tbl.d.infostream.R;
import d.d.d.tbl.d.infostream.SmartInfoStream;

public class NewsCardPagerErrorView extends FrameLayout{

    private final View mErrorCntr;
    private final ImageView mIvErrIcon;
    private final TextView mTvErrDesc;

    private final ShimmerFrameLayout mShimmerFrameLayout;

    private final TextView mTvShimmer;
    /**
     * Read only when a view is constructed, with the app name used when it is null; changing it
     * later leaves existing views as they are, and setShimmerText updates those.
     */
    public static String LOADING_TEXT;
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOAD_ERROR = 2;

    private int mState = STATE_NONE;

    public NewsCardPagerErrorView(@NonNull Context context) {
        this(context, null);
    }


    /**
     * An error page shown after loading started stays visible, since only the loading state is
     * hidden here.
     */
    public void hideLoadingPage() {
        if (STATE_LOADING == mState) {
            setGone();
        }
    }

    /**
     * Also clears the click listener, icon and text, so a hidden view holds no retry callback or
     * drawable.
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

    public void showNetErrorPage(OnClickListener onClickListener) {
        showLoadErrorPage("网络未连接，请检查网络设置", R.drawable.smart_info_no_net, onClickListener);
    }

    public void showLoadErrorPage(OnClickListener onClickListener) {
        showLoadErrorPage(getResources().getString(R.string.smart_info_fail_load_text),
                R.drawable.smart_info_loading_detail_fail, onClickListener);
    }

    public void showLoadingPage() {
        setState(STATE_LOADING);
        // With the listener removed, taps on the loading placeholder are taken without any
        // callback.
        setOnClickListener(null);
        mErrorCntr.setVisibility(GONE);
        setVisibility(VISIBLE);
        mShimmerFrameLayout.setVisibility(VISIBLE);
        mShimmerFrameLayout.d();
    }

    /**
     * Returning true intercepts every event, so children never receive touches and this view's
     * onTouchEvent handles them instead.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent still runs, so the click listener fires on a tap, and returning true
        // stops the event from reaching the views behind the overlay.
        super.onTouchEvent(event);
        return true;
    }

    public NewsCardPagerErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.smart_info_news_card_pager_error_view, this);
        mErrorCntr = findViewById(R.id.errorCntr);
        mIvErrIcon = (ImageView) findViewById(R.id.ivErrIcon);
        mTvErrDesc = (TextView) findViewById(R.id.tvErrDesc);

        mShimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerCntr);

        mTvShimmer = (TextView) findViewById(R.id.tvShimmer);

        String loadingText;
        if (LOADING_TEXT != null) {
            loadingText = LOADING_TEXT;
        } else {
            loadingText = SmartInfoStream.getInstance().getAppName();
        }
        mTvShimmer.setText(loadingText);
        mTvShimmer.getPaint().setFakeBoldText(true);
    }

    /**
     * A tap runs the listener, but the view stays on the error page until the caller calls
     * showLoadingPage or setGone.
     */
    public void showLoadErrorPage(String msg, int icon, OnClickListener onClickListener) {
        setState(STATE_LOAD_ERROR);
        setOnClickListener(onClickListener);
        mIvErrIcon.setImageResource(icon);
        mTvErrDesc.setText(msg);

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

    public void setShimmerText(String shimmerText) {
        mTvShimmer.setText(shimmerText);
    }

}
