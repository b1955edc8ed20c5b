/*
 * Card that embeds a BDVSDK ScrollVideoRelativeLayout for one channel. With an Activity context,
 * initBDCardView builds that view to fill the card with side margins; with any other context it
 * adds a centred load-failure text instead, and the SDK view stays null. show() rebuilds the view
 * if releaseCard() dropped it, reads the channel id, then initialises and refreshes the view.
 * releaseCard() unsets the SDK environment and tears the view down, while onCardCreateNoLoad()
 * sets that environment. The remaining overrides keep the deprecated base hooks as no-ops.
 */
package f.f.f.tbl.f.a.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import f.f.f.tbl.f.a.infostream.SmartInfoPage;
import f.f.f.tbl.f.a.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.a.infostream.entity.MultiChannel;
import f.f.f.tbl.f.infostream.R;

import java.util.ArrayList;
import java.util.List;

public class BDNewsCardView extends AbsNewsCardView {
    private static final String TAG = "BDNewsCardView";
    /**
     * Stays -1 until show() parses a channel id, keeps its last parsed value when a later parse
     * fails, and is what releaseCard resets the view to.
     */
    private int mChannelId = -1;
    private String mPositionId = "default";
    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<>();
    private MultiChannel mChannel;
    private ScrollVideoRelativeLayout mRootView;
    private Context mContext;
    private TextView mFailText;

    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener() {
        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> channelLabelList) {
            // A null or empty result leaves the previous list in place; only a non-empty one
            // replaces it and has each id logged.
            if (channelLabelList != null && channelLabelList.size() > 0) {
                mChannels = channelLabelList;
                for (int i = 0; i < mChannels.size(); i++) {
                    DebugLogUtil.d(TAG, "channelList id = " + mChannels.get(i).id);
                }
            }
        }

        @Override
        public void onLoadFailed() {

        }
    };

    public BDNewsCardView(Context context, MultiChannel multiChannel, SmartInfoPage smartInfoPage) {
        super(context, multiChannel, smartInfoPage);
        mContext = context;
        mChannel = multiChannel;
        initBDCardView();
    }

    private void initFailView() {
        mFailText.setText(R.string.smart_info_data_load_fail);
        mFailText.setTextSize(15f);
        mFailText.setTextColor(Color.parseColor("#66000000"));
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        mFailText.setLayoutParams(params);
        addView(mFailText);
    }

    private void loadChannels() {
        BDVSDK.setOnVideoChannelLoadListener(mOnVideoChannelLoadListener);
        BDVSDK.loadVideoChannel("");
    }

    @Override
    public void hide() {
        // hide only updates the base flags; the SDK view stays attached until releaseCard.
        DebugLogUtil.d(TAG, "hide -->");
        super.hide();
    }

    public final void initBDCardView() {
        // A new TextView replaces the old one on each init, so mFailText always points at the
        // latest one.
        removeView(mFailText);
        mFailText = new TextView(mContext);
        // On this path mRootView is not assigned, so it stays null and show() reveals the failure
        // text.
        if (!(mContext instanceof Activity)) {
            DebugLogUtil.d(TAG, "can't support bd video view.");
            initFailView();
            return;
        }
        // The failure text created above is not added on this path, so the card holds only the SDK
        // view.
        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        mRootView.setActivity((Activity) mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Margins from smart_info_card_content_margin apply to left and right only; top and bottom
        // stay 0.
        int margin = getResources().getDimensionPixelSize(R.dimen.smart_info_card_content_margin);
        params.setMargins(margin, 0, margin, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRootView.setLayoutParams(params);
        addView(mRootView);
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad -->");
        // mFailText is set by the constructor's call to initBDCardView, and it is hidden only when
        // the SDK view exists.
        if (mRootView != null) {
            hideFailTip();
        }
        // Only an Activity context gets the SDK environment.
        if (mContext instanceof Activity) {
            BDVSDK.setEnv((Activity) mContext);
        }
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard -->");
        // A non-Activity context never set the SDK environment or built the SDK view.
        if (!(mContext instanceof Activity)) {
            return;
        }
        // Teardown order: release the SDK environment, clear the view's data, reset it to the
        // current channel and refresh, then drop the reference. The next show() rebuilds the view.
        BDVSDK.unsetEnv((Activity) mContext);
        // A second release without a show in between finds no view to reset.
        if (mRootView == null) {
            return;
        }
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

        // With a non-Activity context every show repeats this build, swapping in a fresh failure
        // text each time.
        if (mRootView == null) {
            //重新加载卡片
            initBDCardView();
        }
        if (mRootView == null) {
            //初始化卡片失败，显示加载失败提示
            showFailTip();
            return;
        }
        try {
            // Example: an SDK channel id of "12" gives 12. A null or non-numeric id, or a missing
            // first channel, throws; the exception is caught, and mChannelId keeps its previous
            // value, which is -1 on a first show.
            mChannelId = Integer.valueOf(mChannel.getFirstChannel().getSdkChannelId());
        } catch (Exception e){
            e.printStackTrace();
        }
        // init and refresh run on every show, even when the view already existed, so the view is
        // pointed at the current channel and position id each time.
        mRootView.init(mChannelId, getPositionId());
        mRootView.refresh();
        DebugLogUtil.d(TAG, "show mChannelId = " + mChannelId + " posId = " + getPositionId());
    }

    public void hideFailTip() {
        mFailText.setVisibility(GONE);
    }

    public void showFailTip() {
        mFailText.setVisibility(VISIBLE);
    }
}
