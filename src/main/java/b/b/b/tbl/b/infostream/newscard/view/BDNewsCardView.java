/*
 * Hosts a third-party video SDK view inside a card, with a centered text tip as the fallback when
 * the context is not an Activity. show builds the SDK view if it is absent, parses the first
 * channel's SDK id, then initializes and refreshes the view. releaseCard unsets the SDK
 * environment, resets and removes the view, and drops the reference so the next show builds it
 * again. onCardCreateNoLoad sets the environment that releaseCard unsets. show and releaseCard
 * share mChannelId, which keeps its last parsed value across both.
 */
package b.b.b.tbl.b.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.b.b.tbl.b.infostream.R$dimen;
import b.b.b.tbl.b.infostream.R$string;
import b.b.b.tbl.b.infostream.SmartInfoPage;
import b.b.b.tbl.b.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.infostream.entity.MultiChannel;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import java.util.ArrayList;
import java.util.List;

public class BDNewsCardView extends AbsNewsCardView {
    private static final String TAG = "BDNewsCardView";
    private ScrollVideoRelativeLayout mRootView;
    private Context mContext;
    private TextView mFailText;
    /**
     * This stays -1 until a show parses a channel id, and a failed parse keeps the earlier value.
     */
    private int mChannelId = -1;
    private String mPositionId = "default";
    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<>();

    public BDNewsCardView(Context context, MultiChannel multiChannel, SmartInfoPage smartInfoPage) {
        super(context, multiChannel, smartInfoPage);
        mContext = context;
        initBDCardView();
    }

    private void initFailView() {
        mFailText.setText(R$string.smart_info_data_load_fail);
        mFailText.setTextSize(15);
        mFailText.setTextColor(Color.parseColor("#66000000"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        mFailText.setLayoutParams(params);
        addView(mFailText);
    }

    private void loadChannels() {
        // The listener is registered before the request is sent, so the result has a receiver when
        // it arrives.
        BDVSDK.setOnVideoChannelLoadListener(mOnVideoChannelLoadListener);
        BDVSDK.loadVideoChannel("");
    }


    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener() {

        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> channelList) {
            // A null or empty result keeps the current list rather than replacing it with nothing.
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

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide -->");
        super.hide();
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

    public void hideFailTip() {
        mFailText.setVisibility(View.GONE);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void stop() {
    }

    public final void initBDCardView() {
        // The earlier fail text is removed before a new one is made, so repeated calls from show
        // do not stack text views. Only the non-Activity path adds the new text view to the
        // layout.
        removeView(mFailText);
        mFailText = new TextView(mContext);
        // The SDK view is given the context as an Activity, so any other context gets only the
        // fail text, and mRootView stays null.
        if (!(mContext instanceof Activity)) {
            DebugLogUtil.d(TAG, "can't support bd video view.");
            initFailView();
            return;
        }
        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        mRootView.setActivity((Activity) mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int marginTop = getResources().getDimensionPixelSize(R$dimen.smart_info_card_content_margin);
        // The card content margin is applied on the left and right only.
        params.setMargins(marginTop, 0, marginTop, 0);
        params.addRule(CENTER_HORIZONTAL);
        mRootView.setLayoutParams(params);
        addView(mRootView);
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad -->");
        // The fail tip is hidden only when the SDK view exists. Without that view, the tip remains
        // the card's only content.
        if (mRootView != null) {
            hideFailTip();
        }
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
        BDVSDK.unsetEnv((Activity) mContext);
        // A second release without a show in between finds no view to reset.
        if (mRootView == null) {
            return;
        }
        // The view is cleared, reset to the last channel id and refreshed while it is still
        // attached. It is then removed and the field nulled, so that show knows to rebuild it.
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
        // A view dropped by releaseCard is rebuilt here. After this call, mRootView is still null
        // only for a non-Activity context, which leads to the fail tip below.
        if (mRootView == null) {
            initBDCardView();
        }
        if (mRootView != null) {
            try {
                // For example, an SDK channel id of "12" gives 12. A null first channel or a
                // non-numeric id throws, the exception is caught, and mChannelId keeps its earlier
                // value, which is -1 on the first show.
                mChannelId = Integer.valueOf(mMultiChannel.getFirstChannel().getSdkChannelId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRootView.init(mChannelId, getPositionId());
            mRootView.refresh();
            DebugLogUtil.d(TAG, "show mChannelId = " + mChannelId + " posId = " + getPositionId());
        } else {
            showFailTip();
        }
    }
}
