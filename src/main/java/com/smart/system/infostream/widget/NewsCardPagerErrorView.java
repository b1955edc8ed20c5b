/*
 * Covers a card pager or detail page with one of two faces, a loading label in the shimmer
 * container or an error icon with text, and tracks which one in a three-value state. The show
 * methods switch the face and set the whole view's click listener, so on the error face a tap
 * anywhere runs the given listener, while the loading face clears it. setGone resets everything.
 * The conditional hides act only in their own state, so a late hideLoading does not remove an
 * error page shown after it.
 */
package com.smart.system.infostream.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.infostream.R;

/**
 * Overlay for a card pager or a detail page that shows either a loading label or an error icon
 * with text. It swallows all touches while visible; on the error page a tap anywhere retries.
 */
public class NewsCardPagerErrorView extends FrameLayout {
    /**
     * Read only in the constructor: changing it later leaves existing views as they are, and when
     * it is null the application's label is shown instead.
     */
    public static String LOADING_TEXT;
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOAD_ERROR = 2;
    private final TextView mTvErrDesc;
    private final TextView mTvShimmer;
    private final ImageView mIvErrIcon;
    private final View mErrorCntr;
    private final View mShimmerFrameLayout;
    /**
     * Only hideLoadingPage and hideError read this, to decide whether their face is the one being
     * shown.
     */
    private int mState = STATE_NONE;
    @Nullable
    private OnClickListener retryListener;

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
        CharSequence loadingText = LOADING_TEXT != null ? LOADING_TEXT : context.getApplicationInfo().loadLabel(context.getPackageManager());
        mTvShimmer.setText(loadingText);
        mTvShimmer.getPaint().setFakeBoldText(true);
    }

    public void hideLoadingPage() {
        if (STATE_LOADING == mState) {
            setGone();
        }
    }

    public void hideLoading() {
        hideLoadingPage();
    }

    /**
     * Clears the click listener as well as the icon and text, so a hidden overlay keeps no stale
     * retry action or error content.
     */
    public void setGone() {
        setState(STATE_NONE);
        setOnClickListener(null);
        mIvErrIcon.setImageDrawable(null);
        mTvErrDesc.setText(null);
        mErrorCntr.setVisibility(GONE);
        mShimmerFrameLayout.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void hide() {
        setGone();
    }

    public void hideError() {
        if (STATE_LOAD_ERROR == mState) {
            setGone();
        }
    }

    public void dismiss() {
        setGone();
    }

    public void reset() {
        setGone();
    }

    public void onPause() {
    }

    public void showLoadErrorPage(OnClickListener listener) {
        showLoadErrorPage(getResources().getString(R.string.smart_info_fail_load_text), R.drawable.smart_info_loading_detail_fail, listener);
    }

    /**
     * The listener goes on the frame itself: since every touch is intercepted, a tap anywhere on
     * the overlay clicks it. With a null listener, as showEmpty allows, taps do nothing but are
     * still swallowed.
     */
    public void showLoadErrorPage(String text, int errIcon, OnClickListener listener) {
        setState(STATE_LOAD_ERROR);
        setOnClickListener(listener);
        mIvErrIcon.setImageResource(errIcon);
        mTvErrDesc.setText(text);
        mErrorCntr.setVisibility(VISIBLE);
        mShimmerFrameLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showError(OnClickListener listener) {
        showLoadErrorPage(listener);
    }

    public void showError(String text, int errIcon, OnClickListener listener) {
        showLoadErrorPage(text, errIcon, listener);
    }

    /**
     * Error page whose tap runs the listener set by setRetryListener.
     */
    public void showError(String text) {
        // retryListener is read at this call, so a later setRetryListener does not change the
        // action of a page already shown.
        showLoadErrorPage(text, R.drawable.smart_info_loading_detail_fail, retryListener);
    }

    public void showRetry(OnClickListener listener) {
        showLoadErrorPage(listener);
    }

    public void showEmpty(String text, int icon, @Nullable OnClickListener listener) {
        showLoadErrorPage(text, icon, listener);
    }

    public void setRetryListener(@Nullable OnClickListener listener) {
        this.retryListener = listener;
    }

    public void setOnRetryListener(@Nullable OnClickListener listener) {
        setRetryListener(listener);
    }

    /**
     * Removing the listener keeps a tap during loading from retrying. The old error icon and text
     * stay set, only hidden with their container.
     */
    public void showLoadingPage() {
        setState(STATE_LOADING);
        setOnClickListener(null);
        mErrorCntr.setVisibility(GONE);
        setVisibility(VISIBLE);
        mShimmerFrameLayout.setVisibility(VISIBLE);
    }

    public void showLoading() {
        showLoadingPage();
    }

    private void setState(int state) {
        mState = state;
    }

    public TextView getTextView() {
        return mTvErrDesc;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The result of super is ignored. Returning true sends every touch to this view's own
        // onTouchEvent, so the child views never receive one.
        super.onInterceptTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super still dispatches the click to the listener, and returning true consumes the touch
        // even with no listener, so nothing beneath the visible overlay gets it.
        super.onTouchEvent(ev);
        return true;
    }

    public void setShimmerText(String text) {
        mTvShimmer.setText(text);
    }

    public void showNetErrorPage(OnClickListener listener) {
        showLoadErrorPage(getResources().getString(R.string.smart_info_no_net), R.drawable.smart_info_no_net, listener);
    }
    public void showLoadError(OnClickListener listener) {
        showLoadErrorPage(listener);
    }

    public void showErrorView(OnClickListener listener) {
        showLoadErrorPage(listener);
    }

    public void showNetworkError(OnClickListener listener) {
        showNetErrorPage(listener);
    }

    public void showNetErrorView(OnClickListener listener) {
        showNetErrorPage(listener);
    }
}
