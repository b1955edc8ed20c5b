/*
 * Card that hosts a BDVSDK ScrollVideoRelativeLayout video list. Construction builds that SDK view
 * only when the context is an Activity; otherwise it adds just a centered failure text. show
 * rebuilds the view if releaseCard dropped it, parses the SDK channel id from the channel's first
 * entry, then initializes and refreshes the view with that id and the position id. releaseCard
 * unsets the SDK environment, resets and removes the view, and sets it to null so the next show
 * builds a new one. onCardCreateNoLoad hides the failure text and sets the SDK environment.
 */
package c.c.c.tbl.c.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.c.c.tbl.c.infostream.R;
import c.c.c.tbl.c.infostream.SmartInfoPage;
import c.c.c.tbl.c.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.infostream.entity.MultiChannel;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：百度视频卡片
 */
public class BDNewsCardView extends AbsNewsCardView {

    private static final String TAG = "BDNewsCardView";

    private ScrollVideoRelativeLayout mRootView;
    /**
     * Stays -1 until show parses a channel id. A failed parse keeps whatever value was set last.
     */
    private int mChannelId = -1;
    private String mPositionId = "default";
    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<>();
    private Context mContext;
    private TextView mFailText;
    private MultiChannel mChannel;

    public BDNewsCardView(Context context, MultiChannel channel, SmartInfoPage smartInfoPage) {
        super(context, channel, smartInfoPage);
        mContext = context;
        mChannel = channel;
        initBDCardView();
    }

    private void initFailView() {
        mFailText.setText(R.string.smart_info_data_load_fail);
        mFailText.setTextSize(15);
        // 0x66 in the alpha byte makes the black text about 40% opaque.
        mFailText.setTextColor(Color.parseColor("#66000000"));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mFailText.setLayoutParams(params);
        // Added as a centered child and shown at once; only hideFailTip or showFailTip change it
        // afterwards.
        addView(mFailText);

    }
    private void loadChannels() {
        BDVSDK.setOnVideoChannelLoadListener(mOnVideoChannelLoadListener);
        BDVSDK.loadVideoChannel("");
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide -->");
        super.hide();
    }

    /**
     * Builds a new failure TextView on every call, removing the previous one. Without an Activity
     * context only that text is added and mRootView stays null, which show() treats as failure.
     */
    public final void initBDCardView() {
        // The previous failure text is removed first, so repeated calls from show do not pile up
        // failure texts in the card.
        removeView(mFailText);
        mFailText = new TextView(mContext);
        if (!(mContext instanceof Activity)) {
            DebugLogUtil.d(TAG, "can't support bd video view.");
            initFailView();
            return;
        }
        //创建视频子视图
        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        //设置所在Activity
        mRootView.setActivity((Activity) mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The content-margin dimension is applied on the left and right only; top and bottom stay
        // at zero.
        int margin = getResources().getDimensionPixelSize(R.dimen.smart_info_card_content_margin);
        params.setMargins(margin, 0, margin, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRootView.setLayoutParams(params);
        addView(mRootView);
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad -->");
        // The failure text is hidden only when the SDK view exists, so a card with a non-Activity
        // context keeps showing it.
        if (mRootView != null) {
            hideFailTip();
        }
        if (mContext instanceof Activity) {
            // Pairs with unsetEnv in releaseCard; both calls run only for an Activity context.
            BDVSDK.setEnv((Activity) mContext);
        }

    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard -->");
        // A non-Activity context never set the SDK environment or built the SDK view.
        if (!(mContext instanceof Activity)) {
            return;
        }
        BDVSDK.unsetEnv((Activity)mContext);
        // A second release without a show in between finds no view to reset.
        if (mRootView == null) {
            return;
        }
        // The view is cleared, reset to the last channel id and refreshed before it is detached.
        // Setting the field to null is what makes the next show call initBDCardView again.
        mRootView.clearData();
        mRootView.resetChannelId(mChannelId);
        mRootView.refresh();
        removeView(mRootView);
        mRootView = null;
    }

    @Override
    public void show(boolean isForeground) {
        DebugLogUtil.d(TAG, "show -->");
        super.show(isForeground);
        //判断sdk是否加载成功try again
        if (mRootView == null) {
            // This rebuild covers a show that follows releaseCard. With a non-Activity context the
            // view stays null and the next check shows the failure text.
            initBDCardView();
        }

        if (mRootView == null) {
            showFailTip();
            return;
        }
        try {
            // Any exception from reading the first channel or parsing its id is caught. For
            // example, "12" sets 12, while "abc" leaves -1 on a first show or the last parsed id
            // after that.
            mChannelId = Integer.valueOf(mChannel.getFirstChannel().getSdkChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getPositionId() is the base-class value taken from the channel at construction.
        mRootView.init(mChannelId, getPositionId());
        mRootView.refresh();
        DebugLogUtil.d(TAG, "show mChannelId = " + mChannelId + " posId = " + getPositionId());
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {

    }

    public void hideFailTip() {
        // Acts on whichever failure TextView initBDCardView created most recently.
        mFailText.setVisibility(View.GONE);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public void showFailTip() {
        mFailText.setVisibility(View.VISIBLE);
    }

    @Override
    public void stop() {
    }


    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener() {
        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> channelList) {
            // Only a non-empty list replaces mChannels; a null or empty result keeps the previous
            // list, and every id is logged.
            if (channelList != null && channelList.size() > 0) {
                mChannels = channelList;
                for (int i = 0; i < mChannels.size(); i++) {
                    DebugLogUtil.d(TAG, "channelList id = " + mChannels.get(i).id);
                }
            }
        }

        @Override
        public void onLoadFailed() {

        }
    };
}
