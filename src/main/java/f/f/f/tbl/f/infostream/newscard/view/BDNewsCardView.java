/*
 * Hosts the Baidu short-video SDK's scrolling video layout inside a card. When the context is an
 * Activity, the constructor builds the SDK view; otherwise only a failure text is added.
 * onCardCreateNoLoad sets the SDK environment. show rebuilds the view if it was released, reads
 * the channel id from the first sub-channel, then initialises and refreshes the view. releaseCard
 * unsets the environment, resets the view and removes it, so the next show builds a new one. A
 * channel-load listener stores any non-empty channel list it receives.
 */
package f.f.f.tbl.f.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import f.f.f.tbl.f.infostream.R;
import f.f.f.tbl.f.infostream.SmartInfoPage;
import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.infostream.entity.MultiChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 整合百度短视频SDK
 */
public class BDNewsCardView extends AbsNewsCardView {

    private static final String TAG = "BDNewsCardView";
    private Context mContext;
    private ScrollVideoRelativeLayout mRootView;
    /**
     * Stays -1 until show parses a channel id; if parsing fails, the last good value (at first -1)
     * is what init receives.
     */
    private int mChannelId = -1;
    private String mPositionId = "default";

    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<>();


    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener() {
        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> channelList) {
            // A null or empty result leaves the previous channel list in place.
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

    private MultiChannel mChannel;
    private TextView mFailText;

    public BDNewsCardView(Context context, MultiChannel multiChannel, SmartInfoPage smartInfoPage) {
        super(context, multiChannel, smartInfoPage);
        mContext = context;
        mChannel = multiChannel;
        // initBDCardView is final, so calling it from the constructor cannot run a subclass
        // override on a half-built object. The call also creates mFailText before showFailTip or
        // hideFailTip can reach it.
        initBDCardView();
    }

    private void initFailView() {
        mFailText.setText(R.string.smart_info_data_load_fail);
        mFailText.setTextSize(15);
        mFailText.setTextColor(Color.parseColor("#66000000"));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        DebugLogUtil.d(TAG, "hide -->");
        super.hide();
    }

    @Override
    public void show(boolean isForeground) {
        DebugLogUtil.d(TAG, "show -->");
        super.show(isForeground);

        // After releaseCard has set mRootView to null, this rebuilds the SDK view on the next
        // show.
        if (mRootView == null) {
            initBDCardView();
        }
        // Still null only for a non-Activity context, where initBDCardView builds just the fail
        // text.
        if (mRootView == null) {
            showFailTip();
            return;
        }

        try {
            // For example, the SDK channel id "12" gives 12. A non-numeric id, a null id or a
            // missing first channel throws, and the exception is caught here, so mChannelId keeps
            // its previous value.
            mChannelId = Integer.valueOf(mChannel.getFirstChannel().getSdkChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position id comes from the base class, which is the channel's id read at
        // construction.
        mRootView.init(mChannelId, getPositionId());
        mRootView.refresh();
        DebugLogUtil.d(TAG, "show mChannelId = " + mChannelId + " posId = " + getPositionId());
    }

    @Override
    public void create() {

    }


    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard -->");
        // A non-Activity context never set the SDK environment or built the SDK view.
        if (!(mContext instanceof Activity)) {
            return;
        }
        // Runs before the null check, so the environment is unset even when there is no view to
        // reset.
        BDVSDK.unsetEnv((Activity) mContext);
        // A second release without a show in between finds no view to reset.
        if (mRootView == null) {
            return;
        }

        // The view is cleared and reset to the current channel before it is removed; the next show
        // creates a new view instead of reusing this one.
        mRootView.clearData();
        mRootView.resetChannelId(mChannelId);
        mRootView.refresh();
        removeView(mRootView);
        mRootView = null;
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad -->");
        if (mRootView != null) {
            hideFailTip();
        }
        //初始化BD视频环境
        if (mContext instanceof Activity) {
            // Only an Activity can host the SDK environment; other contexts skip this step and
            // later get the fail text.
            BDVSDK.setEnv((Activity) mContext);
        }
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

    /**
     * A new fail text replaces the previous one on every call. A non-Activity context gets only
     * that text, and mRootView stays unset.
     */
    public final void initBDCardView() {
        removeView(mFailText);
        mFailText = new TextView(mContext);
        if (!(mContext instanceof Activity)) {
            DebugLogUtil.d(TAG, "can't support bd video view.");
            initFailView();
            return;
        }

        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        mRootView.setActivity((Activity) mContext);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margin is applied only on the left and right; the view fills the card's full height.
        final int margin = getResources().getDimensionPixelSize(R.dimen.smart_info_card_content_margin);
        params.setMargins(margin, 0, margin, 0);
        params.addRule(CENTER_HORIZONTAL);
        mRootView.setLayoutParams(params);
        addView(mRootView);
    }

    public void showFailTip() {
        // mFailText is never null here because the constructor's call to initBDCardView always
        // creates it.
        mFailText.setVisibility(VISIBLE);
    }

    public void hideFailTip() {
        mFailText.setVisibility(GONE);
    }


}
