package com.smart.app.jijia.xin.todayBigLook.ui.ballwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import balls.BallItemHelper;

/**
 * The floating balls over the home screen, at its lower right edge. The target ball (the main ball)
 * shows alone; a long click on it unfolds the other available balls above it, and a click on any ball
 * opens it and folds them again. Type 2 balls show the weather, all others an image or animation.
 */
public class BallsViewContainer extends FrameLayout {
    public static final int TYPE_WEATHER = 2;
    private final List<BaseBallView> ballViews = new ArrayList<>();
    private OnBallClickListener listener;
    @Nullable
    private BallBean targetBall;
    private boolean unfolded;
    @Nullable
    private TextView guideView;

    public BallsViewContainer(Context context) {
        super(context);
        setClipChildren(false);
    }

    public void setOnBallClickListener(OnBallClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the balls (null: none) and shows target as the main ball. */
    public void setBalls(@Nullable List<BallBean> balls, @Nullable BallBean target) {
        for (BaseBallView view : ballViews) {
            removeView(view);
        }
        ballViews.clear();
        unfolded = false;
        if (balls != null) {
            for (BallBean ball : balls) {
                BaseBallView view = ball.getType() == TYPE_WEATHER
                        ? new WeatherBallView(getContext(), ball) : new CommonBallView(getContext(), ball);
                bindEvents(view);
                ballViews.add(view);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
                addView(view, lp);
            }
        }
        setTargetBall(target);
    }

    /** Makes target the main ball (folded); null hides every ball. */
    public void setTargetBall(@Nullable BallBean target) {
        targetBall = target;
        unfolded = false;
        layoutBalls();
    }

    private void bindEvents(BaseBallView view) {
        view.setOnClickListener(v -> {
            BallBean bean = view.getBallBean();
            if (listener != null) {
                listener.onBallClick(view, bean);
            }
            if (unfolded) {
                setTargetBall(bean);
            }
        });
        view.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onBallLongClick(view, view.getBallBean());
            }
            if (guideView != null) {
                removeView(guideView);
                guideView = null;
                if (listener != null) {
                    listener.onLongClickGuideCompleted();
                }
            }
            unfolded = !unfolded;
            layoutBalls();
            return true;
        });
        view.setOnBallViewListener(() -> {
            view.disable();
            if (view.isMainBall()) {
                setVisibility(View.INVISIBLE);
            }
        });
    }

    /** The main ball at the bottom; when unfolded, the other available balls stacked above it. */
    private void layoutBalls() {
        float density = getResources().getDisplayMetrics().density;
        int step = (int) (72 * density);
        int index = 0;
        for (BaseBallView view : ballViews) {
            BallBean bean = view.getBallBean();
            boolean main = targetBall != null && targetBall.equals(bean);
            boolean show = main || (unfolded && BallItemHelper.isAvailable(bean));
            view.setMainBall(main);
            view.setFirstBall(main);
            view.setBtnCloseVisible(main && !unfolded);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.bottomMargin = (int) (120 * density) + (main || !show ? 0 : step * (++index));
            lp.rightMargin = (int) (12 * density);
            view.setLayoutParams(lp);
            boolean wasShown = view.isUserVisible();
            view.setVisibility(show ? View.VISIBLE : View.GONE);
            view.setExpanded(show);
            if (!wasShown && view.isUserVisible() && listener != null) {
                listener.onBallExposure(view, bean);
            }
        }
    }

    /** Whether the balls were unfolded at the time of a click (for the click report). */
    public Boolean getReportExtra() {
        return unfolded;
    }

    /** A hint beside the main ball until the first long click. */
    public void showLongClickGuide() {
        if (guideView != null || targetBall == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        guideView = new TextView(getContext());
        guideView.setText("长按悬浮球，查看更多");
        guideView.setTextColor(Color.WHITE);
        guideView.setBackgroundColor(0xCC222222);
        int pad = (int) (8 * density);
        guideView.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        lp.bottomMargin = (int) (140 * density);
        lp.rightMargin = (int) (84 * density);
        addView(guideView, lp);
    }

    public void onPause() {
        for (BaseBallView view : ballViews) {
            view.setSuppressed(true);
        }
    }

    public void onResume() {
        for (BaseBallView view : ballViews) {
            view.setSuppressed(false);
        }
    }

    public interface OnBallClickListener {
        void onLongClickGuideCompleted();

        void onBallLongClick(BaseBallView view, BallBean bean);

        void onBallClick(BaseBallView view, BallBean bean);

        void onBallExposure(BaseBallView view, BallBean bean);
    }
}
