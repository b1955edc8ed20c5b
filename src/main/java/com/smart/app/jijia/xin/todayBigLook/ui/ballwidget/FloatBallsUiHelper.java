/*
 * Singleton that places one BallsViewContainer over the current activity's container view, feeds
 * it the ball list and chooses which ball to target. Data flows from setBalls to refreshBalls,
 * which creates or moves the container, prepares the balls, picks a target with findTargetBall and
 * hands both to the container. TaskScheduler time changes re-run only the preparation and target
 * choice. Visibility is driven by a set of hide reasons: the container is visible only when no
 * reason remains. Click and long-press guide state live in a lazily loaded SharePrefParams, which
 * is written back after each change.
 */
package com.smart.app.jijia.xin.todayBigLook.ui.ballwidget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.smart.app.jijia.xin.todayBigLook.MyApplication;
import com.smart.system.commonlib.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.AppLogger;
import app.startup.PrefsHelper;

import active.ActiveEvents;

import balls.BallItemHelper;

import util.ClassUtils;

import schedule.TaskScheduler;

public class FloatBallsUiHelper implements TaskScheduler.OnTimeChangedListener {
    private static final FloatBallsUiHelper INSTANCE = new FloatBallsUiHelper();

    /**
     * The list object is never replaced; setBalls clears it and copies into it.
     */
    private List<BallBean> balls = new ArrayList<>();
    private SharePrefParams prefParams; // 保存引导完成情况、最后一次点击的球id及是否长按过球

    @Nullable
    private Activity activity;
    private ViewGroup container;
    /**
     * Mirrors whether hideReasons is empty. It starts true and is applied to the container when
     * ensureContainer creates it.
     */
    private boolean visible = true;
    /**
     * Only the presence of a key matters; each key is a reason currently hiding the balls.
     */
    private HashMap<String, Boolean> hideReasons = new HashMap<>();
    private BallsViewContainer ballsContainer;

    private FloatBallsUiHelper() {
        TaskScheduler.getInstance().addListener(this);
    }

    /**
     * Prefers the last clicked ball if it is still available, otherwise takes the first available
     * ball in list order, and returns null if none is available. For example, with last id "b",
     * list [a, b, c], b unavailable and a available, the result is a.
     */
    @Nullable
    private BallBean findTargetBall(List<BallBean> balls, @Nullable String lastBallId){
        BallBean targetBall = null;
        if (lastBallId != null) {
            targetBall = ClassUtils.find(balls, ball -> lastBallId.equals(ball.getId()));
        }

        if(targetBall != null && BallItemHelper.isAvailable(targetBall)){
            return targetBall;
        }
        int size = balls.size();
        for (int i = 0; i < size; i++) {
            BallBean bean = balls.get(i);
            if(BallItemHelper.isAvailable(bean)){
                return bean;
            }
        }
        return null;
    }

    private SharePrefParams getPrefParams()
    {
        // Loaded from preferences once. After that, the in-memory object is the source of truth,
        // and every change is written back through savePrefParams.
        if (prefParams == null)
        {
            SharePrefParams stored = PrefsHelper.getObject("ball_widget_prefs", new TypeToken<SharePrefParams>()
            {
            }.getType());
            // Missing stored data falls back to defaults: guide not completed, no last click and
            // no long press.
            prefParams = (stored != null) ? stored : new SharePrefParams();
        }
        return prefParams;
    }

    /**
     * The stored id makes findTargetBall prefer this ball next time, and it is one of the
     * conditions for showing the long-press guide in onActivityResume.
     */
    private void saveLastClickBall(BallBean bean) {
        BallItemHelper.openBall(activity,bean);
        SharePrefParams prefParams = getPrefParams();
        prefParams.setLastClickBallId(bean.getId());
        savePrefParams(prefParams);
    }

    /**
     * Built on the application context, so the single container can be moved between activities
     * instead of being recreated for each one.
     */
    private void ensureContainer() {
        Context context = MyApplication.getInstance();
        if (ballsContainer == null){
            ballsContainer = new BallsViewContainer(context);
            // Apply the current visibility now, because setVisibleForReason only updates a
            // container that already exists.
            ballsContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            ballsContainer.setOnBallClickListener(new BallsViewContainer.OnBallClickListener() {
                @Override
                public void onLongClickGuideCompleted() {
                    SharePrefParams prefParams = getPrefParams();
                    prefParams.setLongClickGuideCompleted(true);
                    savePrefParams(prefParams);
                }

                @Override
                public void onBallLongClick(BaseBallView view, BallBean bean) {
                    SharePrefParams prefParams = getPrefParams();
                    // A long press is recorded only while the guide is still pending; once the
                    // guide is completed, the flag is left alone.
                    if (!prefParams.isLongClickGuideCompleted()) {
                        prefParams.setHasLongClickBall(true);
                        savePrefParams(prefParams);
                    }
                    ActiveEvents.reportWidgetLongPress(bean, view.isMainBall());
                }

                @Override
                public void onBallClick(BaseBallView view, BallBean bean) {
                    saveLastClickBall(bean);
                    ActiveEvents.reportWidgetClick(bean, view.isMainBall(), "entry", ballsContainer.getReportExtra(), null);
                }

                @Override
                public void onBallExposure(BaseBallView view, BallBean bean) {
                    ActiveEvents.reportWidgetExposure(view.getBallBean(), view.isMainBall());
                }
            });
        }
        // The container is added only if it is not already a child of the current container. It is
        // removed from any old parent first, because Android refuses to add a view that still has
        // a parent.
        if (this.container != null && this.container.indexOfChild(this.ballsContainer) == -1) {
            ClassUtils.removeFromParent(this.ballsContainer);
            ViewUtils.addView(this.container, this.ballsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), 999);
        }
    }

    private void refreshBalls(List<BallBean> balls) {
        SharePrefParams prefParams = getPrefParams();
        // A non-empty list creates or attaches the container and clears the "checkBallsEmpty" hide
        // reason. An empty list clears the container's balls and adds that reason, so the balls go
        // invisible.
        if(!balls.isEmpty()){
            ensureContainer();

            BallItemHelper.prepareBalls(MyApplication.getInstance(), balls);
            BallBean targetBall = findTargetBall(balls, prefParams.getLastClickBallId());

            this.ballsContainer.setBalls(balls, targetBall);
            this.setVisibleForReason("checkBallsEmpty", true);
        }else{
            if(this.ballsContainer != null){
                this.ballsContainer.setBalls(null, null);
            }
            this.setVisibleForReason("checkBallsEmpty", false);
        }
    }

    @Override
    public void onTimeChanged() {
        AppLogger.log("FloatBallsUiHelper", "onTimeChanged");
        // Uses the cached list and never creates the container; only the target ball is re-chosen,
        // since availability may have changed with time.
        List<BallBean> balls = this.balls;
        if (!ClassUtils.isEmpty(balls)) {
            final Context context = MyApplication.getInstance();
            BallItemHelper.prepareBalls(context, balls);
            BallBean targetBall = findTargetBall(balls, getPrefParams().getLastClickBallId());
            if (this.ballsContainer != null) {
                this.ballsContainer.setTargetBall(targetBall);
            }
        }
    }

    public void attachToActivity(Activity activity, ViewGroup container) {
        // The feature flag defaults to on; when it is off, nothing is attached.
        final boolean ballWidgetEnable = PrefsHelper.getBoolean("ball_widget_enable", true);
        if (!ballWidgetEnable) {
            AppLogger.log("FloatBallsUiHelper", "attachToActivity isAppMarketAuditMode return");
            return;
        }
        // Attaching the same activity again is ignored. A new activity replaces the container
        // target, and refreshBalls then moves the ball view into it.
        if (this.activity != activity) {
            this.activity = activity;
            this.container = container;
            refreshBalls(balls);
        }
    }

    public void detachFromActivity(Activity activity) {
        // A detach from an activity other than the current one is ignored, so a late callback from
        // an older activity can't remove the balls from a newer one.
        if (this.activity == activity) {
            ClassUtils.removeFromParent(ballsContainer);
            this.activity = null;
            this.container = null;
        }
    }

    public void onActivityPause(Activity activity) {
        if (this.activity == activity) {
            if (ballsContainer != null) {
                ballsContainer.onPause();
            }
        }
    }

    public void onActivityResume(Activity activity) {
        if (this.activity == activity) {
            final boolean ballWidgetEnable = PrefsHelper.getBoolean("ball_widget_enable", true);
            if (ballWidgetEnable) {
                if (ballsContainer != null) {
                    ballsContainer.onResume();

                    // 【长按引导参数】是否长按到过球，是否最后点击的球,引导是否完成
                    final SharePrefParams prefParams = getPrefParams();
                    AppLogger.logf("FloatBallsUiHelper", "onActivityResume [长按引导参数]:%s ", prefParams);
                    // The guide appears only when the user has clicked a ball, has never
                    // long-pressed one, and the guide is not yet completed.
                    if (!prefParams.isLongClickGuideCompleted() && prefParams.getLastClickBallId() != null && !prefParams.isHasLongClickBall()) {
                        ballsContainer.showLongClickGuide();
                    }
                }
            } else {
                // If the flag was turned off while this activity is showing, the balls are removed
                // on resume.
                detachFromActivity(this.activity);
            }
        }
    }

    public void setVisibleForReason(String reason, boolean visible) {
        AppLogger.logf("FloatBallsUiHelper", "setVisible reason[%s], mVisible[%s]-enable[%s]", reason, this.visible, visible);
        // Each reason is added when hiding and removed when showing. With "checkBallsEmpty" and
        // one other reason both hiding, clearing one still leaves the balls INVISIBLE.
        if ( visible) {
            this.hideReasons.remove(reason);
        } else {
            this.hideReasons.put(reason, false);
        }
        final boolean isAllVisibleNow = this.hideReasons.isEmpty();
        if (this.visible != isAllVisibleNow) {
            this.visible = isAllVisibleNow;
            // INVISIBLE rather than GONE hides the balls while keeping the container in the view
            // hierarchy.
            if (isAllVisibleNow) {
                if (this.ballsContainer != null) {
                    this.ballsContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (this.ballsContainer != null) {
                    this.ballsContainer.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void setBalls(List<BallBean> balls) {
        // The list equality check compares elements, so passing an equal list skips the clear and
        // refresh.
        if (!this.balls.equals(balls)) {
            this.balls.clear();
            ClassUtils.addAll(this.balls, balls);
            refreshBalls(this.balls);
        }
    }

    public static FloatBallsUiHelper getInstance() {
        return INSTANCE;
    }

    private void savePrefParams(SharePrefParams prefParams) {
        PrefsHelper.putObject("ball_widget_prefs", prefParams);
    }
}
