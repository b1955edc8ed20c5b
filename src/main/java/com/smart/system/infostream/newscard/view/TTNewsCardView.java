/*
 * Hosts one content wrapper, chosen from the channel's cp key and page style, and starts it inside
 * this card only when every condition for that is met. tryCreateTTNews is the single entry point
 * that starts the wrapper. It is called from onCreateCard, onResumeCard, onAttachedToWindow and
 * from a bus listener reacting to DPStatusEvent, so whichever trigger comes last after the SDK is
 * ready does the start. SDK start failures show the error view, whose retry button calls
 * DPHolder.retry. destroy unregisters the bus listener and destroys the wrapper.
 */
package com.smart.system.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPSdk;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.sdks.tt.DPHolder;
import com.smart.system.infostream.sdks.tt.TTContentWrapper;
import com.smart.system.infostream.sdks.tt.TTDoubleFeedWrapper;
import com.smart.system.infostream.sdks.tt.TTDrawWrapper;
import com.smart.system.infostream.sdks.tt.TTGridWrapper;
import com.smart.system.infostream.sdks.tt.TTVideoWrapper;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import app.channel.CardConfigBuilder;
import app.log.Logger;

import util.ViewIdGenerator;

import bus.BusEvent;
import bus.BusListener;
import bus.BusManager;

import busevent.DPStatusEvent;

public class TTNewsCardView extends AbsNewsCardView {

    private FrameLayout contentContainer;
    private ChannelBean channelBean;
    private NewsCardPagerErrorView errorView;
    /**
     * Stays null when createContentWrapper finds no match for the cp key and page style, so every
     * use is null-checked and the card then does nothing.
     */
    @Nullable
    private TTContentWrapper contentWrapper;

    /**
     * Registered in the constructor and unregistered only in destroy, so destroy must be called to
     * detach this card from the bus.
     */
    private BusListener busListener;
    /**
     * Set in onResumeCard and never cleared, so after the first resume only the other guards in
     * tryCreateTTNews can block a start.
     */
    private boolean hasResumed = false;

    public TTNewsCardView(Context context, MultiChannel info, CardConfigBuilder builder) {
        super(context, info, builder);
        inflate(context, R.layout.smart_info_tt_news_card_view, this);
        errorView = findViewById(R.id.errorPage);

        contentContainer = findViewById(R.id.ttNewsCardCntr);
        channelBean = info.getChannelBean();

        setId(ViewIdGenerator.generateViewId());

        // Built before the bus listener is registered, so an early DPStatusEvent already sees the
        // final wrapper, or null.
        contentWrapper = createContentWrapper(channelBean, builder);
        Logger.debug(logTag, "TTNewsCardView view id:" + getId());
        BusManager busManager = BusManager.getInstance();
        // retryClickListener is declared below but is a field initializer, and those run before
        // the constructor body, so it is non-null by the time this listener can use it.
        busListener = new BusListener() {
            @Override
            public void onBusEvent(BusEvent event) {
                if (event instanceof DPStatusEvent) {
                    Logger.debugFormat(logTag, "onBusEvent %s", event);
                    if (((DPStatusEvent) event).success) {
                        tryCreateTTNews("DPStartEvent");
                    } else {
                        errorView.showError(retryClickListener);
                    }
                }
            }
        };
        busManager.register(busListener);
    }

    /**
     * Each guard returns early and logs the reason with callScene. Because several triggers can
     * fire in any order, the start happens only on the call where all conditions finally hold.
     */
    private void tryCreateTTNews(String callScene) {
        if (!hasResumed) {
            Logger.debugFormat(logTag, "createTTNewsIfNeed callScene[%s] 没有调用过Resume &return", callScene);
            return;
        }
        if (contentWrapper == null) {
            Logger.debugFormat(logTag, "createTTNewsIfNeed callScene[%s] mTTContentWrapper为null &return", callScene);
            return;
        }
        // Keeps a second trigger, such as onAttachedToWindow after onResume, from starting the
        // same wrapper twice.
        if (contentWrapper.isFragmentAdded()) {
            Logger.debugFormat(logTag, "createTTNewsIfNeed callScene[%s] isFragmentAdded &return", callScene);
            return;
        }
        if (!(getContext() instanceof Activity)) {
            Logger.debugFormat(logTag, "createTTNewsIfNeed callScene[%s] 不是Activity &return", callScene);
            return;
        }

        if (!isAttachedToWindow()) {
            Logger.debugFormat(logTag, "createTTNewsIfNeed callScene[%s] 没有添加到View里 &return", callScene);
            return;
        }

        if (!isActive()) {
            Logger.debugFormat(logTag, "createTTNewsIfNeed callScene[%s] 不是Resume状态 &return", callScene);
            return;
        }
        // If the SDK has not finished starting, nothing happens here; a later successful
        // DPStatusEvent calls this method again.
        boolean startSuccess = DPSdk.isStartSuccess();
        Logger.debugFormat(logTag, "createTTNewsIfNeed callScene[%s] isStartSuccess[%s]", callScene, startSuccess);
        if (startSuccess) {
            contentWrapper.start((Activity) getContext());
        }
    }

    /**
     * Casts the context to Activity without checking, unlike tryCreateTTNews. For example cp key
     * "chuanshanjia-xiaoshipin" with style "grid" gives TTGridWrapper, while the same key with any
     * other style returns null.
     */
    private TTContentWrapper createContentWrapper(ChannelBean channelBean, CardConfigBuilder builder) {
        TTContentWrapper contentWrapper = null;
        Activity activity = (Activity) getContext();
        if ("chuanshanjia-xiaoshipin".equals(channelBean.getCpKey())) {
            String pageStyle = channelBean.getPageStyle();
            if ("draw".equals(pageStyle)) {
                contentWrapper = new TTDrawWrapper(activity, this);
            } else if ("grid".equals(pageStyle)) {
                contentWrapper = new TTGridWrapper(activity, this);
            } else if ("double_feed".equals(pageStyle)) {
                contentWrapper = new TTDoubleFeedWrapper(activity, this);
            }
        } else if ("chuanshanjia-shipin".equals(channelBean.getCpKey()) || "chuanshanjia-tuwen".equals(channelBean.getCpKey())) {
            contentWrapper = new TTVideoWrapper(activity, this);
        }
        return contentWrapper;
    }

    @Override
    public void destroy() {
        super.destroy();
        BusManager.getInstance().unregister(busListener);
        if (contentWrapper != null) {
            contentWrapper.destroy();
        }
    }


    @Override
    public boolean onBackPressed(boolean realExit) {
        // realExit is only logged; the result comes from the wrapper, and is false when there is
        // none.
        Logger.debug(logTag, "onBackPressed realExit:" + realExit + ", mTTContentWrapper:" + contentWrapper);
        boolean ret = false;
        if (contentWrapper != null) {
            ret = contentWrapper.onBackPressed();
        }
        return ret;
    }


    @Override
    protected void onCreateCard() {
        super.onCreateCard();
        tryCreateTTNews("onCreate");
    }


    @Override
    protected void onPauseCard() {
        super.onPauseCard();
        if (contentWrapper != null) {
            contentWrapper.onPause();
        }
        errorView.onPause();
    }

    @Override
    protected void onResumeCard() {
        super.onResumeCard();
        // Must be set before tryCreateTTNews, or its first guard would return on every resume.
        hasResumed = true;
        tryCreateTTNews("onResume");
        if (contentWrapper != null) {
            contentWrapper.onResume();
        }
        // The start state has three values. Only an explicit false shows the error; null (not
        // known yet) or true hides it, and only when a wrapper exists.
        Boolean startState = DPHolder.getInstance().getStartState();
        if (startState != null && !startState) {
            errorView.showError(retryClickListener);
        } else if (contentWrapper != null) {
            errorView.hideError();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug(logTag, "onAttachedToWindow " + getId());
        tryCreateTTNews("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(logTag, "onDetachedFromWindow " + getId());
    }

    private View.OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 重新请求数据
            // 隐藏错误页面
            errorView.hideError();
            DPHolder.getInstance().retry();
        }
    };

    public ChannelBean getChannelBean() {
        return channelBean;
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    public NewsCardPagerErrorView getErrorView() {
        return errorView;
    }
}
