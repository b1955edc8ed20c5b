/*
 * Wraps a video card from the short-video SDK as an EntryWidget. loadEntry polls SDK readiness
 * every 500 ms for up to ten retries. It then creates a card of the style given by cardType and
 * hands it to the LoadCallback after a 2-second delay on the main-thread handler. getView later
 * asks the card for its view once, runs CardViewAnalysis on it and keeps the view only if no load
 * error was found; relayoutViews then resizes the TextViews that analysis collected. destroy
 * clears every retry and delayed result still pending on the handler.
 */
package app.entry;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.android.dy.sdk.DouYinSDK;
import com.bytedance.android.dy.sdk.DouYinVideoSDK;
import com.bytedance.android.dy.sdk.api.card.ICardView;
import com.bytedance.android.dy.sdk.api.card.IVideoHozScrollCard;
import com.bytedance.android.dy.sdk.api.card.IVideoStdCard;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.infostream.R;
import com.smart.system.infostream.newscard.CardConfig;
import com.smart.system.infostream.entity.EntryBean;

import app.douyin.DouYinManager;
import app.log.Logger;
import report.ErrorInfo;
import report.ReportResultCode;

/**
 * 抖音入口
 */
public class DouYinEntryWidget implements EntryWidget {

    /**
     * Combines the source name, style label and identity hash, so log lines from several widgets
     * can be told apart.
     */
    private final String tag;
    /**
     * Style code as in CardStyleNames; it selects the card built in createCard and is also
     * returned as the card id.
     */
    private final long cardType;
    private String posId;
    private Context context;
    private WidgetListener listener;
    private EntryBean item;
    @Nullable
    private View view;
    /**
     * Built by getView; until then relayoutViews does nothing.
     */
    @Nullable
    private CardViewAnalysis analysis;
    private ICardView cardView;
    private boolean destroyed = false;
    /**
     * Set once the card yields no view or shows an error; getView then stops asking the card and
     * keeps returning null.
     */
    private boolean noView = false;
    /**
     * Main-looper handler that carries both the retries and the delayed result, so callbacks run
     * on the UI thread and destroy can cancel them together.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DouYinEntryWidget(Context context, String posId, String sourceName, long cardType) {
        // Integer.toHexString prints the hash in hex, e.g. a hash of 255 appears as ff.
        this.tag = "EntryWidget-DouYin-[" + sourceName + "]-" + CardStyleNames.cardStyleName(cardType) + "-" + Integer.toHexString(hashCode());
        this.cardType = cardType;
        this.posId = posId;
        this.context = context;
    }

    @Override
    public void setItem(EntryBean item) {
        this.item = item;
    }

    @Override
    public Object getElement() {
        return cardView;
    }

    @Override
    public int getExpectHeight(Context context) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void reportShow() {
    }

    public static class EmptyVideoCard implements IVideoStdCard, IVideoHozScrollCard {

    }

    /**
     * Reached after loadWithRetry saw the SDK ready; the readiness check is repeated here, and a
     * failure reports the start-state error code.
     */
    private void loadCardView(Context context, LoadCallback callback) {
        if (!DouYinManager.getInstance().isSVideoReady()) {
            if (callback != null) {
                callback.onError(resolveErrorCode());
            }
            return;
        }
        Callback<ICardView> onSuccess = new Callback<ICardView>() {
            @Override
            public void call(ICardView data) {
                if (data != null) {
                    // Only a non-null card is stored, so getElement and getView see null after a
                    // failed load.
                    cardView = data;
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(ReportResultCode.LOAD_FAILED);
                    }
                }
            }
        };
        Runnable onError = () -> notifyFailure(callback);
        // This local hides the field; the field is set only inside onSuccess, once the posted
        // result runs.
        ICardView cardView = createCard((int) cardType, new EmptyVideoCard() {

        });
        // 延迟2秒后回调卡片结果
        handler.postDelayed(onSuccess.setArg(cardView), 2000l);
    }

    /**
     * Style 1 builds a horizontal-scroll card, style 3 builds a standard card with argument 2
     * through DouYinVideoSDK, and every other code, including 2, builds a standard card with
     * argument 1.
     */
    private ICardView createCard(int cardType, EmptyVideoCard callback) {
        ICardView cardView;
        if (1 == cardType) {
            cardView = DouYinSDK.getInstance().createVideoHozScrollCard(callback);
        } else if (3 == cardType) {
            cardView = DouYinVideoSDK.getInstance().createVideoStdCard(2, callback);
        } else {
            cardView = DouYinSDK.getInstance().createVideoStdCard(1, callback);
        }
        return cardView;
    }

    private void notifyFailure(LoadCallback callback) {
        cardView = null;
        if (callback != null) {
            callback.onError(ReportResultCode.LOAD_FAILED);
        }
    }

    /**
     * Maps the manager's start state to an error: 1 gives SDK_STARTING, 3 gives SDK_START_ERROR,
     * and any other value gives SDK_NOT_STARTED.
     */
    private ErrorInfo resolveErrorCode() {
        int startState = DouYinManager.getInstance().getStartState();
        ErrorInfo result;
        if (startState == 1) {
            result = ReportResultCode.SDK_STARTING;
        } else if (startState == 3) {
            result = ReportResultCode.SDK_START_ERROR;
        } else {
            result = ReportResultCode.SDK_NOT_STARTED;
        }
        return result;
    }

    /**
     * Starting from 10, retryLoad lowers the count on each 500 ms step, so readiness is checked at
     * most 11 times over about 5 seconds before the start-state error is reported.
     */
    private void loadWithRetry(Context context, LoadCallback callback, int retryCount) {
        boolean readyToUse = DouYinManager.getInstance().isSVideoReady();
        Logger.debugFormat(tag, "loadEntryElement retryCount[%d], 抖音小视频SDK初始化 isStartSuccess[%s] ", retryCount, readyToUse);
        Logger.infoFormat("【抖音】%s 加载卡片，sdk是否初始化成功[%s]", tag, readyToUse);
        if (readyToUse) {
            loadCardView(context, callback);
        } else {
            if (retryCount > 0) {
                handler.postDelayed(() -> retryLoad(context, callback, retryCount), 500);
            } else if (callback != null) {
                callback.onError(resolveErrorCode());
            }
        }
    }

    private void retryLoad(Context context, LoadCallback callback, int retryCount) {
        loadWithRetry(context, callback, retryCount - 1);
    }

    @Override
    public void loadEntry(Context context, LoadCallback callback) {
        loadWithRetry(context, callback, 10);
    }

    @Override
    @Nullable
    public Integer getCardType() {
        // Maps the style to a report type: 1 gives 51, 3 gives 53, and every other code, including
        // 2, gives 52.
        Integer result;
        if (1L == cardType) {
            // 1、横滑卡片
            result = 51;
        } else if (3L == cardType) {
            // 3、竖屏卡片
            result = 53;
        } else {
            result = 52;
        }
        return result;
    }

    @Override
    public void setListener(WidgetListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // 移除全部
        handler.removeCallbacksAndMessages(null);
        this.destroyed = true;
    }

    @Override
    public long getCardId() {
        return cardType;
    }

    @Override
    public void relayoutViews(Context context, View container, View element, CardConfig parser) {
        Logger.debugFormat(tag, "relayoutViews %s", element);
        // Read once into a local; the analysis exists only after getView has resolved the view.
        CardViewAnalysis viewAnalysis = analysis;
        Logger.debugFormat(tag, "relayoutViews 分析抖音视频卡片view布局 %s", viewAnalysis);
        if (viewAnalysis != null) {
            if (!CollectionUtils.isEmpty(viewAnalysis.getTitleViews())) {
                for (int i = 0; i < viewAnalysis.getTitleViews().size(); i++) {
                    TextView titleView = viewAnalysis.getTitleViews().get(i);
                    // The size is set in pixels from the dimension resource, replacing whatever
                    // size and unit the card used.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(R.dimen.smart_info_card_item_title_text_size));
                }
            }

            if (!CollectionUtils.isEmpty(viewAnalysis.getLabelViews())) {
                for (int i = 0; i < viewAnalysis.getLabelViews().size(); i++) {
                    TextView titleView = viewAnalysis.getLabelViews().get(i);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(R.dimen.smart_info_card_item_label_text_size));
                }
            }
        }
    }

    @Override
    public View getView() {
        // The view is resolved at most once: a cached view is returned as it is, and after noView
        // is set the card is not asked again.
        if (view == null) {
            if (cardView != null && !noView) {
                View innerView = cardView.getView();
                if (innerView != null) {
                    analysis = new CardViewAnalysis(tag, innerView, cardType);
                    // A card showing a failure message counts as having no view, although analysis
                    // stays set and relayoutViews can still resize its TextViews.
                    if (analysis.hasLoadError()) {
                        noView = true;
                    } else {
                        view = innerView;
                    }
                } else {
                    noView = true;
                }
            }
        }
        return view;
    }
}
