/*
 * Overlay with three states kept in mState: none (hidden), loading (the shimmer container with a
 * text) and load error (icon, description and a click listener). Each public show or hide method
 * sets the state, the listener, child visibility and the shimmer container's d() or e() call
 * together, so switching never leaves parts of two states visible. All touches are consumed by
 * this frame, so neither its children nor views beneath it receive them.
 */
package g.g.g.tbl.g.infostream.widget;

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

import g.g.g.tbl.g.infostream.R;
import g.g.g.tbl.g.infostream.SmartInfoStream;

/**
 * 加载的错误提示页
 */
public class NewsCardPagerErrorView extends FrameLayout {

    private static final int STATE_LOAD_ERROR = 2;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NONE = 0;
    /**
     * Read only in the constructor; null falls back to the app name, and a change affects only
     * views created afterwards.
     */
    public static String LOADING_TEXT;
    private final View mErrorCntr;
    private final ImageView mIvErrIcon;
    private final TextView mTvErrDesc;
    private final ShimmerFrameLayout mShimmerFrameLayout;
    private final TextView mTvShimmer;
    private int mState = 0;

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
        mTvShimmer =findViewById(R.id.tvShimmer);
        String tmpStr = LOADING_TEXT;
        if (tmpStr == null) {
            tmpStr = SmartInfoStream.getInstance().getAppName();
        }
        mTvShimmer.setText(tmpStr);
        mTvShimmer.getPaint().setFakeBoldText(true);
    }

    public void hideLoadingPage() {
        // Only the loading state is hidden, so an error page already showing stays up.
        if (STATE_LOADING == mState) {
            setGone();
        }
    }

    public void setGone() {
        setState(STATE_NONE);
        setOnClickListener(null);
        mIvErrIcon.setImageDrawable(null);
        mTvErrDesc.setText(null);
        mErrorCntr.setVisibility(View.GONE);
        mShimmerFrameLayout.setVisibility(View.GONE);
        mShimmerFrameLayout.e();
        setVisibility(GONE);
    }

    public void showLoadErrorPage(View.OnClickListener onClickListener) {
        showLoadErrorPage(getResources().getString(R.string.smart_info_fail_load_text),
                R.drawable.smart_info_loading_detail_fail, onClickListener);
    }

    public void showLoadingPage() {
        setState(STATE_LOADING);
        setOnClickListener(null);
        mErrorCntr.setVisibility(View.GONE);
        setVisibility(VISIBLE);
        mShimmerFrameLayout.setVisibility(View.VISIBLE);
        mShimmerFrameLayout.d();
    }

    public void showLoadErrorPage(String errDesc, int drawableId, View.OnClickListener onClickListener) {
        setState(STATE_LOAD_ERROR);
        // Set on this frame itself, so a tap anywhere on it runs the given action, since the frame
        // receives every touch.
        setOnClickListener(onClickListener);
        mIvErrIcon.setImageResource(drawableId);
        mTvErrDesc.setText(errDesc);
        mErrorCntr.setVisibility(View.VISIBLE);
        mShimmerFrameLayout.setVisibility(View.GONE);
        mShimmerFrameLayout.e();
        setVisibility(VISIBLE);

    }

    private void setState(int state) {
        this.mState = state;
    }

    public TextView getTextView(){
        return mTvErrDesc;
    }

    /**
     * Returning true sends every gesture to this frame's onTouchEvent instead of its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs so the click listener set by showLoadErrorPage fires; returning true
        // keeps the event from reaching views beneath.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * 设置文字的
     * @param shimmerText
     */
    public void setShimmerText(String shimmerText) {
        mTvShimmer.setText(shimmerText);
    }

    /**
     * Same as showLoadErrorPage with a fixed no-network text and icon.
     */
    public void showNetErrorPage(OnClickListener onClickListener) {
        showLoadErrorPage("网络未连接，请检查网络设置", R.drawable.smart_info_no_net, onClickListener);
    }
}
