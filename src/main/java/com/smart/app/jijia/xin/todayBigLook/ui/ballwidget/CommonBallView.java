/*
 * Ball that shows either a Lottie animation loaded from a URL or a static image loaded with Glide,
 * whichever its BallBean supplies. bindBall runs at construction and again on refreshBall, and
 * skips the reload when the chosen URL is unchanged. The animation plays only while the base class
 * reports the ball as shown, and setUserVisible pauses or resumes it on each transition. A click
 * on the close button is forwarded to the BallViewListener.
 */
package com.smart.app.jijia.xin.todayBigLook.ui.ballwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import android.text.TextUtils;

import com.airbnb.lottie.LottieListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.smart.app.jijia.xin.todayBigLook.databinding.TblFloatBallViewBinding;

import report.ErrorLogger;

import util.AppLogger;

public class CommonBallView  extends BaseBallView implements View.OnClickListener {
    private TblFloatBallViewBinding binding;
    private String lastAnimUrl;
    private String lastImageUrl;
    /**
     * Lottie reports URL load or parse failures here; they are only logged, so the ball stays in
     * place with no content.
     */
    private LottieListener<Throwable> animationFailureListener = new LottieListener<Throwable>() {
        @Override
        public void onResult(Throwable e) {
            ErrorLogger.error(tag,"animationView.onResult", e);
        }
    };

    public CommonBallView(@NonNull Context context, BallBean ballBean)
    {
        super(context,ballBean);
        binding = TblFloatBallViewBinding.inflate(LayoutInflater.from(context), this);
        binding.btnClose.setOnClickListener(this);
        binding.animationView.setFailureListener(animationFailureListener);
        // Binding must come after inflation because bindBall writes to the inflated views.
        bindBall(ballBean);
    }

    @Override
    public void refreshBall() {
        super.refreshBall();
        bindBall(getBallBean());
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnClose && ballViewListener != null) {
            ballViewListener.onCloseClicked();
        }
    }

    @Override
    public void setUserVisible(boolean visible) {
        super.setUserVisible(visible);

        // The animation view is VISIBLE only in animation mode; in image mode there is nothing to
        // play or pause.
        if (isViewVisible(binding.animationView)) {
            if (visible) {
                binding.animationView.playAnimation();
            } else {
                binding.animationView.pauseAnimation();
            }
        }
    }

    public void bindBall(BallBean ball){
        final String animUrl = ball.getAnimUrl();
        final String imageUrl = ball.getImageUrl();

        // The animation URL wins over the image URL. A blank or whitespace-only value counts as
        // absent and falls through to the image branch. If both are blank, nothing changes and the
        // previous content stays.
        if (!TextUtils.isEmpty(animUrl) && !animUrl.trim().isEmpty()) {
            // The same URL as last time returns early, so refreshBall doesn't reload or restart
            // the running animation.
            if (animUrl.equals(lastAnimUrl)) {
                AppLogger.log(tag, "fillBall 相同 mAnimUrl");
                return;
            }
            lastAnimUrl = animUrl;
            // Clearing the other mode's URL means that switching back to an image later reloads
            // it, even if that image URL is the same as before.
            lastImageUrl = null;
            binding.animationView.setVisibility(View.VISIBLE);
            binding.animationView.setAnimationFromUrl(animUrl);
            binding.image.setVisibility(View.GONE);
            // Start playing at once only if the ball is already shown; otherwise the later
            // setUserVisible(true) starts it.
            if(isUserVisible()){
                binding.animationView.playAnimation();
            }
        } else if (!TextUtils.isEmpty(imageUrl) && !imageUrl.trim().isEmpty()) {
            if (imageUrl.equals(lastImageUrl)) {
                AppLogger.log(tag, "fillBall 相同 mImageUrl");
                return;
            }
            lastImageUrl = imageUrl;
            // Mirrors the animation branch: forget the animation URL so a later switch back to
            // animation reloads it.
            lastAnimUrl = null;
            binding.image.setVisibility(View.VISIBLE);
            binding.animationView.setVisibility(View.GONE);

            RequestManager load = Glide.with(getContext());
            load.load(imageUrl).into(binding.image);
        }
    }

    private boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setBtnCloseVisible(boolean visible){
        binding.btnClose.setVisibility(visible ? VISIBLE : GONE);
    }
}
