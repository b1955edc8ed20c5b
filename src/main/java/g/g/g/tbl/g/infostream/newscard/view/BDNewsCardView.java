/*
 * Hosts a video feed from BDVSDK inside a card. The SDK's scrolling view is built only for an
 * Activity context; for any other context the card shows a centered failure text instead. The view
 * is built in the constructor, given the channel's SDK channel id and the position id on each
 * show, and reset and detached by releaseCard. The next show after a release builds a fresh view.
 * onCardCreateNoLoad hands the Activity to the SDK with setEnv, and releaseCard undoes it with
 * unsetEnv.
 */
package g.g.g.tbl.g.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import g.g.g.tbl.g.infostream.R;
import g.g.g.tbl.g.infostream.SmartInfoPage;
import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.infostream.entity.MultiChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 度秘视频卡片
 */
public class BDNewsCardView extends AbsNewsCardView {
    private static final String TAG = "BDNewsCardView";

    private Context mContext;
    private ScrollVideoRelativeLayout mRootView;
    private TextView mFailText;

    /**
     * Stays -1 until show parses a channel id, and a failed parse keeps the last value.
     */
    private int mChannelId = -1;
    private String mPositionId = "default";
    private MultiChannel mChannel;

    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<>();

    public BDNewsCardView(Context context,
                          MultiChannel multiChannel,
                          SmartInfoPage smartInfoPage) {
        super(context, multiChannel,smartInfoPage);
        mContext = context;
        mChannel = multiChannel;
        initBDCardView();
    }

    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener() {
        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> list) {
            // A null or empty result leaves the previous list in place, and the ids of a kept list
            // are only logged.
            if (list != null && list.size() > 0) {
                mChannels = list;
                for (int i = 0; i < mChannels.size(); i++) {
                    DebugLogUtil.d(TAG, "channelList id = " + mChannels.get(i).id);
                }
            }
        }

        @Override
        public void onLoadFailed() {

        }
    };

    private void initFailView() {
        mFailText.setText(R.string.smart_info_data_load_fail);
        mFailText.setTextSize(15);
        // The text is 15 sp, black with alpha 0x66 (about 40 percent opacity), and the layout rule
        // centers it in the card.
        mFailText.setTextColor(Color.parseColor("#66000000"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mFailText.setLayoutParams(lp);
        addView(mFailText);
    }

    private void loadChannels() {
        // The listener is registered before the request so the channel result has a receiver.
        BDVSDK.setOnVideoChannelLoadListener(mOnVideoChannelLoadListener);
        BDVSDK.loadVideoChannel("");
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide -->");
        super.hide();
    }

    /**
     * 初始化度秘卡片视图
     */
    public final void initBDCardView() {
        // A new failure view replaces the previous one on every call. For a context that is not an
        // Activity, only the failure text is added and mRootView stays null.
        removeView(mFailText);
        mFailText = new TextView(mContext);
        if (!(mContext instanceof Activity)) {
            DebugLogUtil.d(TAG, "can't support bd video view.");
            initFailView();
            return;
        }
        // For an Activity, the SDK view fills the card except for a horizontal margin on each
        // side, taken from the card content margin dimension.
        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        mRootView.setActivity((Activity) mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.smart_info_card_content_margin);
        lp.setMargins(margin, 0, margin, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRootView.setLayoutParams(lp);
        addView(mRootView);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad -->");
        // The failure tip is hidden only when the SDK view exists, so a card without one keeps it
        // visible.
        if (mRootView != null) {
            hideFailTip();
        }
        if (mContext instanceof Activity) {
            BDVSDK.setEnv((Activity) mContext);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {

    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard -->");
        // A non-Activity context never set the SDK environment or built the SDK view.
        if (!(mContext instanceof Activity)) {
            return;
        }
        BDVSDK.unsetEnv((Activity) mContext);
        // A second release without a show in between finds no view to reset.
        if (mRootView == null) {
            return;
        }
        // The view is reset with the last channel id and refreshed before it is detached. The
        // reference is then dropped so the next show rebuilds it.
        mRootView.clearData();
        mRootView.resetChannelId(mChannelId);
        mRootView.refresh();
        removeView(mRootView);
        mRootView = null;
    }

    @Override
    public void show(boolean resumeVideo) {
        DebugLogUtil.d(TAG, "show -->");
        super.show(resumeVideo);
        // This rebuilds the SDK view after a release. If it is still null, the context is not an
        // Activity and only the failure tip can be shown.
        if (mRootView == null) {
            initBDCardView();
        }
        if (mRootView == null) {
            showFailTip();
            return;
        }
        try {
            // The SDK channel id string is parsed as an integer, so "12" gives 12. A non-numeric
            // or missing id, or a missing first channel, throws and is caught, and mChannelId
            // keeps its last value (-1 on the first show).
            this.mChannelId = Integer.valueOf(this.mChannel.getFirstChannel().getSdkChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRootView.init(mChannelId, getPositionId());
        mRootView.refresh();
        DebugLogUtil.d(TAG, "show mChannelId = "
                + this.mChannelId + " posId = " + getPositionId());
    }

    public void showFailTip() {
        mFailText.setVisibility(VISIBLE);
    }

    public void hideFailTip() {
        mFailText.setVisibility(GONE);
    }
}
