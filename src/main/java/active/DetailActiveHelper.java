/*
 * Counts detail-page visits toward two configurable goals, custom activation and next-day
 * retention, and reports when either goal is met. onActivityCreate reads the cached config and the
 * ActiveCounter state. When a goal's duration is 0, each create counts once right away; when it is
 * positive, a runnable is prepared, which onActivityResume posts with the configured delay and
 * which pause and destroy remove. The owning activity must forward create, resume, pause and
 * destroy for timed counting to work. Meeting a goal marks it in ActiveCounter and calls
 * uploadOnce, which sends the event at most once per process.
 */
package active;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.todayBigLook.AppConfigCache;
import com.smart.app.jijia.xin.todayBigLook.network.resp.CfgGetResponse;

import util.AppLogger;

import util.ClassUtils;

public class DetailActiveHelper {

    private static final String TAG = "DetailPageActiveHelper";

    /**
     * Static, so it is shared by every instance. Once either goal triggers an upload, no later
     * detail page sends the event again until the process restarts.
     */
    private static boolean uploaded;

    /**
     * Bound to the main looper, so the timed runnables run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private Runnable runnableUploadActive;
    @Nullable
    private Runnable runnableUploadActiveNextDay;

    public void onActivityCreate(Activity activity) {
        CfgGetResponse.Cfg cfg = AppConfigCache.getInstance().getCfg();

        // True means activation was already reported, so the activation branch below is skipped
        // entirely.
        boolean reportActive = ActiveCounter.getInstance().isCustomActiveUploaded();
        int frequency = cfg.getUploadCustomActiveFrequency();
        int duration = cfg.getUploadCustomActiveDuration();

        boolean canUploadNextDay = ActiveCounter.getInstance().canUploadNextDayActive();

        if (AppLogger.enabled) {
            AppLogger.log(TAG, "onCreate \u81ea\u5b9a\u4e49\u6fc0\u6d3b frequency[%d], duration[%d], \u81ea\u5b9a\u4e49\u6fc0\u6d3b\u662f\u5426\u56de\u4f20\u6210\u529f\uff1a%s\uff0c canUploadNextDayActive[%s]", frequency, duration, reportActive, canUploadNextDay);
        }

        // 自定义激活
        if (!reportActive) {
            // 详情页次数
            if (duration == 0) {
                ActiveCounter.getInstance().increaseActiveCount();
                int count = ActiveCounter.getInstance().getActiveCount();
                if (AppLogger.enabled) {
                    AppLogger.log(TAG, "\u81ea\u5b9a\u4e49\u6fc0\u6d3b\uff0c\u8fbe\u5230\u4e00\u5b9a\u6b21\u6570 [%d] frequency[%d]", count, frequency);
                }

                // With frequency 3, the third page created makes count 3 and meets the goal. A
                // frequency of 0 or less never triggers on this path.
                if (frequency > 0 && count >= frequency) {
                    ActiveCounter.getInstance().markActiveMet();
                    // 上传事件
                    uploadOnce(frequency, duration);
                }

            }
            // 详情页时间
            else if (duration > 0) {
                // The runnable is only built here; its delay starts in onActivityResume. A
                // negative duration matches neither branch and counts nothing.
                runnableUploadActive = () -> runCustomActive(frequency, duration);
            }
        }

        // Checked independently of the activation state, so one page can advance both counters.
        if (canUploadNextDay) {
            int durationNextDay = cfg.getUploadCustomActiveNextDayDuration();
            int frequencyNextDay = cfg.getUploadCustomActiveNextDayFrequency();

            if (AppLogger.enabled) {
                AppLogger.log(TAG, "onCreate \u81ea\u5b9a\u4e49\u6b21\u7559 frequency[%d], duration[%d]", frequencyNextDay, durationNextDay);
            }

            // 详情页次数
            if (durationNextDay == 0) {
                ActiveCounter.getInstance().increaseNextDayCount();
                int count = ActiveCounter.getInstance().getNextDayCount();
                if (AppLogger.enabled) {
                    AppLogger.log(TAG, "\u81ea\u5b9a\u4e49\u6b21\u7559\uff0c\u8fbe\u5230\u4e00\u5b9a\u65f6\u95f4 [%d] frequency[%d]", count, frequencyNextDay);
                }

                if (frequencyNextDay > 0 && count >= frequencyNextDay) {
                    ActiveCounter.getInstance().markNextDayMet();
                    // 上传事件
                    uploadOnce(frequencyNextDay, durationNextDay);
                }

            }
            // 详情页时间
            else if (durationNextDay > 0) {
                runnableUploadActiveNextDay = () -> runCustomActiveNextDay(frequencyNextDay, durationNextDay);
            }
        }
    }

    private void runCustomActive(int frequency, int duration) {
        // Cleared first, so a later resume has no runnable to post and one page adds at most one
        // timed count.
        runnableUploadActive = null;
        ActiveCounter.getInstance().increaseActiveCount();
        int count = ActiveCounter.getInstance().getActiveCount();
        if (AppLogger.enabled) {
            AppLogger.log(TAG, "\u81ea\u5b9a\u4e49\u6fc0\u6d3b\uff0c\u8fbe\u5230\u4e00\u5b9a\u65f6\u95f4 [%d] frequency[%d]", count, frequency);
        }
        // Unlike the count path there is no frequency > 0 guard, so with frequency 0 the first
        // completed timed stay already meets the goal.
        if (count >= frequency) {
            ActiveCounter.getInstance().markActiveMet();
            uploadOnce(frequency, duration);
        }
    }

    private void runCustomActiveNextDay(int frequency, int duration) {
        runnableUploadActiveNextDay = null;
        ActiveCounter.getInstance().increaseNextDayCount();
        int count = ActiveCounter.getInstance().getNextDayCount();
        if (AppLogger.enabled) {
            AppLogger.log(TAG, "\u81ea\u5b9a\u4e49\u6b21\u7559\uff0c\u8fbe\u5230\u4e00\u5b9a\u65f6\u95f4 [%d] frequency[%d]", count, frequency);
        }
        if (count >= frequency) {
            ActiveCounter.getInstance().markNextDayMet();
            uploadOnce(frequency, duration);
        }
    }

    private void uploadOnce(int frequency, int duration) {
        // Both goals call this method, so whichever is met first sends the event. The flag is set
        // after reporting.
        if (!uploaded) {
            ActiveEvents.reportMeetCustomActiveCond(frequency, duration);
            uploaded = true;
        }
    }

    public void onActivityDestroy() {
        AppLogger.log(TAG, "onDestroy mRunnableUploadActive[%s], mRunnableUploadActiveNextDay[%s]", runnableUploadActive, runnableUploadActiveNextDay);
        ClassUtils.removeCallbacks(handler, runnableUploadActive);
        ClassUtils.removeCallbacks(handler, runnableUploadActiveNextDay);
        // Also drops anything else still queued on this handler, since the page is going away.
        handler.removeCallbacksAndMessages(null);
    }

    public void onActivityPause() {
        AppLogger.log(TAG, "onPause mRunnableUploadActive[%s], mRunnableUploadActiveNextDay[%s]", runnableUploadActive, runnableUploadActiveNextDay);
        // The runnable is removed from the queue but kept in its field, so the next resume starts
        // the full delay again. Time spent before a pause does not add up.
        ClassUtils.removeCallbacks(handler, runnableUploadActive);
        ClassUtils.removeCallbacks(handler, runnableUploadActiveNextDay);
    }

    public void onActivityResume() {
        CfgGetResponse.Cfg cfg = AppConfigCache.getInstance().getCfg();
        AppLogger.log(TAG, "onResume mRunnableUploadActive[%s], mRunnableUploadActiveNextDay[%s]", runnableUploadActive, runnableUploadActiveNextDay);
        // Delays are read from the current config rather than from the values captured in
        // onActivityCreate.
        ClassUtils.postDelayed(handler, runnableUploadActive, cfg.getUploadCustomActiveDuration());
        ClassUtils.postDelayed(handler, runnableUploadActiveNextDay, cfg.getUploadCustomActiveNextDayDuration());
    }
}
