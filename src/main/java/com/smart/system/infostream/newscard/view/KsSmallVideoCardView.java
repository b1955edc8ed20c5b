/*
 * Hosts a content page's fragment inside the card, using the card itself as the fragment
 * container. The constructor gives the view a generated id and chooses a content page from the
 * channel style. A fragment is added at most once, and only when all of these hold: the card has
 * been resumed at least once, the view is attached to a window, and the content page initialises.
 * onCreateCard and onAttachedToWindow each try once. onResumeCard tries and then retries every 2
 * seconds, up to five more times.
 */
package com.smart.system.infostream.newscard.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.MultiChannel;

import content.ContentPage;
import content.CommonContentPage;
import content.SingleContentPage;

import util.ListParamUtils;

import util.ViewIdGenerator;

import app.channel.CardConfigBuilder;

import app.log.Logger;

import com.smart.system.commonlib.ThreadUtils2;

public class KsSmallVideoCardView extends AbsNewsCardView {

    private boolean shown = false;

    public KsSmallVideoCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull CardConfigBuilder newsCardParams) {
        super(context, multiChannel, newsCardParams);
        // Fragments are added into a container looked up by id, so the card needs a unique id
        // before any transaction.
        setId(ViewIdGenerator.generateViewId());
        contentPage = createContentPage(multiChannel.getChannelBean());
    }

    private void addFragmentWithRetry(final int retryCount) {
        // Starting at 5, attempts run with counts 5 down to 0: six tries, 2000 ms apart on the
        // main handler. A count below 0 stops. Because an already-attached fragment also returns
        // false, retries keep being scheduled, and only log, until the count runs out.
        if (retryCount >= 0) {
            final boolean ret = createFragmentIfNeeded();
            Logger.df("KsSmallVideoCardView", "addFragmentIfNeed %s retryCount[%d]", ret, retryCount);
            if (!ret) {
                // Destruction is checked only when the next attempt is scheduled.
                if (!isDestroyed()) {
                    ThreadUtils2.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addFragmentWithRetry(retryCount - 1);
                        }
                    }, 2000);
                }
            }
        }
    }


    /**
     * 创建单频道的碎片。
     */
    private boolean createFragmentIfNeeded() {
        if (!shown) {
            Logger.d("KsSmallVideoCardView", "createFragmentIfNeed show not called");
            return false;
        }

        // Prevents a second fragment from being added when several triggers (create, attach,
        // resume, retry) fire.
        if (fragmentAttached) {
            Logger.d("KsSmallVideoCardView", "createFragmentIfNeed mFragmentAttached");
            return false;
        }

        if (!isAttachedToWindow()) {
            Logger.d("KsSmallVideoCardView", "createFragmentIfNeed view is not AttachedToWindow");
            return false;
        }

        // With an unrecognised style there is no content page, so every attempt fails here.
        if (contentPage == null || !contentPage.init()) {
            Logger.d("KsSmallVideoCardView", "createFragmentIfNeed initContentPage 失败");
            return false;
        }
        // When the context is not a FragmentActivity, nothing is added, yet true is returned.
        // Retries stop and fragmentAttached stays false.
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity activity;
            activity = ((FragmentActivity) getContext());
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment fragment = contentPage.createFragment();
            fm.beginTransaction()
                    .add(getId(), fragment)
                    .commitAllowingStateLoss();
            fragmentAttached = true;
            Logger.d("KsSmallVideoCardView", "createFragmentIfNeed commitAllowingStateLoss");
        }
        return true;
    }


    private ContentPage createContentPage(ChannelBean channelBean) {
        // The app id is a long read from the data provider name, defaulting to 0.
        long appId = ListParamUtils.getLongParam(channelBean.getDataProviderName(), 0L);
        ContentPage contentPage = null;
        // Only the "common" style receives this view. "single" and "double" share
        // SingleContentPage, and any other style yields null.
        if ("common".equals(channelBean.getStyle())) {
            contentPage = new CommonContentPage(this, channelBean.getChannelId(), channelBean.getPositionId(), appId, channelBean.getChannelName());
        } else if ("single".equals(channelBean.getStyle())
                || "double".equals(channelBean.getStyle())) {
            contentPage = new SingleContentPage(channelBean.getChannelId(), channelBean.getPositionId(), appId, channelBean.getChannelName());
        }
        return contentPage;
    }

    private boolean fragmentAttached = false;
    @Nullable
    private ContentPage contentPage;

    @Override
    public boolean onBackPressed(boolean isCallContentPage) {
        // Back is consumed when the content page reports it handled it. Otherwise the base returns
        // false.
        if (contentPage != null && contentPage.isHandled()) {
            return true;
        }
        return super.onBackPressed(isCallContentPage);
    }

    @Override
    protected void onCreateCard() {
        super.onCreateCard();
        // This attempt fails unless a resume has already set shown.
        createFragmentIfNeeded();
    }


    @Override
    protected void onResumeCard() {
        super.onResumeCard();
        // shown is never cleared, so after the first resume later attach events can still add the
        // fragment.
        shown = true;
        addFragmentWithRetry(5);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        createFragmentIfNeeded();
    }


}
