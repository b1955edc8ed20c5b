/*
 * Helpers for native ad views: looping attention animations, image loading that picks a scale type
 * from the image's aspect ratio and can add a blurred backdrop, and a title with a trailing icon.
 * Each animation builder wraps its animator in a ViewAnimator and restarts the animator from its
 * end listener while that wrapper reports started, so the loop ends only when it is stopped
 * through the wrapper. fillImage uses shouldSetCenterCrop for both decisions, so the main image's
 * scale type and the choice to load a blurred copy follow the same test.
 */
package com.smart.system.infostream.ui.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.smart.system.commonlib.y;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.glide.BlurTransformation;
import com.smart.system.infostream.ui.UiUtils;
import com.smart.system.infostream.ui.ViewAnimator;

import j3.d_2;

public class Utils {
    /**
     * One cycle uses 300 ms passes; repeat count 3 in REVERSE mode gives four passes (up, down,
     * up, down), 1.2 s in total, ending at scale 1.0.
     */
    public static ViewAnimator buildScaleAnim(@NonNull View view) {
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.02f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.02f)).
                setDuration(300);
        // 重复放大缩小3次，第一次为放大
        oa.setRepeatCount(3);
        // 放大到最大时会逆推缩小到初始值，先执行放大再执行缩小
        oa.setRepeatMode(ObjectAnimator.REVERSE);

        ViewAnimator viewAnimator = new ViewAnimator(oa);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The first run has no delay and every later one waits 3 s, so after the first
                // round a cycle takes 4.2 s.
                if (viewAnimator.isStarted()) {
                    // 放大缩小完成后暂停3s,然后继续执行
                    oa.setStartDelay(3000);
                    oa.start();
                }
            }
        });
        return viewAnimator;
    }

    /**
     * 每隔2s,先缩放，然后垂直方向先往上移动再往下移动
     */
    public static ViewAnimator buildScaleVerticalShakeAnim(@NonNull View view) {
        AnimatorSet as = new AnimatorSet();
        ViewAnimator viewAnimator = new ViewAnimator(as);

        // Four 200 ms passes to 1.04 and back take 0.8 s before the shake starts.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.04F),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.04F)).
                setDuration(200);
        // 重复放大缩小3次，第一次为放大
        scaleAnimator.setRepeatCount(3);
        // 放大到最大时会逆推缩小到初始值，先执行放大再执行缩小
        scaleAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        // The offset is 5 dp through y.dp2px. A negative translationY moves the view up first,
        // then down by the same amount, then back to rest.
        float shakeHeight = y.dp2px(view.getContext(), 5);
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(view, "translationY",
                        0f, -shakeHeight, shakeHeight, 0f)
                .setDuration(500);
        // Two 500 ms runs make the shake last 1 s after its 2 s delay.
        shakeAnimator.setRepeatCount(1);
        shakeAnimator.setStartDelay(2000); // 等缩放动画结束后2s开始

        as.playSequentially(scaleAnimator, shakeAnimator);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // From the second round on, the set also waits 2 s, so a round takes 2 + 0.8 + 2 +
                // 1 = 5.8 s.
                if (viewAnimator.isStarted()) {
                    // 动画完成后暂停2s,然后继续执行
                    as.setStartDelay(2000);
                    as.start();
                }
            }
        });
        return viewAnimator;
    }

    public static ViewAnimator buildVerticalShakeAnim(@NonNull View view) {
        // Uses the same 5 dp up, down and back motion, run twice for 1 s, then repeated after a 3
        // s pause while the wrapper stays started.
        float shakeHeight = y.dp2px(view.getContext(), 5);
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY",
                        0f, -shakeHeight, shakeHeight, 0f)
                .setDuration(500);
        oa.setRepeatCount(1);

        ViewAnimator viewAnimator = new ViewAnimator(oa);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (viewAnimator.isStarted()) {
                    // 抖动完成后暂停3s,然后继续执行
                    oa.setStartDelay(3000);
                    oa.start();
                }
            }
        });
        return viewAnimator;
    }

    public static void fillImage(String logTag, @Nullable String imageUrl,
                                @Nullable ImageView imageView, @Nullable ImageView imageViewBlur,
                                @Nullable float[] centerCropRange) {
        // Nothing loads without a URL or a target view; the blur view and the crop range may be
        // null.
        if (TextUtils.isEmpty(imageUrl) || imageView == null) {
            return;
        }

        d_2.a(SmartInfoStream.getAppCtx())
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (DebugLogUtil.isLogcatEnable()) {
                            DebugLogUtil.d(logTag, "fillAdData onLoadFailed");
                        }
                        // Returning false lets Glide go on with its normal handling, so the target
                        // still receives the result.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (DebugLogUtil.isLogcatEnable()) {
                            DebugLogUtil.d(logTag, "fillAdData onResourceReady resource:%s", resource);
                        }
                        // The blurred copy is requested only when the ratio falls outside the crop
                        // range, which is exactly the case where the main image gets CENTER_INSIDE
                        // and leaves room around it. It is a second load of the same URL.
                        if (imageViewBlur != null) {
                            boolean shouldSetCenterCrop = shouldSetCenterCrop(logTag, resource, centerCropRange);
                            if (DebugLogUtil.isLogcatEnable()) {
                                DebugLogUtil.d(logTag, "fillAdData onResourceReady shouldSetCenterCrop:%s ", shouldSetCenterCrop);
                            }
                            if (!shouldSetCenterCrop) {
                                d_2.a(SmartInfoStream.getAppCtx())
                                        .load(imageUrl)
                                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 16)))
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                if (DebugLogUtil.isLogcatEnable()) {
                                                    DebugLogUtil.d(logTag, "fillAdData onResourceReady 加载高斯模糊图片成功 %s", resource);
                                                }
                                                imageViewBlur.setImageDrawable(resource);
                                            }
                                        });
                            }
                        }
                        return false;
                    }
                })
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        // view is the ImageView passed to the target. Its scale type is set before
                        // the drawable, so the first draw already uses it.
                        if (resource != null) {
                            boolean shouldSetCenterCrop = shouldSetCenterCrop(logTag, resource, centerCropRange);
                            if (DebugLogUtil.DEBUG) {
                                DebugLogUtil.d(logTag, "fillAdData setResource shouldSetCenterCrop:%s ", shouldSetCenterCrop);
                            }
                            // CENTER_CROP是等比放大方式，CENTER_INSIDE是等比缩小或不变
                            view.setScaleType(shouldSetCenterCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.CENTER_INSIDE);
                            imageView.setImageDrawable(resource);
                        }
                    }
                });

    }

    /**
     * Appends two spaces and places the icon span over the first one. For "Ad" the builder holds
     * four characters and the span covers index 2 to 3, so the icon sits right after the text with
     * one space behind it. Bounds are set to the drawable's minimum size because an image span
     * draws within them.
     */
    public static CharSequence newAdTitleSpannable(CharSequence text, Drawable drawable) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);
        ssb.append("  ");
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ssb.setSpan(new UiUtils.CenterImageSpan(drawable),
                ssb.length() - 2, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static boolean shouldSetCenterCrop(String logTag, Drawable resource, @Nullable float[] centerCropRange) {
        if (resource == null) return false;
        int imageWidth = resource.getIntrinsicWidth();
        int imageHeight = resource.getIntrinsicHeight();
        // This is float division, so a zero width gives an infinite or NaN ratio rather than an
        // exception, and NaN fails both range checks.
        float imageHeightWidthRatio = (float) imageHeight / (float) imageWidth;

        if (DebugLogUtil.isLogcatEnable()) {
            DebugLogUtil.d(logTag, "shouldSetCenterCrop imageWidth:%d, imageHeight:%d, 高宽比:%.4f",
                    imageWidth, imageHeight, imageHeightWidthRatio);
        }

        // The height-to-width range {min, max} is inclusive. An image 1280 wide and 720 high gives
        // 0.5625, which lies inside {0.5, 0.8} and gets center crop. A null range, or one without
        // exactly two values, returns false.
        return (centerCropRange != null) && (centerCropRange.length == 2)
                && (imageHeightWidthRatio >= centerCropRange[0])
                && (imageHeightWidthRatio <= centerCropRange[1]);
    }

    /**
     * A parameterised form of the first builder: four passes of duration each to scaleTo and back,
     * then a restart after startDelay, which the first run skips. With 250 ms and 1000 ms, a cycle
     * repeats every 2 s.
     */
    public static ViewAnimator buildScaleAnim(@NonNull View view, float scaleTo, long duration, long startDelay) {
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, scaleTo),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, scaleTo)).
                setDuration(duration);
        // 重复放大缩小3次，第一次为放大
        oa.setRepeatCount(3);
        // 放大到最大时会逆推缩小到初始值，先执行放大再执行缩小
        oa.setRepeatMode(ObjectAnimator.REVERSE);

        ViewAnimator viewAnimator = new ViewAnimator(oa);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (viewAnimator.isStarted()) {
                    // 放大缩小完成后暂停startDelay时间,然后继续执行
                    oa.setStartDelay(startDelay);
                    oa.start();
                }
            }
        });
        return viewAnimator;
    }
}
