/*
 * Hosts a video SDK's scrolling video list as a card, but only when the context is an Activity;
 * otherwise it shows a centered load-fail text. show builds the SDK view if it is missing, parses
 * the first channel's SDK channel id, then initializes and refreshes the view. releaseCard unsets
 * the SDK environment and tears the view down, so the next show rebuilds it. onCardCreateNoLoad
 * sets the SDK environment for an Activity context.
 */
package a.a.a.tbl.a.infostream.newscard.view;

import com.feed.sdk.tbl.core.infostream.R;
import a.a.a.tbl.a.infostream.SmartInfoPage;
import com.feed.sdk.tbl.core.infostream.common.debug.DebugLogUtil;
import a.a.a.tbl.a.infostream.entity.MultiChannel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import java.util.ArrayList;
import java.util.List;

public class BDNewsCardView extends AbsNewsCardView {
    private static final String TAG = "BDNewsCardView";
    private Context mContext;
    private ScrollVideoRelativeLayout mRootView;
    /**
     * Stays at -1 until show parses an id, and keeps the last parsed value whenever a later parse
     * fails.
     */
    private int mChannelId = -1;
    private String mPositionId = "default";
    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<>();
    private TextView mFailText;
    private MultiChannel mChannel;

    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener() {
        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> channelList) {
            // A null or empty result leaves the previously stored channel list in place.
            if (channelList != null && channelList.size() > 0) {
                mChannels = channelList;
                for (int i = 0; i < mChannels.size(); ++i) {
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
        initBDCardView();
    }

    private void initFailView() {
        mFailText.setText(R.string.smart_info_data_load_fail);
        mFailText.setTextSize(15);
        mFailText.setTextColor(Color.parseColor("#66000000"));
        // -2 is WRAP_CONTENT, so the text is sized to its content and then centered by the rule
        // below.
        RelativeLayout.LayoutParams failParams = new RelativeLayout.LayoutParams(-2, -2);
        failParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mFailText.setLayoutParams(failParams);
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

    public void hideFailTip() {
        mFailText.setVisibility(View.GONE);
    }

    public final void initBDCardView() {
        // Detaches the previous fail text before a new one is made, so repeated calls from show do
        // not stack text views.
        removeView(mFailText);
        mFailText = new TextView(mContext);
        // In this branch the fail text is attached and mRootView stays null, which later sends
        // show to showFailTip.
        if (!(mContext instanceof Activity)) {
            DebugLogUtil.d(TAG, "can't support bd video view.");
            initFailView();
            return;
        }
        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        mRootView.setActivity((Activity) mContext);

        // -1 is MATCH_PARENT, so the SDK view fills the card apart from the horizontal content
        // margin on each side.
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(-1, -1);
        int margin0 = getResources().getDimensionPixelSize(R.dimen.smart_info_card_content_margin);
        l.setMargins(margin0, 0, margin0, 0);
        l.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRootView.setLayoutParams(l);
        addView(mRootView);
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad -->");
        if (mRootView != null) {
            hideFailTip();
        }
        // Runs for an Activity context whether or not the root view exists.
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
        // A built root view is cleared, reset to the current channel and refreshed before being
        // dropped.
        BDVSDK.unsetEnv((Activity) mContext);
        // A second release without a show in between finds no view to reset.
        if (mRootView == null) {
            return;
        }
        mRootView.clearData();
        mRootView.resetChannelId(mChannelId);
        mRootView.refresh();
        removeView(mRootView);
        // Nulling the field makes the next show call initBDCardView again and build a fresh SDK
        // view.
        mRootView = null;
    }

    @Override
    public void create() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void show(boolean isForeground) {
        DebugLogUtil.d(TAG, "show -->");
        super.show(isForeground);
        // The view is rebuilt here after a releaseCard. The second null check catches a
        // non-Activity context, where building never succeeds.
        if (mRootView == null) {
            initBDCardView();
        }
        if (mRootView == null) {
            showFailTip();
            return;
        }

        try {
            // Integer.valueOf on the SDK channel id: "1057" becomes 1057. A non-numeric id, or a
            // missing channel or id, throws; the catch then keeps mChannelId at its previous
            // value, which is -1 on first show.
            mChannelId = Integer.valueOf(mMultiChannel.getFirstChannel().getSdkChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getPositionId() returns the base class id taken from the channel, not this class's own
        // field of the same name.
        mRootView.init(mChannelId, getPositionId());
        mRootView.refresh();
        DebugLogUtil.d(TAG, "show mChannelId = " + mChannelId + " posId = " + getPositionId());

    }

    public void showFailTip() {
        mFailText.setVisibility(View.VISIBLE);
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }
}
