/*
 * Shared base for news and ad cards. It finds the optional title, com box stub, ad box and two
 * download boxes by id and styles them from CardConfigBuilder. On each bind it chooses which boxes
 * are shown from the item kind: app download, ad or plain news. It also reads the title aloud
 * through TtsManager: bindTask starts automatic reading, and a tap on the voice button starts or
 * stops it. The TTS callbacks keep utteranceId and the title colour in step. Clicks arrive through
 * ThrottledClickListener instances built on this holder and become click or "mis_like" reports,
 * and becoming visible reports "exposure".
 */
package app.infostream.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.CardConfigBuilder;
import app.channel.InfoNewsUtils;
import app.channel.ThrottledClickListener;
import com.smart.system.infostream.ui.UiUtils;
import app.log.Logger;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.commonlib.browser.BrowserActivityParams;
import com.smart.system.commonlib.data.EventParams;
import com.smart.system.commonlib.module.tts.OnTTSProgressListenerAdapter;
import com.smart.system.commonlib.module.tts.StatsParams;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.AppDownStatus;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.TempData;
import com.smart.system.infostream.newscard.CardTask;
import com.smart.system.infostream.newscard.NewsCardState;
import com.smart.system.infostream.ui.combox.AbsComBoxDownload;
import com.smart.system.infostream.ui.combox.ComBoxAdViewStyle2;
import com.smart.system.infostream.ui.combox.ComBoxView;
import com.smart.system.infostream.ui.combox.ComBoxViewStub;
import com.smart.system.videoplayer.SmartVideoUtils;

import tts.TtsManager;
import tts.TtsParamsBuilder;
import tts.TtsUtterance;
import download.DownloadClickListener;

import java.util.Map;

public class NewsItemHolder extends GenericNewsHolder<IBaseNews> {
    private NewsCardState newsCardState = new NewsCardState();

    /**
     * Set only by bindComBox, and only when the layout has a com box stub. It stays null
     * otherwise, so every use is null-checked.
     */
    @Nullable
    protected ComBoxView comBoxImpl;

    /**
     * Id of the utterance this holder started. It is set by speak and onStart, and cleared by
     * onDone, onError or stopTitleVoice. While non-null, a click stops speech, auto-read is
     * blocked and isFocusRunning returns true.
     */
    private String utteranceId;
    /**
     * Created on first use by getTitleVoiceIcon and reused for every later bind.
     */
    private Drawable titleVoiceIcon;

    /**
     * Handles events from the attached com box. The voice button starts or stops title speech, the
     * close button reports "mis_like", and other event names are ignored.
     */
    private ComBoxView.ComBoxListener comBoxListener = new ComBoxView.ComBoxListener() {
        @Override
        public void onCustomEvent(String event, Map<String, Object> params) {
            if ("click_btn_voice".equals(event)) {
                handleClickTitleVoice();
            } else if ("click_btn_close".equals(event)) {
                reportEvent("mis_like", null);
            }
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClickTitleVoice();
        }
    };

    /**
     * The bean calls this on download status changes. The call is ignored unless the bean is still
     * this holder's item and the view is not recycled, so updates for an item this holder no
     * longer shows cannot touch the view.
     */
    private InfoStreamNewsBean.OnNewsStatusListener newsStatusListener = new InfoStreamNewsBean.OnNewsStatusListener() {
        @Override
        public void onAppDownloadStatusChanged(@NonNull InfoStreamNewsBean newsBean, @Nullable String apkPath, AppDownStatus status, int metaValue) {
            if (newsBean != getItem()) {
                return;
            }
            if (isViewRecycled()) {
                return;
            }

            if (downloadComBox != null) {
                downloadComBox.updateStatus(status, metaValue);
            }
        }
    };

    /**
     * Handlers for the download boxes. The three info buttons each open a browser page with the
     * matching URL from the current item. The close button reports "mis_like", as the ad box's
     * close button does.
     */
    private DownloadClickListener downloadClickListener = new DownloadClickListener() {
        @Override
        public void onPrivacyClicked() {
            BrowserActivityParams params = BrowserActivityParams
                    .newInstance()
                    .setUrl(getItem().getAppPrivacyUrl())
                    .setTitle("隐私政策");
            BrowserActivity.start(getContext(), params);
        }

        @Override
        public void onPermissionClicked() {
            BrowserActivityParams params = BrowserActivityParams
                    .newInstance()
                    .setUrl(getItem().getAppPermissionUrl()).setTitle("权限列表");
            BrowserActivity.start(getContext(), params);

        }

        @Override
        public void onFunctionClicked() {
            BrowserActivityParams params = BrowserActivityParams
                    .newInstance()
                    .setUrl(getItem().getAppFunctionUrl()).setTitle("产品功能");
            BrowserActivity.start(getContext(), params);

        }

        @Override
        public void onCloseClicked() {
            Logger.debug(logTag, "onClick 点击下载框里的[X]");
            reportEvent("mis_like", null);
        }
    };

    @Nullable
    protected TextView titleView;
    @Nullable
    protected ComBoxAdViewStyle2 adComBoxView;

    @Nullable
    protected ComBoxViewStub comBoxStub;

    @Nullable
    protected AbsComBoxDownload downloadComBox;

    @Nullable
    protected AbsComBoxDownload downloadComBox6;

    /**
     * A single listener shared by itemView and subclass views such as BigImgHolder's thumbnail.
     * The title and the ad close button each get their own instance.
     */
    protected final ThrottledClickListener clickHandler = new ThrottledClickListener(this);

    /**
     * Colour the title takes while its speech is playing. It is read once per holder.
     */
    protected final int playingColor;

    public NewsItemHolder(Context context, @NonNull View itemView, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, itemView, channel, cardConfig);
        itemView.setOnClickListener(clickHandler);

        this.playingColor = context.getResources().getColor(R.color.smart_info_news_title_voice_playing);

        titleView = itemView.findViewById(R.id.tvTitle);

        adComBoxView = itemView.findViewById(R.id.comBoxAdView);

        comBoxStub = itemView.findViewById(R.id.comBox);

        downloadComBox = itemView.findViewById(R.id.comBoxDownload);

        downloadComBox6 = itemView.findViewById(R.id.comBoxDownload6);

        // Each box is optional in the layout. Only the boxes that are found get the config and
        // their listeners.
        if (adComBoxView != null) {
            adComBoxView.bindConfig(cardConfig);
            adComBoxView.getBtnMisLike().setOnClickListener(new ThrottledClickListener(this));
        }

        if (downloadComBox != null) {
            downloadComBox.bindConfig(cardConfig);
            downloadComBox.setOnComBoxDownloadClickListener(downloadClickListener);
        }

        if (downloadComBox6 != null) {
            downloadComBox6.bindConfig(cardConfig);
            downloadComBox6.setOnComBoxDownloadClickListener(downloadClickListener);
        }

        if (this.titleView != null) {
            // Only a positive getTitleTextSize value sets the title size, in pixels. Zero or less
            // keeps the layout's size.
            int titleTextSize = config.getTitleTextSize();
            if (titleTextSize > 0) {
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }
            // A null getTitleTextColor leaves the layout's title colour.
            Integer titleTextColor = config.getTitleTextColor();
            if (titleTextColor != null) {
                this.titleView.setTextColor(titleTextColor);
            }

            // A positive getStyle value doubles as the title's maximum line count, and setMaxLines
            // is skipped when the count already matches. For example, style 2 on a title with 3
            // max lines sets it to 2, while style 0 keeps the layout value.
            int style = config.getStyle();
            if (style > 0 && style != this.titleView.getMaxLines()) {
                this.titleView.setMaxLines(style);
            }

            if (config.isTitleBold()) {
                // The title's current typeface is kept and only made bold.
                Typeface typeface = this.titleView.getTypeface();
                this.titleView.setTypeface(typeface, Typeface.BOLD);
            }
        }
    }

    private Drawable getTitleVoiceIcon() {
        if (titleVoiceIcon == null) {
            titleVoiceIcon = getContext().getDrawable(R.drawable.smart_info_lable_video);
        }
        return titleVoiceIcon;
    }

    /**
     * True only when title voice is on globally, the stream supports reading text, and
     * config.isAutoReadTextEnable() is set.
     */
    @Override
    public boolean isLoaded() {
        return InfoStreamManager.getInstance().isTitleVoiceEnabled() && getStreamConfig().isSupportReadText() && config.isAutoReadTextEnable();
    }

    @Override
    public void setHidden(boolean completely) {
        super.setHidden(completely);
        stopTitleVoice();
    }

    /**
     * Starts automatic title reading only when every condition holds: the item exists, its title
     * was not played before, and the stream and config allow reading. No utterance may be active,
     * the title must be non-empty and the layout must have a title view. It returns true only in
     * that case. Speech starts without interrupting other speech and is marked as neither manual
     * nor stoppable.
     */
    @Override
    public boolean bindTask(CardTask<Void> task) {
        IBaseNews news = getItem();
        if (news != null) {
            String title = news.getTitle();
            boolean isHasPlayTitleVoice = news.isHasPlayTitleVoice();
            boolean isSupportReadText = getStreamConfig().isSupportReadText();
            boolean isAutoReadTextEnable = config.isAutoReadTextEnable();
            Logger.debugFormat(logTag, "==handleFocusGranted== isHasPlayTitleVoice[%s], isSupportReadText[%s], " +
                            "isAutoReadTextEnable[%s], mUtteranceId[%s], title[%s], mTitleTextView[%s]",
                    isHasPlayTitleVoice, isSupportReadText, isAutoReadTextEnable, utteranceId, title, titleView);
            if (!isHasPlayTitleVoice && isSupportReadText && isAutoReadTextEnable
                    && utteranceId == null && !TextUtils.isEmpty(title) && titleView != null) {
                playTitleVoice(news, false, false, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses return true to put the voice icon in front of video titles in bindTitle. This
     * base returns false.
     */
    protected boolean shouldShowVoiceIcon() {
        return false;
    }

    /**
     * 处理单击标题语音的事件
     */
    private void handleClickTitleVoice() {
        Logger.debugFormat(logTag, "handleClickTitleVoice mUtteranceId:%s", utteranceId);
        // A tap while an utterance is active stops it with the clickCancel action. utteranceId is
        // not cleared here; the TTS callbacks do that.
        if (utteranceId != null) {
            TtsManager.getInstance().stop(utteranceId, StatsParams.create().setAction("clickCancel"));
        } else {
            final IBaseNews news = getItem();
            final String title = news.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // Manual reading interrupts other speech, is marked manual and can be stopped.
                playTitleVoice(news, true, true, true);
            }
        }
    }

    private void playTitleVoice(final IBaseNews news, boolean interrupt, boolean manual, boolean stoppable) {
        final String title = news.getTitle();
        // speak returns an id at once, and onStart sets it again from the utterance. When title
        // tips are enabled, a fixed suffix is appended to the spoken text.
        utteranceId = TtsManager.getInstance().speak(getContext(),
                TtsParamsBuilder
                        .create()
                        .setText(InfoStreamManager.getInstance().getConfigBean().isTitleTipEnabled() ? title + "。点击查看文章详情" : title)
                        .setInterrupt(interrupt)
                        .setPitch(-1)
                        .setScene("news_title")
                        .setStoppable(stoppable)
                        .setStats(StatsParams.create().setManual(manual)),
                new OnTTSProgressListenerAdapter() {
                    @Override
                    public void onDone(@NonNull TtsUtterance utterance, boolean errorCode) {
                        // Clearing the id lets the next focus or tap start a new utterance. The
                        // title then goes back to its read or unread colour.
                        utteranceId = null;
                        Logger.debugFormat(logTag, "==onDone== utteranceId[%s], errorCode[%s]", utterance.getUtteranceId(), errorCode);
                        updateTitleState(titleView, news, title, null, false);
                        updateDrawText();
                    }

                    @Override
                    public void onError(@NonNull TtsUtterance utterance, int errorCode) {
                        utteranceId = null;
                        Logger.debugFormat(logTag, "==onError== utteranceId[%s], errorCode[%d]", utterance.getUtteranceId(), errorCode);
                        updateTitleState(titleView, news, title, null, false);
                    }

                    @Override
                    public void onStart(@NonNull TtsUtterance utterance) {
                        utteranceId = utterance.getUtteranceId();
                        Logger.debugFormat(logTag, "==onStart== utteranceId[%s],  ", utterance.getUtteranceId());
                        updateTitleState(titleView, news, title, null, true);
                        // Once the news is marked as played, bindTask will not auto-read this item
                        // again, even after a rebind.
                        news.setHasPlayTitleVoice(true);
                    }
                }
        );
    }

    /**
     * Called from setHidden. Unlike a tap, it clears utteranceId at once and records the swipeAway
     * action.
     */
    private void stopTitleVoice() {
        if (utteranceId != null) {
            TtsManager.getInstance().stop(utteranceId, StatsParams.create().setAction("swipeAway"));
            utteranceId = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateTitleState(TextView tvTitle, final IBaseNews news, final String title, Drawable icon, boolean isPlaying) {
        if (comBoxImpl != null) {
            comBoxImpl.setPlaying(null, isPlaying);
        }

        if (isPlaying) {
            if (tvTitle != null) {
                tvTitle.setTextColor(playingColor);
            }
        } else {
            setTitleReadColor(tvTitle, news.isRead());
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews item, int position) {
        super.onBindViewHolder(item, position);

        Logger.debugFormat(logTag, "onBindViewHolder  position[%d] ad[%d] mComBoxViewImpl[%s]", position, item.getNewsAdType(), comBoxImpl);
        bindTitle(titleView, item);

        // The colour is reset on every bind, so a recycled holder does not keep playingColor or
        // the previous item's read state.
        setTitleReadColor(titleView, item.isRead());

        // Plain news shows the com box stub and binds the attached com box. Ads hide the stub
        // entirely.
        if (!item.isAd()) {
            if (comBoxStub != null) {
                comBoxStub.setVisibility(View.VISIBLE);
                if (comBoxImpl != null) {
                    comBoxImpl.bindNews(item, position);
                }
            }
        } else {
            // 广告
            if (comBoxStub != null) {
                comBoxStub.setVisibility(View.GONE);
            }
        }

        // Download boxes are bound only for app-download items. The ad box is bound for every
        // item, even when it is hidden below.
        if (downloadComBox != null && item.isAppDownload()) {
            downloadComBox.bindNews(item, position);
        }

        if (downloadComBox6 != null && item.isAppDownload()) {
            downloadComBox6.bindNews(item, position);
        }

        if (adComBoxView != null) {
            adComBoxView.bindNews(item, position);
        }

        // Visibility follows a priority order. An app download shows both download boxes and hides
        // the ad box. An ad shows only the ad box. Plain news hides all three.
        if (item.isAppDownload()) {
            ScreenUtils.setVisibility(adComBoxView, View.GONE);
            ScreenUtils.setVisibility(downloadComBox, View.VISIBLE);
            ScreenUtils.setVisibility(downloadComBox6, View.VISIBLE);
        } else if (item.isAd()) {
            ScreenUtils.setVisibility(adComBoxView, View.VISIBLE);
            ScreenUtils.setVisibility(downloadComBox, View.GONE);
            ScreenUtils.setVisibility(downloadComBox6, View.GONE);
        } else {
            ScreenUtils.setVisibility(adComBoxView, View.GONE);
            ScreenUtils.setVisibility(downloadComBox, View.GONE);
            ScreenUtils.setVisibility(downloadComBox6, View.GONE);
        }

        // The listener is registered on each bind and removed in onViewRecycled, so status updates
        // reach only the holder that is showing the bean.
        item.setOnNewsStatusListener(newsStatusListener);
        bindExtra(null);
        item.notifyCpNewsImpression(itemView);
        Logger.debugFormat(logTag, "onBindViewHolder title:%s, imageUrls:%s", item.getTitle(), item.getImageUrls());
    }

    /**
     * Sends a click event for the given area, then marks the item read, which also switches the
     * title to the read colour at once.
     */
    protected void reportClick(String clickArea) {
        sendEvent(new EventParams().put("click_area", clickArea));
        setNewsRead(getItem(), true);
    }

    /**
     * Has an effect only when the layout has the com box stub and a view is given. It returns this
     * for chaining in either case.
     */
    public NewsItemHolder bindComBox(ComBoxView comBoxViewImpl) {
        if (comBoxStub != null && comBoxViewImpl != null) {
            this.comBoxImpl = comBoxViewImpl;
            this.comBoxImpl.setListener(comBoxListener);
            comBoxStub.attach(comBoxViewImpl, config);
        }
        return this;
    }

    protected void setNewsRead(IBaseNews news, boolean storeRead) {
        news.setRead(storeRead);
        setTitleReadColor(titleView, storeRead);
    }

    /**
     * Video state comes from the "videoIsPlaying" key in the item's temp data, and is false when
     * the temp data or the key is missing. A playing video shows a fixed text instead of a
     * duration. A duration of zero or less hides the label.
     */
    protected void bindVideoInfo(IBaseNews news, View btnVideoStart, TextView tvPlayDur) {
        if (InfoNewsUtils.isVideoNews(news)) {
            btnVideoStart.setVisibility(View.VISIBLE);
            TempData tempData = news.getTempData();
            boolean isPlaying = (tempData != null) && CollectionUtils.getTypedValue(tempData.getData(), "videoIsPlaying", Boolean.class, false);
            if (isPlaying) {
                tvPlayDur.setText("正在播放");
                tvPlayDur.setVisibility(View.VISIBLE);
            } else if (news.getvDuration() > 0) {
                tvPlayDur.setText(SmartVideoUtils.stringForTime(news.getvDuration()));
                tvPlayDur.setVisibility(View.VISIBLE);
            } else {
                tvPlayDur.setText(null);
                tvPlayDur.setVisibility(View.GONE);
            }
        } else {
            btnVideoStart.setVisibility(View.GONE);
            tvPlayDur.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void bindTitle(TextView tvTitle, IBaseNews item) {
        if (tvTitle != null) {
            CharSequence txt = item.getTitleCharSequence();
            if (shouldShowVoiceIcon() && InfoNewsUtils.isVideoNews(item)) {
                txt = UiUtils.newTitleSpannable(txt, getTitleVoiceIcon(), null);
            }
            tvTitle.setText(txt);

            tvTitle.setOnClickListener(new ThrottledClickListener(this));
        }
    }

    protected void setTitleReadColor(TextView tvTitle, boolean isRead) {
        if (tvTitle != null) {
            tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(isRead
                    ? R.color.smart_info_card_item_already_read_text
                    : R.color.smart_info_card_item_no_read_text));
        }
    }

    /**
     * The stream's data provider is the card config's callback. It is used for the
     * isSupportReadText checks.
     */
    protected final ChannelDataProvider getStreamConfig() {
        return config.getCallback();
    }


    @Override
    public boolean isFocusRunning() {
        return utteranceId != null;
    }

    /**
     * Views are checked in order. The root view reports an itemView click and the ad box close
     * button reports mis_like. The title also reports as an itemView click. Other views, such as
     * subclass thumbnails, get nothing here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == itemView) {
            Logger.debug(logTag, "onClick 点击 itemView");
            reportClick("itemView");
        } else if (adComBoxView != null && adComBoxView.getBtnMisLike() == v) {
            Logger.debug(logTag, "onClick 点击ComBox里的[X]");
            reportEvent("mis_like", null);
        } else {
            if (v == titleView) {
                reportClick("itemView");
            }
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        IBaseNews item = getItem();
        // The status listener is detached so a later download update for this bean cannot reach a
        // reused view.
        item.setOnNewsStatusListener(null);
        if (comBoxImpl != null) {
            comBoxImpl.recycle();
        }
    }

    /**
     * This relies on VisibleNewsHolder calling it only when visibility actually changes, so
     * exposure is reported once each time the card becomes visible.
     */
    @Override
    protected void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        if (visible) {
            reportEvent("exposure", null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onFocusChanged(boolean focusOn) {
        super.onFocusChanged(focusOn);
        IBaseNews item = getItem();
        if (item == null) {
            return;
        }
        String title = item.getTitle();
        // Focus is passed on to the com box only when the item has a non-empty title and the
        // layout has a title view.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            if (comBoxImpl != null) {
                comBoxImpl.setVisibleToUser(focusOn);
            }
        }
    }
}
