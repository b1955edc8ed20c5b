/*
 * Shows the browsing-history screen: it loads all stored history records, passes them through
 * FavUtils.insertFavDateItem, optionally inserts ads, and displays the result through
 * HistoryNewsAdapter. onCreate must build the channel before the adapter, and must find the error
 * page and clear button before the query starts, because the adapter and the query callback use
 * them. The activity is its own click and item-event listener. The back button finishes the
 * activity, and the clear button asks for confirmation and then empties both the list and
 * HistoryStore. Item clicks open the news and report analytics, and exposures report analytics.
 * onDestroy refreshes the card config and releases the history ad slot.
 */
package com.smart.system.infostream.ui.history;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.widget.OnRvItemEventListener;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamConfigBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.newscard.NewsCardHelper;
import com.smart.system.infostream.newscard.ResultCallback;
import com.smart.system.infostream.newscard.view.RecyclerViewDecoration;
import com.smart.system.infostream.ui.MyLinearLayoutManager;
import com.smart.system.infostream.ui.favorite.FavUtils;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;
import com.smart.system.infostream.widget.SwipeBackLayout;
import com.smart.system.uikit.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import infostream.analytics.InfoStreamAnalytics;
import app.channel.CardConfigBuilder;
import app.channel.FeedbackOptionBuilder;
import app.channel.InfoNewsUtils;
import util.ViewIdGenerator;
import util.ListParamUtils;
import app.log.Logger;
import store.HistoryStore;

public class SmartInfoHistoryActivity extends BaseActivity implements View.OnClickListener, OnRvItemEventListener {
    private static final String TAG = "ActivitySmartInfoHistory";
    private RecyclerView recyclerView;
    private HistoryNewsAdapter adapter;
    private CardConfigBuilder cardConfig;
    private NewsCardPagerErrorView errorPage;
    /**
     * A fixed history channel built in initMultiChannel and shared by the adapter, the holders,
     * click handling and analytics.
     */
    private MultiChannel channel;
    private View backButton, clearButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewIdGenerator.setStatusBarColor(this, Color.WHITE, Color.WHITE, true);
        setContentView(R.layout.smart_info_activity_history);
        SwipeBackLayout swipeBackLayout = findViewById(R.id.swipeBackLayout);
        // Swipe-back is turned off on Android 8.0
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            swipeBackLayout.setSwipeEnable(false);
        }
        // This must run before initRecyclerView, because the adapter constructor receives channel.
        initMultiChannel();
        errorPage = findViewById(R.id.errorPage);
        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        clearButton = findViewById(R.id.btnDelete);
        clearButton.setOnClickListener(this);
        initRecyclerView();
        // The query callback touches errorPage, adapter and clearButton, so the query starts only
        // after all three exist.
        queryBaseNews();
    }

    private void initMultiChannel() {
        ChannelBean channelBean = new ChannelBean();
        // The ids are fixed; "pos_history" is also the position string passed when ads are
        // inserted in queryBaseNews.
        channelBean.setChannelId("ch_history");
        channelBean.setPosId("pos_history");
        channelBean.setChannelName("浏览历史");
        channel = new MultiChannel(channelBean, true);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewDecoration itemDecoration = new RecyclerViewDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);
        // With no item animator, filling or clearing the list shows no change animations.
        recyclerView.setItemAnimator(null);
        cardConfig = CardConfigBuilder.create()
                .setCallback(ChannelDataProvider.getInstance())
                .setStyle(InfoStreamManager.getConfigBean().getCardStyle());
        adapter = new HistoryNewsAdapter(this, channel, cardConfig);
        // The activity receives item clicks and exposures from the adapter.
        adapter.setItemEventListener(this);
        recyclerView.setAdapter(adapter);
    }


    private void queryBaseNews() {
        // The loading state stays until the callback either hides it or swaps in the empty state.
        errorPage.showLoading();
        HistoryStore.queryAll(new ResultCallback<List<InfoHistoryBean>>() {
            @Override
            protected void call(@Nullable List<InfoHistoryBean> list) {
                Logger.debug(TAG, "queryBaseNews " + ListParamUtils.sizeOf(list));
                if (!ListParamUtils.isEmpty(list)) {
                    // Each stored news bean is given the history channel, so later clicks and
                    // reports are attributed to it.
                    for (InfoHistoryBean bean : list) {
                        bean.getNewsBean().setChannelBean(channel.getChannelBean());
                    }
                    errorPage.hide();
                    // The display list is built from the history beans, and ads are then inserted
                    // into that same list before it reaches the adapter.
                    List<NewsCardItem2> insertList = FavUtils.insertFavDateItem(list);
                    // Ads are inserted only when ads are enabled app-wide and the config has a
                    // history ad entry; they go at the configured positions with the configured ad
                    // id.
                    if (!AppContext.isAdDisabled()) {
                        InfoStreamConfigBean.HistoryListAd historyListAd = InfoStreamManager.getConfigBean().getHistoryListAd();
                        Logger.debugFormat(TAG, "queryBaseNews 列表里广告配置 %s", historyListAd);
                        if (historyListAd != null) {
                            NewsCardHelper.insertAds(insertList, historyListAd.getPositions(), historyListAd.getAdId(), "pos_history");
                        }
                    }
                    adapter.addData(insertList);
                    // The clear button is made visible only when records were loaded.
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    errorPage.showEmpty("暂无浏览历史", R.drawable.smart_info_ic_nofile, null);
                }
            }
        });

    }

    private void showDeleteDialog() {
        new CustomDialog.Builder(this)
                .setMessage("确定要清除全部浏览历史吗")
                .setCancelable(true)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The screen switches to the empty state, the list is emptied and the
                        // button is hidden first, and only then is the stored history removed.
                        errorPage.showEmpty("暂无浏览历史", R.drawable.smart_info_ic_nofile, null);
                        adapter.setData(Collections.EMPTY_LIST);
                        clearButton.setVisibility(View.GONE);
                        HistoryStore.clearAll();
                    }
                })
                .create()
                .show();
    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == clearButton) {
            showDeleteDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The card config is refreshed when the screen is destroyed.
        cardConfig.getCardConfig().refresh();
        InfoStreamConfigBean.HistoryListAd historyListAd = InfoStreamManager.getConfigBean().getHistoryListAd();
        List<String> adSlotIdList = null;
        // The slot list is built only when a history ad id is configured. In that case the ad
        // manager is told to destroy that single slot for this activity; otherwise no call is
        // made.
        if (historyListAd != null && !TextUtils.isEmpty(historyListAd.getAdId())) {
            adSlotIdList = new ArrayList<>();
            adSlotIdList.add(historyListAd.getAdId());
        }

        if (!CollectionUtils.isEmpty(adSlotIdList)) {
            JJAdManager.getInstance().onDestroy(adSlotIdList, this.getActivity());
        }
    }

    @Override
    public void onItemClick(View view, Object itemData, int position, int subPosition, Map<String, Object> expandParams) {
        // Only NewsCardItem2 items are handled. Of these, only an InfoStreamNewsBean opens a page,
        // and the result is stored on the item with setClickJumpPage. The click count and click
        // report apply to every NewsCardItem2.
        if (itemData instanceof NewsCardItem2) {
            NewsCardItem2 newsItem = (NewsCardItem2) itemData;
            if (itemData instanceof InfoStreamNewsBean) {
                newsItem.setClickJumpPage(InfoNewsUtils.handleNewsClick(this, view, (InfoStreamNewsBean) itemData, channel, null, null, FeedbackOptionBuilder.create().setTitle("history")));
            }
            //埋点上报
            newsItem.addClickCount();
            InfoStreamAnalytics.reportClickDefault(channel, newsItem);
        }
    }

    @Override
    public void onItemExposure(View view, Object data, int position, int subPosition, Map<String, Object> map) {
        // The exposure count is incremented before the exposure is reported for the history
        // channel.
        if (data instanceof NewsCardItem2) {
            NewsCardItem2 newsItem = (NewsCardItem2) data;
            //埋点上报
            newsItem.addExpCount();
            InfoStreamAnalytics.reportExposure(channel, newsItem);
        }
    }

    @Override
    public void onCustomEvent(String eventName, View eventView, Object data, int position, int subPosition, Map<String, Object> expandParams) {
    }
}
