/*
 * Full-cover overlay for a news card page with three states: gone, loading (a shimmering text
 * placeholder) and load error (icon, description and a retry listener). Each show or hide method
 * sets the state and swaps which inner container is visible. It also starts or stops the shimmer
 * and sets or clears the click listener on the whole view. All touches are intercepted and
 * consumed, so child views and views underneath never receive them, and a tap reaches only this
 * view's own listener.
 */
package c.c.c.tbl.c.infostream.widget;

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

import c.c.c.tbl.c.infostream.R;
import c.c.c.tbl.c.infostream.SmartInfoStream;

import com.smart.system.shimmer.ShimmerFrameLayout;

public class NewsCardPagerErrorView extends FrameLayout{
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOAD_ERROR  = 2;
    private final View mErrorCntr;
    private final ImageView mIvErrIcon;
    private final TextView mTvErrDesc;
    private final ShimmerFrameLayout mShimmerFrameLayout;
    /**
     * Only hideLoadingPage reads it, so a hide request cannot remove an error page.
     */
    private int mState = STATE_NONE;
    private final TextView mTvShimmer;
    /**
     * Read once in each constructor, so setting it affects only views created afterwards; null
     * falls back to the app name from SmartInfoStream.
     */
    public static String LOADING_TEXT;

    public NewsCardPagerErrorView(@NonNull Context context) {
        this(context,null);
    }

    public NewsCardPagerErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.smart_info_news_card_pager_error_view, this);
        mErrorCntr = findViewById(R.id.errorCntr);
        mIvErrIcon = findViewById(R.id.ivErrIcon);
        mTvErrDesc = findViewById(R.id.tvErrDesc);
        mShimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerCntr);
        mTvShimmer = findViewById(R.id.tvShimmer);
        String loadingText = LOADING_TEXT;
        if(loadingText == null){
            loadingText = SmartInfoStream.getInstance().getAppName();
        }
        mTvShimmer.setText(loadingText);
        mTvShimmer.getPaint().setFakeBoldText(true);
    }

    public void setGone(){
        mState = STATE_NONE;
        // Clearing the listener means taps on a gone or loading overlay are consumed with no
        // action.
        setOnClickListener(null);
        mIvErrIcon.setImageDrawable(null);
        mTvErrDesc.setText(null);
        mErrorCntr.setVisibility(View.GONE);
        mShimmerFrameLayout.setVisibility(View.GONE);
        // Stops the shimmer animation so it does not keep running while the overlay is hidden.
        mShimmerFrameLayout.stopShimmer();
        setVisibility(View.GONE);
    }

    public void showLoadingPage(){
        mState = STATE_LOADING;
        setOnClickListener(null);
        mErrorCntr.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        mShimmerFrameLayout.setVisibility(View.VISIBLE);
        mShimmerFrameLayout.startShimmer();
    }


    /**
     * 隐藏正在加载页面，当前为加载中状态时生效
     */
    public void hideLoadingPage(){
        // Guards against a late hide call wiping an error page that replaced the loading page.
        if(STATE_LOADING == mState){
            setGone();
        }
    }

    /**
     * Uses the standard load-failure string and icon from resources.
     */
    public void showLoadErrorPage(OnClickListener listener){
        showLoadErrorPage(getResources().getString(R.string.smart_info_fail_load_text),
                R.drawable.smart_info_loading_detail_fail,listener);
    }

    public void showNetErrorPage(OnClickListener listener){
        showLoadErrorPage("网络未连接，请检查网络设置",R.drawable.smart_info_no_net,listener);
    }

    /**
     * 显示加载错误页面
     * @param desc 错误描述
     * @param errIcon 错误图标
     * @param l 点击重新加载
     */
    public void showLoadErrorPage(String desc,@DrawableRes int errIcon,OnClickListener l){
        mState = STATE_LOAD_ERROR;
        // The listener sits on the whole overlay, so a tap anywhere on the error page triggers the
        // retry.
        setOnClickListener(l);
        mIvErrIcon.setImageResource(errIcon);
        mTvErrDesc.setText(desc);
        mErrorCntr.setVisibility(View.VISIBLE);
        mShimmerFrameLayout.setVisibility(View.GONE);
        mShimmerFrameLayout.stopShimmer();
        setVisibility(View.VISIBLE);
    }

    public void setShimmerText(String desc){
        mTvShimmer.setText(desc);
    }

    private void setState(int state){
        this.mState = state;
    }

    public TextView getTextView(){
        return mTvErrDesc;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every touch, including the first DOWN, away from the children, so
        // they never receive input.
        super.onInterceptTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super dispatches a click to the listener if one is set; returning true consumes the
        // touch even without a listener, so views behind get nothing.
        super.onTouchEvent(event);
        return true;
    }
}
