/*
 * Loads the channel list for one position id, turns each channel into a news card view and hands
 * the cards to the pager view, then keeps them in step with later channel updates. onCreate starts
 * loadBaseChannels, which copies, sorts and trims the channels, preloads entry widgets, builds
 * cards and registers this presenter as a channel listener only after a non-empty load. Each
 * onChannelChanged runs checkDiff, which rebuilds the card list, reusing cards by channel id and
 * destroying cards whose channel is gone. The channels and cardViews lists are the shared state
 * and are replaced in place, never reassigned; onDestroy destroys the cards and unregisters the
 * listener.
 */
package app.newscard.pager;

import baidu.cpu.CpuNativeDataLoader2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.CardConfigBuilder;
import app.channel.ChannelUtils;
import app.log.Logger;
import app.userinfo.ChannelModel;
import app.userinfo.ModelManager;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.baiducpu.CpuCardViewVideo;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.view.AbsNewsCardView;
import com.smart.system.infostream.newscard.view.BaiduH5CardView;
import com.smart.system.infostream.newscard.view.CpuNovelCardView;
import com.smart.system.infostream.newscard.view.KsSmallVideoCardView;
import com.smart.system.infostream.newscard.view.LocalNewsCardView;
import com.smart.system.infostream.newscard.view.NewsCardView;
import com.smart.system.infostream.newscard.view.TTNewsCardView;
import com.smart.system.infostream.ui.newscard.view.DrawVideoCardView;
import com.smart.system.infostream.ui.newscard.view.DyFeedCardView;

import infostream.analytics.InfoStreamAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import analytics.Analytics;

public class NewsCardPagerPresenter2 implements ChannelModel.ChannelChangedListener{
    private final NewsCardPagerView view;
    private CardConfigBuilder cardConfig;
    private String logTag = "NewsCardPagerPresenter";
    private Context context;
    /**
     * Holds cards in pager page order, so dispatchBack and the report methods look up a card by
     * pager position. It can be shorter than channels, because a channel that createCardView does
     * not support gets no card.
     */
    private final List<AbsNewsCardView> cardViews = new ArrayList<>();
    /**
     * The copied, sorted and trimmed channel list last applied; checkDiff compares each incoming
     * update against it.
     */
    private final List<MultiChannel> channels = new ArrayList<>();

    private final ChannelDataProvider config;
    /**
     * One loader, built for this position id, is shared by every LocalNewsCardView and
     * NewsCardView this presenter creates.
     */
    private CpuNativeDataLoader2 cpuDataLoader;

    public NewsCardPagerPresenter2(Context appContext, NewsCardPagerView view,@NonNull  CardConfigBuilder cardConfig) {
        this.cardConfig = cardConfig;
        this.config = cardConfig.getCallback();

        this.context = appContext;
        this.view = view;
        this.cpuDataLoader = new CpuNativeDataLoader2(context, cardConfig.getCallback().getPosId(), null);
    }

    public void onCreate() {
        Logger.debug(logTag,  "==create==");
        loadBaseChannels("create");
    }

    public void onDestroy() {
        Logger.debug(logTag,  "==destroy==");
        destroyCards();
        // Uses the same position id that loadBaseChannels registered with.
        ModelManager.getChannelModel().removeChannelListener(config.getPosId(), this);
        cardConfig.refreshViews(true, true);
    }

    public void onResume() {
    }
    public void onPause() {
    }
    public void onStop() {
    }

    public boolean dispatchBack(boolean isGesture) {
        boolean consumed = false;
        // The view's selected page index doubles as an index into cardViews.
        int currentPosition = this.view.getCurrentItem();

        // getOrNull yields null for an out-of-range index, for example before any channels have
        // loaded, and the method then reports the back press as not consumed.
        AbsNewsCardView cardView = CollectionUtils.getOrNull(cardViews, currentPosition);
        if (cardView != null) {
            consumed = cardView.onBackPressed(isGesture);
        }
        return consumed;
    }

    /**
     * Clicks go through reportChannelEvent with code 2 and shows with code 1, so both also send a
     * refresh report; shares use code 3 and send only the switch report.
     */
    public void reportCardClick(int currentItem) {
        AbsNewsCardView cardView = CollectionUtils.getOrNull(cardViews, currentItem);
        if (cardView != null) {
            reportChannelEvent(cardView.getMultiChannel(), 2);
        }
    }

    public void reportCardShare(int currentItem) {
        AbsNewsCardView cardView = CollectionUtils.getOrNull(cardViews, currentItem);
        if (cardView != null) {
            InfoStreamAnalytics.reportChannelSwitch(cardView.getMultiChannel(), 3);
        }
    }

    /**
     * current and preItem are not read; only the card at currentItem is reported.
     */
    public void reportCardShow(long current, int preItem, int currentItem) {
        AbsNewsCardView cardView = CollectionUtils.getOrNull(cardViews, currentItem);
        if (cardView != null) {
            reportChannelEvent(cardView.getMultiChannel(), 1);
        }
    }

    public void setAutoReadEnabled(boolean autoReadEnabled) {
        // Only cards that exist at the time of the call are updated; cards built later by
        // checkDiff are not touched by this loop.
        for (int i = 0; i < cardViews.size(); i++) {
            cardViews.get(i).setAutoReadTextEnable(autoReadEnabled);
        }
    }

    public void setReadTxtEnabled(boolean readTxtEnabled) {
        for (int i = 0; i < cardViews.size(); i++) {
            cardViews.get(i).setSupportReadTxt(readTxtEnabled);
        }
    }

    /**
     * 频道发生变化
     */
    @Override
    public void onChannelChanged(String posId, long oldVer, long newVer, List<MultiChannel> channelInfos, boolean fromStorage) {
        // posId and the versions are only logged; the update is always handed to checkDiff.
        Logger.debugFormat(logTag, "onChanged posId[%s], oldVer[%d] --> newVer[%d], 最新频道个数:%d", posId, oldVer, newVer, CollectionUtils.size(channelInfos));
        // checkDiff both detects and applies the change; its result here only feeds the analytics
        // event below.
        boolean isChanged = checkDiff(channels, channelInfos);
        Analytics.onEvent(AppContext.getContext(), "info_get_channels", DataMap.create()
                .putBoolean("isBuiltIn", fromStorage)
                .putInt("channelSize", CollectionUtils.size(channelInfos))
                .putNullableString("scene", "channel_changed")
                .putBoolean("changed", isChanged));
    }


    /**
     * 加载频道
     */
    private void loadBaseChannels(final String callScene) {
        Logger.debugFormat(logTag, "loadBaseChannels callScene[%s] <start>", callScene);
        // The loading state is replaced either by hide on success or by an error page with a retry
        // action.
        view.getErrorPage().showLoading();

        final String posId = config.getPosId();
        ModelManager.getChannelModel().getChannels(posId, 10_000, new Callback<List<MultiChannel>>() {
            @Override
            public void call(List<MultiChannel> channelInfos) {
                Logger.debugFormat(logTag, "loadBaseChannels callScene[%s] <end>, 频道个数:%d", callScene, CollectionUtils.size(channelInfos));
                boolean fromStorage = false;
                // When the callback carries a Boolean isBuiltIn extra, it marks the list as coming
                // from storage; any other value leaves fromStorage false.
                Object param = getExtra("isBuiltIn");
                if (param instanceof Boolean) {
                    fromStorage = (boolean)param;
                }
                boolean isEmpty = CollectionUtils.isEmpty(channelInfos);
                Analytics.onEvent(AppContext.getContext(), "info_get_channels", DataMap.create()
                        .putBoolean("isBuiltIn", fromStorage)
                        .putInt("channelSize", CollectionUtils.size(channelInfos))
                        .putNullableString("startSource", config.getStartSource())
                        .putNullableString("scene", "init"));
                if (!isEmpty) {
                    // setDataProvider acts on the object returned by copy(), not on the entry the
                    // model handed over.
                    List<MultiChannel> newChannels = CollectionUtils.map(channelInfos, new CollectionUtils.ItemConverter<MultiChannel, MultiChannel>() {
                        @Override
                        public MultiChannel convert(MultiChannel multiChannel) {
                            MultiChannel channel = multiChannel.copy();
                            channel.setDataProvider(config);
                            return channel;
                        }
                    });
                    // Sorting before limiting makes the trim keep the lowest sort orders; for
                    // example orders 5, 1 and 3 with a maximum of 2 keep 1 and 3.
                    sortChannels(newChannels);
                    newChannels = limitChannels(newChannels, config.getMaxChannelCount());
                    //检查组件预加载
                    checkPreloadWidgets(newChannels);
                    // Channels that createCardView does not support drop out here, so newCards may
                    // hold fewer entries than newChannels.
                    List<AbsNewsCardView> newCards = createCardViews(newChannels);

                    // Both shared lists are filled before updateCards, so the view receives the
                    // same cardViews instance that later lookups use.
                    CollectionUtils.replaceContent(channels, newChannels);
                    CollectionUtils.replaceContent(cardViews, newCards);
                    view.updateCards(cardViews);
                    view.getErrorPage().hide();
                    // The listener is added only after a non-empty load, so channel updates reach
                    // onChannelChanged only once cards exist.
                    ModelManager.getChannelModel().addChannelListener(posId, NewsCardPagerPresenter2.this);
                } else {
                    view.getErrorPage().showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry re-runs the whole load, including the loading state and the
                            // analytics event.
                            loadBaseChannels("retry");
                        }
                    });
                }
            }
        });
    }

    void checkPreloadWidgets(@Nullable List<MultiChannel> channels) {
        boolean isAuditMode = InfoStreamManager.getInstance().getStreamData().getData().isAuditMode();
        Logger.debugFormat(logTag, "checkPreloadWidget isAuditMode[%s]", isAuditMode);
        // Nothing is preloaded in audit mode or when there are no channels.
        if (CollectionUtils.isEmpty(channels) || isAuditMode) {
            return;
        }
        List<ChannelBean.EntryWidgetConfigBean> configList = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            MultiChannel channel = channels.get(i);
            ChannelBean bean = channel.getChannelBean();
            // Only channels accepted by ChannelUtils.isChannelReady contribute a widget config.
            if (ChannelUtils.isChannelReady(bean)) {
                Logger.debugFormat(logTag, "checkPreloadWidget %s 支持入口组件 %s", bean.getName(), bean.getEntryWidgetConfig());
                configList.add(bean.getEntryWidgetConfig());
            }
        }
        if (CollectionUtils.isEmpty(configList)) {
            Logger.debug(logTag, "checkPreloadWidget 所有频道都没有配置入口组件");
            return;
        }
        for (int i = 0; i < configList.size(); i++) {
            ChannelBean.EntryWidgetConfigBean widgetConfigBean = configList.get(i);
            // The first content position id is used, or 1 when the list is empty; for example ids
            // [7, 9] give 7.
            cardConfig.getAdHelper().preloadWidget(context, "initialize", widgetConfigBean.getCp(), widgetConfigBean.getContentPosIds().isEmpty() ? 1L : widgetConfigBean.getContentPosIds().get(0));
        }
    }

    private static MultiChannel copyChannel(MultiChannel info) {
        return info.copy();
    }

    private static String channelId(MultiChannel info) {
        return info.getId();
    }

    private static String cardChannelId(AbsNewsCardView cardView) {
        return cardView.getMultiChannel().getId();
    }

    @NonNull
    private List<AbsNewsCardView> buildCardViews(List<AbsNewsCardView> oldCardViews, List<MultiChannel> newChannels) {
        //<String,AbsNewsCardView>
        Map<String, AbsNewsCardView> map = CollectionUtils.toMap(oldCardViews, NewsCardPagerPresenter2::cardChannelId);
        List<AbsNewsCardView> newCards = new ArrayList<>();

        for(int i=0;i<newChannels.size();i++){
            MultiChannel info = newChannels.get(i);
            AbsNewsCardView card = map.get(info.getId());
            if(card != null){
                newCards.add(card);
            }else {
                AbsNewsCardView newCard = createCardView(info);
                if(newCard != null){
                    newCards.add(newCard);
                }
            }
        }
        // Reused cards are ordered by the channel object they already hold; checkDiff calls
        // copyFrom on that object before this runs when its config changed.
        sortCards(newCards);
        return newCards;
    }

    private void destroyCards() {
        for (AbsNewsCardView cardView : this.cardViews) {
            cardView.destroy();
        }
    }

    private List<AbsNewsCardView> sortCards(List<AbsNewsCardView> newCards) {
        if(CollectionUtils.size(newCards)>1){
            Collections.sort(newCards, new Comparator<AbsNewsCardView>() {
                @Override
                public int compare(AbsNewsCardView cardView, AbsNewsCardView otherCard) {
                    // Ascending by sortOrder; for example orders 3 and 1 give 2, a positive
                    // result, so the order-1 card comes first.
                    return cardView.getMultiChannel().getSortOrder() - otherCard.getMultiChannel().getSortOrder();
                }
            });
        }
        return newCards;
    }


    private List<MultiChannel> sortChannels(List<MultiChannel> newChannels) {
        if (CollectionUtils.size(newChannels) > 1) {
            Collections.sort(newChannels, new Comparator<MultiChannel>() {
                @Override
                public int compare(MultiChannel channelInfo, MultiChannel otherChannel) {
                    // Same ascending order as sortCards, applied to channels instead of cards.
                    return channelInfo.getSortOrder() - otherChannel.getSortOrder();
                }
            });
        }
        return newChannels;
    }

    private void reportChannelEvent(MultiChannel channel, int event) {
        InfoStreamAnalytics.reportChannelSwitch(channel, event);
        // Event code 6 is sent with every refresh report, whatever the switch event code.
        InfoStreamAnalytics.reportRefresh(channel, 6);
    }

    private boolean checkDiff(List<MultiChannel> oldChannels, List<MultiChannel> newChannels) {
        // Prepares the update exactly as loadBaseChannels does: copy, set the provider, sort, then
        // trim. Comparisons are therefore made against lists built the same way.
        List<MultiChannel> results = CollectionUtils.map(newChannels, info -> {
            MultiChannel channel = copyChannel(info);
            channel.setDataProvider(config);
            return channel;
        });
        sortChannels(results);
        results = limitChannels(results, config.getMaxChannelCount());
        Map<String, MultiChannel> newMap = CollectionUtils.toMap(results, NewsCardPagerPresenter2::channelId);
        // A null or empty update returns false and leaves the current channels and cards
        // untouched.
        if(newMap==null || newMap.isEmpty()){
            return false;
        }

        // Starts as every incoming channel; each one matched by id to an old channel is removed
        // below, leaving only ids that are new.
        List<MultiChannel> addedList = new ArrayList<>(results);
        List<MultiChannel> removedList = new ArrayList<>();
        List<MultiChannel> modifyList = new ArrayList<>();
        Logger.debug(logTag, "***************************************************************************************");
        for(int i=0;i<oldChannels.size();i++){
            MultiChannel oldChannel = oldChannels.get(i);
            MultiChannel newChannel = newMap.get(oldChannel.getId());
            if(newChannel != null){
                addedList.remove(newChannel);
                boolean configChanged = !oldChannel.equalsConfig(newChannel);
                if(configChanged){
                    if (Logger.isEnabled()) {
                        Logger.debugFormat(logTag, "** [%d]checkDiff --> [%s] 频道配置变了", i, oldChannel.getChannelName());
                        Logger.debugFormat(logTag, "** [%d]checkDiff --> [%s] 频道配置变了, 原:%s", i, oldChannel.getChannelName(), oldChannel);
                        Logger.debugFormat(logTag, "** [%d]checkDiff --> [%s] 频道配置变了, 新:%s", i, oldChannel.getChannelName(), newChannel);
                    }
                    // copyFrom is called on the old channel, the object a reused card still holds,
                    // so that card sees the new config without being rebuilt.
                    oldChannel.copyFrom(newChannel);
                    modifyList.add(newChannel);
                }else{
                    if (Logger.isEnabled()) {
                        Logger.debugFormat(logTag, "** [%d]checkDiff --> [%s] 频道没有变化", i, oldChannel.getChannelName());
                    }


                }
            }else{
                if (Logger.isEnabled()) {
                    Logger.debugFormat(logTag, "** [%d]checkDiff --> [%s] 频道被移除了", i, oldChannel.getChannelName());
                }
                // An old channel whose id is absent from the update counts as removed.
                removedList.add(oldChannel);
            }

        }
        Logger.debug(logTag, "***************************************************************************************");
        boolean isDiffer = false;

        // Example: old A and B, new B' and C where B' has a different config, gives added [C],
        // removed [A] and modified [B'], so the lists are rebuilt.
        if(!addedList.isEmpty() || !removedList.isEmpty() || !modifyList.isEmpty()){
            isDiffer = true;
        }
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "checkDiff 新增频道个数:%d, 删除频道个数:%d, 频道配置有变化的频道个数:%d, 有变化:%s", addedList.size(), removedList.size(), modifyList.size(), isDiffer);
        }
        if(isDiffer){
            List<AbsNewsCardView> newCards = buildCardViews(cardViews, results);
            if (Logger.isEnabled()) {
                for (int i = 0; i < newCards.size(); i++) {
                    Logger.debugFormat(logTag, "checkDiff 排序[%d], cardView:%s", i, newCards.get(i));
                }
            }
            // Dropped cards are old cards that were not reused; they are destroyed only after
            // updateCards, so the pager no longer lists them.
            List<AbsNewsCardView> droppedCards = new ArrayList<>(cardViews);
            droppedCards.removeAll(newCards);
            CollectionUtils.replaceContent(channels, results);
            CollectionUtils.replaceContent(cardViews, newCards);
            view.updateCards(cardViews);
            for (AbsNewsCardView droppedCard : droppedCards) {
                droppedCard.destroy();
            }
        }
        return isDiffer;
    }

    private List<AbsNewsCardView> createCardViews(List<MultiChannel> channels) {
        List<AbsNewsCardView> cards = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            MultiChannel channel = channels.get(i);
            AbsNewsCardView cardView = createCardView(channel);
            if (cardView != null) {
                cards.add(cardView);
            }
        }
        // The channels arrive sorted already; sorting again keeps the card order tied to
        // sortOrder.
        sortCards(cards);
        return cards;
    }

    @Nullable
    private AbsNewsCardView createCardView(MultiChannel channel) {
        // Checks run in a fixed order and the first match wins; for example a channel that is both
        // a video channel and a hot channel gets a KsSmallVideoCardView.
        if (channel.isVideoChannel()) {
            return new KsSmallVideoCardView(context, channel, cardConfig);
        } else if (channel.isSpecialStyle()) {
            return new DyFeedCardView(this.context, channel, this.cardConfig);
        } else if (channel.isNewsChannel()) {
            return new DrawVideoCardView(this.context, channel, this.cardConfig);
        } else {
            if (channel.isHotChannel()
                    || channel.isAdChannel()
                    || channel.isTopChannel()) {
                TTNewsCardView cardView = new TTNewsCardView(context, channel, cardConfig);
                // Each card built from here on blocks focus from reaching its child views.
                cardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                return cardView;
            }
            if (channel.isLocationChannel()) {
                Logger.debug(logTag, "create NewsCardView -->");
                LocalNewsCardView newsCardView = new LocalNewsCardView(context, channel, cardConfig);
                newsCardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                // Location and external channels get identical setup and share cpuDataLoader; they
                // differ only in the card class.
                newsCardView.setSideMargin(0);
                newsCardView.setNoTitle(true);
                newsCardView.setContainerType(2);
                newsCardView.setCpuNativeDataLoader(cpuDataLoader);
                return newsCardView;
            }
            if (channel.isExternal()) {
                Logger.debug(logTag, "create NewsCardView -->");
                NewsCardView newsCardView = new NewsCardView(context, channel, cardConfig);
                newsCardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                newsCardView.setSideMargin(0);
                newsCardView.setNoTitle(true);
                newsCardView.setContainerType(2);
                newsCardView.setCpuNativeDataLoader(cpuDataLoader);
                return newsCardView;
            }
            if (channel.isWeighted()) {
                Logger.debug(logTag, "create BDCardView --> ");
                CpuCardViewVideo cardView = new CpuCardViewVideo(context, channel, cardConfig);
                cardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                return cardView;
            }

            if (channel.isAdEnabled()) {
                Logger.debug(logTag, "create isBdCpuH5Channel --> ");
                BaiduH5CardView h5CardView = new BaiduH5CardView(context, channel, cardConfig);
                h5CardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                return h5CardView;
            }
            if (channel.isAdVisible()) {
                CpuNovelCardView novelCardView = new CpuNovelCardView(context, channel, cardConfig);
                novelCardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                return novelCardView;
            }
            // A channel that matches no branch gets no card, and callers skip it.
            return null;
        }
    }

    /**
     * A null or non-positive limit, or a list already within it, returns the same list instance.
     * Otherwise a new list holds the first limitCount entries; for example 12 channels with a
     * limit of 8 keep entries 0 to 7.
     */
    private List<MultiChannel> limitChannels(@Nullable List<MultiChannel> channels, Integer limitCount) {
        if (limitCount == null || limitCount <= 0
                || channels == null || channels.size() <= limitCount) {
            return channels;
        }

        List<MultiChannel> value = new ArrayList<>();
        for (int i = 0; i < limitCount; i++) {
            value.add(channels.get(i));
        }
        return value;
    }
}
