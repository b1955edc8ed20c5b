/*
 * Embeds an SDK's scrolling video view inside a news card, or shows a load-failure text when the
 * host context is not an Activity. initBDCardView builds one view or the other. show rebuilds the
 * SDK view if needed, works out the channel id and starts a refresh. onCardCreateNoLoad sets the
 * SDK environment and releaseCard unsets it. releaseCard also drops the view, so the next show
 * builds a fresh one. The channel-load listener only records the channel list it receives.
 */
package e.e.e.tbl.e.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import e.e.e.tbl.e.infostream.R$dimen;
import e.e.e.tbl.e.infostream.R$string;
import e.e.e.tbl.e.infostream.SmartInfoPage;
import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.infostream.entity.MultiChannel;

import java.util.ArrayList;
import java.util.List;

public class BDNewsCardView extends AbsNewsCardView {
    private static final String TAG = "BDNewsCardView";
    /**
     * Starts at -1 and keeps its last good value whenever the channel's SDK id cannot be parsed.
     */
    private int mChannelId = -1;
    private String mPositionId = "default";
    private MultiChannel mChannel;
    private ScrollVideoRelativeLayout mRootView;
    private Context mContext;
    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<ChannelLabelListData.ChannelLabel>();
    private TextView mFailText;

    public BDNewsCardView(Context context, MultiChannel multiChannel, SmartInfoPage smartInfoPage) {
        super(context, multiChannel, smartInfoPage);
        mContext = context;
        mChannel = multiChannel;
        initBDCardView();
    }

    private void initFailView() {
        mFailText.setText(R$string.smart_info_data_load_fail);
        mFailText.setTextSize(15);
        mFailText.setTextColor(Color.parseColor("#66000000"));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        mFailText.setLayoutParams(lp);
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

    public final void initBDCardView() {
        // Each call swaps in a fresh fail TextView after removing the earlier one from the layout,
        // so repeated calls never stack fail texts.
        removeView(mFailText);
        mFailText = new TextView(mContext);
        // Without an Activity the SDK view cannot be given one. Only the fail text is added, and
        // mRootView stays null.
        if (!(mContext instanceof Activity)) {
            DebugLogUtil.d(TAG, "can't support bd video view.");
            initFailView();
            return;
        }
        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        mRootView.setActivity((Activity) mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The content margin is applied on the left and right only, and the view fills the card
        // otherwise.
        int padding = getResources().getDimensionPixelSize(R$dimen.smart_info_card_content_margin);
        lp.setMargins(padding, 0, padding, 0);

        lp.addRule(CENTER_HORIZONTAL);
        mRootView.setLayoutParams(lp);
        addView(mRootView);
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad -->");
        if (mRootView != null) {
            hideFailTip();
        }
        // Only an Activity context gets the SDK environment.
        if (mContext instanceof Activity) {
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
        // Undoes setEnv; the view built by initBDCardView, if any, is reset and dropped below.
        BDVSDK.unsetEnv((Activity) mContext);
        // A second release without a show in between finds no view to reset.
        if (mRootView == null) {
            return;
        }
        mRootView.clearData();
        mRootView.resetChannelId(mChannelId);
        mRootView.refresh();
        removeView(mRootView);
        // Dropping the view makes the next show call initBDCardView again.
        mRootView = null;
    }

    @Override
    public void show(boolean isForeground) {
        DebugLogUtil.d(TAG, "show -->");
        super.show(isForeground);
        // mRootView is null after releaseCard or after a non-Activity build, so a rebuild is tried
        // on every such show.
        if (mRootView == null) {
            initBDCardView();
        }

        // Still null means the context is not an Activity. The fail text is shown and no load is
        // started.
        if (mRootView == null) {
            showFailTip();
            return;
        }

        try {
            // Integer.valueOf turns the first channel's SDK id string into the id, so "12" becomes
            // 12. Any failure, such as a missing channel or a non-numeric id, is caught, and the
            // previous id is used instead, which is -1 on the first show.
            mChannelId = Integer.valueOf(mChannel.getFirstChannel().getSdkChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRootView.init(mChannelId, getPositionId());
        mRootView.refresh();
        DebugLogUtil.d(TAG, "show mChannelId = " + mChannelId + " posId = " + getPositionId());
    }

    @Deprecated
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    public void hideFailTip() {
        mFailText.setVisibility(GONE);
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    public void showFailTip() {
        mFailText.setVisibility(VISIBLE);
    }

    @Override
    public void create() {
    }

    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener() {

        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> channelList) {
            // A null or empty result leaves the earlier list in place.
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
