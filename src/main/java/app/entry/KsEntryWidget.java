/*
 * Wraps an entry element from the Kuaishou content SDK as an EntryWidget. loadEntry polls whether
 * the SDK has started, every 500 ms for up to ten retries. It then requests an entry element for a
 * scene built from cardId and passes the result to the LoadCallback. The loaded element is kept so
 * that getView can build its view lazily, registering this object as the feed click listener.
 * relayoutViews adjusts the padding of the scroll-style view, and destroy clears retries still
 * waiting on the main-thread handler.
 */
package app.entry;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.components.ct.entry.view.EntryScrollView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsEntryElement;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.R;
import com.smart.system.infostream.newscard.CardConfig;
import com.smart.system.infostream.entity.EntryBean;

import kuaishou.KuaishouManager;
import app.log.Logger;
import report.ReportResultCode;

/**
 * 快手入口卡片
 */
public class KsEntryWidget implements KsEntryElement.OnFeedClickListener, EntryWidget {

    /**
     * Built from posId and cardId; the source argument does not appear in it.
     */
    private final String tag;
    /**
     * Passed to the SDK as the scene id and returned by getCardId.
     */
    private long cardId;
    private WidgetListener listener;
    private View view;
    private EntryBean item;
    /**
     * Set by onEntryLoad, even to null; getView and getElement both read it.
     */
    private KsEntryElement entryElement;
    /**
     * Main-looper handler for the retry posts; destroy empties it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public KsEntryWidget(String source, String posId, long cardId) {
        this.tag = "EntryWidget-KS-[" + posId + "]-" + cardId;
        this.cardId = cardId;
    }
    
    /**
     * Counts down from 10 through retryLoad, so readiness is checked up to 11 times over about 5
     * seconds; if the SDK never starts, the error is always SDK_NOT_STARTED.
     */
    private void loadWithRetry(Context context, LoadCallback callback, int retryCount) {
        boolean readyToUse = KuaishouManager.getInstance().isStartSuccess();
        Logger.debugFormat(tag, "loadEntryElement retryCount[%d], 快手SDK初始化 isStartSuccess[%s] ", retryCount, readyToUse);
        if (readyToUse) {
            loadElement(context, callback);
        } else {
            if (retryCount > 0) {
                handler.postDelayed(() -> retryLoad(context, callback, retryCount), 500);
            } else if (callback != null) {
                callback.onError(ReportResultCode.SDK_NOT_STARTED);
            }
        }
    }

    private void loadElement(Context context, LoadCallback callback) {
        // A null load manager fails the load at once, with no further retries.
        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        if (ksLoadManager == null) {
            Logger.debug(this.tag, "loadEntryElement. ksLoadManager is null");
            if (callback != null) {
                callback.onError(ReportResultCode.LOAD_FAILED);
            }
            return;
        }
        KsScene scene = new KsScene.Builder(this.cardId).build();
        Logger.debugFormat(this.tag, "loadEntryElement <start>. %s", this.cardId);
        ksLoadManager.loadEntryElement(scene, new KsLoadManager.EntryElementListener<KsEntryElement>() {
            @Override
            public void onError(int code, String message) {
                Logger.debugFormat(tag, "loadEntryElement <onError> 请求失败 %d, %s", code, message);
                if (callback != null) {
                    callback.onError(ReportResultCode.LOAD_FAILED);
                }
            }

            @Override
            public void onEntryLoad(KsEntryElement element) {
                // The element is stored before the callback check, so getView can still use it
                // when no callback was given.
                entryElement = element;
                if (callback == null) {
                    return;
                }
                if (element != null) {
                    callback.onSuccess(element);
                } else {
                    callback.onError(ReportResultCode.LOAD_FAILED);
                }
            }
        });
    }

    @Override
    public void relayoutViews(Context context, View container, View element, CardConfig parser) {
        // Only the scroll-style entry view is adjusted; any other element keeps its padding.
        if (element instanceof EntryScrollView) {
            int startAndEnd = context.getResources().getDimensionPixelSize(R.dimen.smart_info_card_item_paddingStartOrEnd);
            int topAndBottom = ScreenUtils.dp2px(context, 12);
            // Start padding uses the shared card margin, top and bottom become 12 dp, and right
            // padding is kept as it is.
            element.setPadding(startAndEnd, topAndBottom, element.getPaddingRight(), topAndBottom);
        }
    }

    @Override
    public View getView() {
        // Built once from the loaded element, using the context from ChannelType rather than the
        // caller's, and then cached; before a successful load this returns null.
        if (view == null && entryElement != null) {
            view = entryElement.getEntryView(ChannelType.getContext(), this);
        }
        Logger.debugFormat(tag, "getView %s", view);
        return view;
    }

    private void retryLoad(Context context, LoadCallback callback, int retryCount) {
        loadWithRetry(context, callback, retryCount - 1);
    }
    
    @Override
    public void loadEntry(Context context, LoadCallback callback) {
        loadWithRetry(context, callback, 10);
    }

    @Nullable
    @Override
    public Integer getCardType() {
        // This source has no card style, which the nullable contract allows.
        return null;
    }

    @Override
    public void setListener(WidgetListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // 清除全部
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public long getCardId() {
        return this.cardId;
    }

    @Override
    public void setItem(EntryBean item) {
        this.item = item;
    }

    @Override
    public Object getElement() {
        return this.entryElement;
    }

    @Override
    public int getExpectHeight(Context context) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void reportShow() {
    }
}
