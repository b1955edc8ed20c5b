/*
 * Hosts a video SDK's scrolling list view inside a news card. Construction builds the SDK view
 * when the context is an Activity. Otherwise it adds a centered load-failure message instead and
 * leaves mRootView null. show rebuilds the view if a release removed it, parses the channel's SDK
 * channel id and calls init and refresh on the SDK view. onCardCreateNoLoad and releaseCard set
 * and unset the SDK environment for the Activity. releaseCard also clears and removes the SDK
 * view, so the next show starts from a fresh one.
 */
package d.d.d.tbl.d.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import app.sdk.news.tbl.feed.infostream.R;
import app.sdk.news.tbl.feed.infostream.SmartInfoPage;
import app.sdk.news.tbl.feed.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.infostream.entity.MultiChannel;

import java.util.ArrayList;
import java.util.List;

public class BDNewsCardView extends AbsNewsCardView {

    private static final String TAG = "BDNewsCardView";
    private Context mContext;
    /**
     * Stays -1 until a show parses a valid id; a later failed parse keeps the last good value.
     */
    private int mChannelId = -1;
    private String mPositionId = "default";
    private TextView mFailText;
    private ScrollVideoRelativeLayout mRootView;

    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<>();
    /**
     * Keeps the SDK's channel list only when it is non-empty and logs each id. A null or empty
     * result, and a failure, leave the previous list in place.
     */
    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener() {
        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> channelList) {
            if (channelList != null && channelList.size() > 0) {
                mChannels = channelList;
                for (int i = 0; i < mChannels.size(); i++) {
                    DebugLogUtil.d(TAG, "channelList id = "
                            + mChannels.get(i).id);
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

    /**
     * The message is 15 units in size, translucent black and centered in the card; it is only
     * added to the layout on the non-Activity path.
     */
    private void initFailView() {
        mFailText.setText(R.string.smart_info_data_load_fail);
        mFailText.setTextSize(15);
        mFailText.setTextColor(Color.parseColor("#66000000"));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        mFailText.setLayoutParams(layoutParams);
        addView(mFailText);
    }

    /**
     * The listener is registered before the request, so a callback cannot arrive before it is set.
     */
    private void loadChannels() {
        BDVSDK.setOnVideoChannelLoadListener(mOnVideoChannelLoadListener);
        BDVSDK.loadVideoChannel("");
    }

    /**
     * Each call swaps in a new fail TextView. On an Activity context it builds, attaches and lays
     * out a new SDK view; otherwise it returns early with mRootView still null.
     */
    public final void initBDCardView() {
        removeView(mFailText);
        mFailText = new TextView(mContext);
        // The SDK view needs an Activity, so any other context ends here with only the failure
        // message.
        if (!(mContext instanceof Activity)) {
            DebugLogUtil.d(TAG, "can't support bd video view.");
            initFailView();
            return;
        }
        // 1. 创建SDK的View并指定Activity
        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        mRootView.setActivity((Activity) mContext); // 指定Activity
        // 2. 设置View的布局参数，并添加到本卡片中
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Only the left and right edges get the card content margin; the top and bottom stay at 0.
        int xdMargin = getResources().getDimensionPixelSize(R.dimen.smart_info_card_content_margin);
        params.setMargins(xdMargin, 0, xdMargin, 0);
        params.addRule(CENTER_HORIZONTAL);
        mRootView.setLayoutParams(params);
        addView(mRootView);
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad -->");
        // 3. 数据加载
        if (mRootView != null) {
            hideFailTip();
        }
        // The SDK environment is bound to the Activity here; releaseCard unbinds it with unsetEnv.
        if (mContext instanceof Activity) {
            BDVSDK.setEnv((Activity) mContext);
        }
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide -->");
        super.hide();
    }

    @Override
    public void show(boolean isCurrentCard) {
        DebugLogUtil.d(TAG, "show -->");
        super.show(isCurrentCard);
        // A prior releaseCard leaves mRootView null, so the view is rebuilt before use.
        if (mRootView == null) {
            initBDCardView();
        }

        // Still null after rebuilding means the context is not an Activity, so only the failure
        // tip is shown.
        if (mRootView == null) {
            showFailTip();
            return;
        }

        // The SDK channel id is a string on the channel, for example "12" becomes 12. A non-number
        // or a missing first channel raises an exception that is caught here, which keeps
        // mChannelId unchanged.
        try {
            mChannelId = Integer.valueOf(mMultiChannel.getFirstChannel().getSdkChannelId());// 百度频道id
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init takes the parsed channel id and the position id captured by the base class, and
        // refresh then loads that channel.
        mRootView.init(mChannelId, getPositionId()); // channelId，pid
        mRootView.refresh();
        DebugLogUtil.d(TAG, "show mChannelId = " + mChannelId + " posId = " + getPositionId());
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
    public void create() {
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
        BDVSDK.unsetEnv((Activity) mContext);
        // A second release without a show in between finds no view to reset.
        if (mRootView == null) {
            return;
        }

        // 释放SDK视图的数据
        mRootView.clearData();
        mRootView.resetChannelId(mChannelId);
        mRootView.refresh();
        removeView(mRootView);
        // With the view gone, isCardResume-style state is untouched but the next show rebuilds the
        // SDK view through initBDCardView.
        mRootView = null;
    }

    /**
     * Acts on the current fail TextView, which initBDCardView replaces on each call.
     */
    public void showFailTip() {
        mFailText.setVisibility(VISIBLE);
    }

    public void hideFailTip() {
        mFailText.setVisibility(GONE);
    }
}
