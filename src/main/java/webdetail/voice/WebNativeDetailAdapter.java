/*
 * Drives a detail-page list whose body is a collapsible web view, followed by ads, related-news
 * cards, a read-more row, a main-text row and an error page. The fixed rows each use one holder
 * built in the constructor. createItemHolder detaches that holder's view from any old parent and
 * returns it again. Related-news cards instead get a fresh holder for each call. The web view
 * starts at the list height minus a configured bottom margin, and a layout listener keeps that
 * height in step while webViewExpandState is STATE_INIT. handleExpandTextClick grows the web view
 * in steps or releases it to WRAP_CONTENT, and destroyHolders removes the listener and destroys
 * the shared ad cache.
 */
package webdetail.voice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import detail.AdCache;

import app.infostream.media.AdViewFactory;

import app.channel.CardConfigBuilder;
import app.infostream.news.BigImgHolder;
import app.infostream.news.Img3Holder;
import app.infostream.news.ImgTxtHolder;
import app.infostream.news.PureTxtHolder;
import app.infostream.news.TopTxtBottomImgNewsHolder;
import app.infostream.news.TwoImgVideoHolder;
import app.infostream.news.TxtImgCardHolder;
import app.log.Logger;
import app.videodetail.ErrorPageViewHolder;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailAdCntrBinding;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailRelatedBinding;
import com.smart.system.infostream.databinding.SmartInfoNews2ImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNews3ImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsBigImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsImgTxtBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsPureTxt2Binding;
import com.smart.system.infostream.databinding.SmartInfoNewsPureTxtBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTopTxtBottomImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTxtImgBinding;
import com.smart.system.infostream.databinding.SmartInfoVideoDetailVhErrorPageBinding;
import com.smart.system.infostream.databinding.SmartInfoWebnativeDetailReadMoreBinding;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.ui.combox.ComBoxNewsImpl2;
import com.smart.system.infostream.ui.combox.ComBoxTxtImgRelatedNewsImpl;
import com.smart.system.infostream.ui.imgTxtDetail.vh.AdViewHolder;
import com.smart.system.infostream.ui.webNativeDetail.view.MainTextNewsViewHolder;
import com.smart.system.infostream.ui.webNativeDetail.view.ReadMoreViewHolder;
import com.smart.system.infostream.ui.webNativeDetail.view.SmartInfoCustomWebView;
import com.smart.system.infostream.ui.webNativeDetail.view.WebViewHolder;

import recycler.AdEventTracker;

import infostream.analytics.InfoStreamAnalytics;

import wrapper.ServerItemWrapper;

/**
 * 原生详情页适配器，处理：
 * <p>
 * WebView、广告、推荐图文列表内容、
 * 加载失败显示、【展开继续阅读】显示
 */
public class WebNativeDetailAdapter extends BaseMultiItemAdapter {

    private static final int STATE_INIT = -1;//初始状态
    /**
     * Negative so it can never collide with a partial-expand state, which stores a click count of
     * 1 or more.
     */
    private static final int STATE_RELEASE = -2;

    /**
     * Single holder returned for view type 4; handleExpandTextClick asks it to refresh when the
     * config enables refreshing the ad below the text.
     */
    private final AdViewHolder adCenterHolder;
    /**
     * Single holder returned for view type 1; the layout listener subtracts its measured height
     * from the collapsed web view height.
     */
    private final AdViewHolder relatedAdHolder;
    /**
     * Shared by both fixed ad holders and every view-type-7 holder; it is destroyed in
     * destroyHolders.
     */
    private final AdCache adCache;
    private final ErrorPageViewHolder errorPageHolder;
    private final WebNativeDetailParams params;
    private CardConfigBuilder relatedTextStyle;
    private CardConfigBuilder imgTxtStyle;
    private final ReadMoreViewHolder readMoreHolder;
    private MultiChannel channel;
    /**
     * Returned for view type 15 and made visible only once the body is fully released in
     * resetExpandLayout.
     */
    private MainTextNewsViewHolder pureTxtHolder;
    /**
     * Factory shared by all view-type-7 holders, while the two fixed ad holders each get their own
     * new factory.
     */
    private AdViewFactory recycledAdPool;

    /**
     * WebView默认收起的高度，列表高度不可用时使用
     */
    private final int collapsedHeight;
    /**
     * Wraps the custom web view created in the constructor; its layout params carry the collapsed
     * or expanded height.
     */
    private final WebViewHolder webViewHolder;

    /**
     * 点击【展开继续阅读】时每次展开的高度，为null时一次性全部展开
     */
    private final Integer expandTextHeight;

    /**
     * webView的展开状态值：
     * <li>STATE_INIT(-1)：还没有点击【展开继续阅读】
     * <li>STATE_RELEASE(-2)：已全部展开，高度为WRAP_CONTENT
     * <li>(>0)：只展开了一部分，值为【展开继续阅读】点击的次数
     */
    private int webViewExpandState = STATE_INIT;

    /**
     * 【展开继续阅读】点击的次数
     */
    private int expandClickCount = 0;

    /**
     * Must run with the list view available, because it attaches itself as the adapter and
     * inflates every fixed holder against that list. Steps run in order: card styles are built
     * first, then the holders that use them. Next comes the initial web view height, and listeners
     * are registered last because they read webViewHolder.
     */
    public WebNativeDetailAdapter(Context context, RecyclerView rvDetail, MultiChannel channel, WebNativeDetailParams params) {
        super(context, true);
        setRecyclerView(rvDetail);
        rvDetail.setAdapter(this);

        this.channel = channel;
        this.params = params;
        Resources res = context.getResources();
        //图文详情
        imgTxtStyle = CardConfigBuilder.create()
                .setImageCornerRadius(10)
                .setCallback(ChannelDataProvider.getCardCallback())
                .setStyle(InfoStreamManager.getConfigBean().getDetailCardStyle())
                .setTitleTextSize(res.getDimensionPixelSize(R.dimen.smart_info_imgtxt_detail_body_textSize))
                .setTitleTextColor(res.getColor(R.color.smart_info_detail_related_news_title_textColor))
                .setPropertyTextSize(res.getDimensionPixelSize(R.dimen.smart_info_detail_related_news_properties_textSize))
                .setPropertyTextColor(res.getColor(R.color.smart_info_detail_related_news_properties_textColor))
                .setPositionIndex(0)
                .setIconRes(R.drawable.smart_info_card_shadow)
                .setItemPadding(new Rect(0, 0, 0, 0));

        relatedTextStyle = CardConfigBuilder.create()
                .setImageCornerRadius(10)
                .setCallback(ChannelDataProvider.getCardCallback())
                .setStyle(InfoStreamManager.getConfigBean().getDetailCardStyle())
                .setTitleTextSize(res.getDimensionPixelSize(R.dimen.smart_info_detail_related_news_title_textSize))
                .setTitleTextColor(res.getColor(R.color.smart_info_detail_related_news_title_textColor))
                .setPropertyTextSize(res.getDimensionPixelSize(R.dimen.smart_info_detail_related_news_properties_textSize))
                .setPropertyTextColor(res.getColor(R.color.smart_info_detail_related_news_properties_textColor))
                .setPositionIndex(0);

        // One cache instance for the whole page, passed to both fixed ad holders here and to ad
        // holders created later.
        this.adCache = new AdCache(100);
        recycledAdPool = new AdViewFactory();
        // Inflated without attaching to the list so the same view can be handed back from
        // createItemHolder.
        readMoreHolder = new ReadMoreViewHolder(context, SmartInfoWebnativeDetailReadMoreBinding.inflate(layoutInflater, rvDetail, false));

        //正文中间广告
        adCenterHolder = new AdViewHolder(this.context, SmartInfoImgtxtDetailAdCntrBinding.inflate(layoutInflater, rvDetail, false),
                this.channel, this.imgTxtStyle, adCache, new AdViewFactory());
        // Uses its own card config with style 2 and a different shadow icon, unlike the mid-body
        // ad, which reuses imgTxtStyle.
        relatedAdHolder = new AdViewHolder(this.context, SmartInfoImgtxtDetailAdCntrBinding.inflate(layoutInflater, rvDetail, false),
                this.channel, CardConfigBuilder.create()
                .setImageCornerRadius(10)
                .setCallback(ChannelDataProvider.getCardCallback())
                .setStyle(2)
                .setTitleTextSize(res.getDimensionPixelSize(R.dimen.smart_info_imgtxt_detail_body_textSize))
                .setTitleTextColor(res.getColor(R.color.smart_info_detail_related_news_title_textColor))
                .setPropertyTextSize(res.getDimensionPixelSize(R.dimen.smart_info_detail_related_news_properties_textSize))
                .setPropertyTextColor(res.getColor(R.color.smart_info_detail_related_news_properties_textColor))
                .setPositionIndex(0)
                .setIconRes(R.drawable.smart_info_card_shadow_bluebg)
                .setItemPadding(new Rect(0, 0, 0, 0)), adCache, new AdViewFactory());

        errorPageHolder = new ErrorPageViewHolder(context, SmartInfoVideoDetailVhErrorPageBinding.inflate(layoutInflater, rvDetail, false));
        pureTxtHolder = new MainTextNewsViewHolder(this.context,
                SmartInfoNewsPureTxt2Binding.inflate(layoutInflater, rvDetail, false), this.channel, this.imgTxtStyle);

        // A null step height makes the first read-more click expand the whole body.
        expandTextHeight = WebNativeUtils.getExpandTextHeight(context);
        collapsedHeight = WebNativeUtils.getWebViewCollapsedHeight(context);
        final SmartInfoCustomWebView smartInfoCustomWebView = new SmartInfoCustomWebView(this.context);
        // Width -1 is MATCH_PARENT. Before the list's first layout its measured height is usually
        // 0, so computeWebViewHeight falls back to collapsedHeight unless the margin is negative.
        smartInfoCustomWebView.setLayoutParams(new RecyclerView.LayoutParams(-1, computeWebViewHeight()));
        webViewHolder = new WebViewHolder(this.context, smartInfoCustomWebView);
        registerLayoutListeners();
    }

    /**
     * 释放webView布局高度，并隐藏【展开更多】布局
     */
    private void resetExpandLayout() {
        // Set first so the layout listener, which only acts in STATE_INIT, stops resizing the web
        // view from here on.
        webViewExpandState = STATE_RELEASE;
        RecyclerView.LayoutParams lp = ((RecyclerView.LayoutParams) webViewHolder.getWebView().getLayoutParams());
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        webViewHolder.getWebView().setLayoutParams(lp);

        //【展开更多】布局隐藏,不占用空间
        lp = ((RecyclerView.LayoutParams) readMoreHolder.itemView.getLayoutParams());
        // Zero height and margin as well as GONE, so the row leaves no gap where it stood.
        lp.height = 0;
        lp.topMargin = 0;
        readMoreHolder.itemView.setLayoutParams(lp);
        readMoreHolder.itemView.setVisibility(View.GONE);
        pureTxtHolder.setVisible(true);
    }

    /**
     * 注册布局变化监听，用来调整WebView收起时的高度
     */
    private void registerLayoutListeners() {
        // Both a change in the related ad's height and a change in the list's own height alter the
        // space left for the collapsed web view.
        relatedAdHolder.itemView.addOnLayoutChangeListener(layoutChangeListener);
        getRecyclerView().addOnLayoutChangeListener(layoutChangeListener);
    }

    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only size changes matter; layout passes that keep the same height leave the web view
            // alone.
            int oldHeight = oldBottom - oldTop;
            int newHeight = bottom - top;
            if (newHeight != oldHeight) {
                if (webViewExpandState == STATE_INIT) {//还没有展开时，WebView高度随列表高度调整
                    int relatedNewsHeight = relatedAdHolder.itemView.getMeasuredHeight();
                    int webViewHeight = computeWebViewHeight();
                    if (Logger.debugEnabled) {
                        Logger.debugFormat(tag, "onLayoutChange oldHeight[%d] --> newHeight[%d] WebView收起高度:%d, 标题广告高度:%d, v:%s",
                                oldHeight, newHeight, webViewHeight, relatedNewsHeight, v);
                    }
                    // Example: list height 1800 px with a 100 px margin gives 1700 from
                    // computeWebViewHeight; a 300 px related ad then leaves a 1400 px web view.
                    int height = webViewHeight - relatedNewsHeight;
                    RecyclerView.LayoutParams lp = ((RecyclerView.LayoutParams) webViewHolder.itemView.getLayoutParams());
                    lp.height = height;
                    webViewHolder.itemView.setLayoutParams(lp);
                }
            }
        }
    };

    /**
     * 计算WebView默认收起的高度
     *
     * @return 列表高度减去底部预留的间距；列表高度不够时，取值为collapsedHeight
     */
    public int computeWebViewHeight() {
        // The configured margin is in dp and is converted on every call, so config changes take
        // effect on the next layout.
        int detailExpandTxtMarginBottom = ScreenUtils.dp2px(context, InfoStreamManager.getConfigBean().getDetailExpandTxtMarginBottom());
        int rvHeight = getRecyclerView().getMeasuredHeight();
        // Example: list 1800 px and margin 100 px give 1700; a list of 0 px (not yet measured)
        // gives collapsedHeight.
        if (rvHeight > detailExpandTxtMarginBottom) {
            return rvHeight - detailExpandTxtMarginBottom;
        } else {
            return collapsedHeight;
        }
    }

    /**
     * 点击【展开继续阅读】：
     * <li>第一次：WebView增加expandTextHeight
     * <li>第二次：WebView增加两倍expandTextHeight
     * <li>之后：一次性全部展开
     * <p>
     * expandTextHeight为null时直接全部展开
     */
    public void handleExpandTextClick() {
        if (Logger.debugEnabled) {
            Logger.debugFormat(tag, "handleExpandTextClick " +
                    "mWebViewExpandState[是否完全展开]:%d, mWebViewExpandTextHeight[每次展开高度]:%s", webViewExpandState, expandTextHeight);
        }
        // Returns before counting, so clicks after a full release are neither counted nor
        // reported.
        if (webViewExpandState == STATE_RELEASE) {
            return;//已完全展开
        }
        this.expandClickCount++;//点击次数加1
        boolean expandAll = false, refreshAd = false;//是否全部展开, 是否刷新正文下方广告
        // MAX_VALUE marks the third and later clicks, which always expand everything.
        int newHeight = Integer.MAX_VALUE;//第三次及以后一次性展开全部
        // The app-wide full-expand mode forces a direct release even when a step height is
        // configured.
        boolean expandDirectly = expandTextHeight == null || AppContext.isFullExpandMode();
        if (expandDirectly) {
            resetExpandLayout();
            expandAll = true;
        } else {
            // Safe to unbox here, because expandDirectly is false only when expandTextHeight is
            // non-null.
            int defHeight = expandTextHeight;//每次展开高度
            if (expandClickCount == 1) {
                newHeight = defHeight;//第一次点击展开高度
            } else if (expandClickCount == 2) {
                newHeight = defHeight * 2;//第二次点击展开高度
            }
            RecyclerView.LayoutParams lp = ((RecyclerView.LayoutParams) webViewHolder.getWebView().getLayoutParams());
            int currTextHeight = lp.height;//当前已展开高度
            int contentHeight = webViewHolder.getWebView().getWebViewMeasuredHeight();//内容高度
            refreshAd = InfoStreamManager.getConfigBean().isRefreshTextBottomAd();
            // Expands everything when at most one more step would remain. Example with step 800
            // and content 3000: from 1500 the first click gives 1500+800+800 = 3100 ≥ 3000, so it
            // releases. With content 4000 it grows to 2300 instead, and the second click (1600)
            // gives 2300+1600+800 ≥ 4000, so that click releases.
            expandAll = (newHeight == Integer.MAX_VALUE) || (currTextHeight + newHeight + defHeight) >= (contentHeight);
            if (Logger.debugEnabled) {
                Logger.debugFormat(tag, "handleExpandTextClick" +
                        " 是否支持刷新正文底部广告:%s, 第%d次点击【展开继续阅读】, 当前已展开高度:%d, 每次展开高度:%d, 内容高度:%d, 本次点击展开剩余全部:%s, 本次点击展开高度:%d",
                        refreshAd, expandClickCount, currTextHeight, defHeight, contentHeight, expandAll, newHeight);
            }
            // The ad refresh happens on every counted stepped click, whether or not this click
            // releases the body.
            if (refreshAd) {//要刷新广告时
                adCenterHolder.refreshIfExposed("click_expand_text");
            }

            if (expandAll) {//全部展开
                resetExpandLayout();
            } else {//每次只展开一部分
                lp.height = currTextHeight + newHeight;
                webViewHolder.getWebView().setLayoutParams(lp);
                // A positive count takes the state out of STATE_INIT, so list resizes no longer
                // override the grown height.
                webViewExpandState = expandClickCount;//记录点击次数
            }
        }

        // Reported for every counted click, including direct releases, together with the click
        // count and whether all content is now shown.
        InfoStreamAnalytics.reportDetailAllClick("web_native_detail",
                params.getFromPage(), params.getCp(),
                params.getCpKey(), params.getPosId(), params.getChannelId(),
                expandDirectly, expandClickCount,
                expandAll);
    }

    @Override
    protected long getItemIdAt(int position) {
        // The id comes from the class name joined with the item's hashCode, hashed again. Items of
        // the same class with equal hash codes share an id, and an item whose hashCode changes
        // gets a new id.
        Object item = data.get(position);
        return (item.getClass().getName() + item.hashCode()).hashCode();
    }

    @Override
    public int getItemViewTypeAt(int position) {
        // Ads supply their own type. News beans are remapped to this adapter's card types: 6→8,
        // 3→14, 4→9, 2 or 9→10, 11→11, 1→13, 12→12, and any other value falls back to 8. Wrappers
        // pass their type through unchanged, and anything else goes to the base class.
        Object item = data.get(position);
        if (item instanceof AdData) {
            return ((AdData) item).getRealItemViewType();
        } else if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean bean = (InfoStreamNewsBean) item;
            if (bean.getItemViewType() == 6) {
                return 8;
            } else if (bean.getItemViewType() == 3) {
                return 14;
            } else if (bean.getItemViewType() == 4) {
                return 9;
            } else if (bean.getItemViewType() == 2 || bean.getItemViewType() == 9) {
                return 10;
            } else if (bean.getItemViewType() == 11) {
                return 11;
            } else if (bean.getItemViewType() == 1) {
                return 13;
            } else if (bean.getItemViewType() == 12) {
                return 12;
            }
            return 8;
        } else if (item instanceof ServerItemWrapper) {
            return ((ServerItemWrapper) item).getViewType();
        }
        return super.getItemViewTypeAt(position);
    }

    @Override
    public void destroyHolders() {
        // Undoes registerLayoutListeners on the same two views and destroys the ad cache shared by
        // every ad holder.
        super.destroyHolders();
        adCache.destroy();
        relatedAdHolder.itemView.removeOnLayoutChangeListener(layoutChangeListener);
        getRecyclerView().removeOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    protected void bindItem(@NonNull AdEventTracker<Object> holder, Object item, int position) {
        // Read before the base binding. Ad type 7 and card types 8–13 are tagged to draw a
        // divider; the fixed rows and the two-image type 14 are tagged false.
        int itemViewType = holder.getItemViewType();
        super.bindItem(holder, item, position);
        if (itemViewType == 7
                || itemViewType == 8
                || itemViewType == 9
                || itemViewType == 10
                || itemViewType == 11
                || itemViewType == 12
                || itemViewType == 13) {
            holder.itemView.setTag(R.id.smart_info_tag_rv_divider, true);
        } else {
            holder.itemView.setTag(R.id.smart_info_tag_rv_divider, false);
        }
    }

    @Override
    protected AdEventTracker createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Fixed types 1–4 and 15 return their single holder after detaching its view, so it can be
        // added to the list again. Type 5 returns the error holder without detaching it. Types
        // 6–14 build a new holder on each call, and unknown types return null.
        if (viewType == 1) {
            ScreenUtils.removeFromParent(relatedAdHolder.itemView);
            return relatedAdHolder;
        } else if (viewType == 2) {//正文webview
            ScreenUtils.removeFromParent(webViewHolder.itemView);
            return webViewHolder;
        } else if (viewType == 4) {//正文中间广告
            ScreenUtils.removeFromParent(adCenterHolder.itemView);
            return adCenterHolder;
        } else if (viewType == 3) {//【展开继续阅读】
            ScreenUtils.removeFromParent(readMoreHolder.itemView);
            return readMoreHolder;
        } else if (viewType == 6) {
            SmartInfoImgtxtDetailRelatedBinding binding = SmartInfoImgtxtDetailRelatedBinding.inflate(layoutInflater, parent, false);
            // A plain tracker over the inflated related layout; no further binding is set up here.
            return new AdEventTracker<>(context, binding.getRoot());
        } else if (viewType == 7) {
            // Each new ad card shares the page-wide adCache and recycledAdPool, and uses the
            // related-news text style.
            return new AdViewHolder(context, SmartInfoImgtxtDetailAdCntrBinding.inflate(layoutInflater, parent, false),
                    channel, relatedTextStyle, adCache, recycledAdPool);//使用当前的style样式
        } else if (viewType == 8) {
            return new TxtImgCardHolder(context,
                    SmartInfoNewsTxtImgBinding.inflate(layoutInflater, parent, false), channel, relatedTextStyle)
                    .bindComBox(new ComBoxNewsImpl2(context));
        } else if (viewType == 14) {
            return new TwoImgVideoHolder(context,
                    SmartInfoNews2ImgBinding.inflate(layoutInflater, parent, false), channel, relatedTextStyle)
                    .bindComBox(new ComBoxNewsImpl2(context));
        } else if (viewType == 9) {
            return new Img3Holder(context,
                    SmartInfoNews3ImgBinding.inflate(layoutInflater, parent, false), channel, relatedTextStyle)
                    .bindComBox(new ComBoxNewsImpl2(context));
        } else if (viewType == 10) {
            return new BigImgHolder(context,
                    SmartInfoNewsBigImgBinding.inflate(layoutInflater, parent, false), channel, relatedTextStyle)
                    .bindComBox(new ComBoxNewsImpl2(context));
        } else if (viewType == 11) {
            return new ImgTxtHolder(context,
                    SmartInfoNewsImgTxtBinding.inflate(layoutInflater, parent, false), channel, relatedTextStyle)
                    .bindComBox(new ComBoxNewsImpl2(context));
        } else if (viewType == 13) {
            return new PureTxtHolder(context,
                    SmartInfoNewsPureTxtBinding.inflate(layoutInflater, parent, false),
                    channel, relatedTextStyle).bindComBox(new ComBoxTxtImgRelatedNewsImpl(context));
        } else if (viewType == 12) {
            return new TopTxtBottomImgNewsHolder(context,
                    SmartInfoNewsTopTxtBottomImgBinding.inflate(layoutInflater, parent, false), channel, relatedTextStyle)
                    .bindComBox(new ComBoxNewsImpl2(context));
        } else if (viewType == 5) {//加载失败页面
            return errorPageHolder;
        } else if (viewType == 15) {
            ScreenUtils.removeFromParent(pureTxtHolder.itemView);
            return pureTxtHolder;
        }
        return null;
    }

    public ErrorPageViewHolder getErrorPageHolder() {
        return errorPageHolder;
    }

    public MainTextNewsViewHolder getPureTxtHolder() {
        return pureTxtHolder;
    }

    public SmartInfoCustomWebView getWebView() {
        return webViewHolder.getWebView();
    }

    /**
     * 正文部分的展开状态值
     */
    public final int getWebViewExpandState() {
        return webViewExpandState;
    }

    public WebViewHolder getWebViewHolder() {
        return webViewHolder;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public AdCache getAdCache() {
        return adCache;
    }

    public AdViewHolder getAdCenterHolder() {
        return adCenterHolder;
    }

}
