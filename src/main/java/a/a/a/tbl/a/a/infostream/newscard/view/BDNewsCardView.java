/*
 * Card that embeds a third-party video SDK feed, and it needs an Activity context. With an
 * Activity, it builds a ScrollVideoRelativeLayout. onCardCreateNoLoad sets the SDK environment.
 * show parses the channel id from the first channel and initialises and refreshes the layout.
 * releaseCard unsets the environment, resets the layout and drops it, so the next show builds a
 * fresh one. With any other context, it shows only a centred load-failure text.
 */
package a.a.a.tbl.a.a.infostream.newscard.view;

import a.a.a.tbl.a.a.infostream.SmartInfoPage;
import app.news.sdk.tbl.feed.impl.infostream.common.debug.DebugLogUtil;
import a.a.a.tbl.a.a.infostream.entity.MultiChannel;
import app.news.sdk.tbl.feed.infostream.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import java.util.ArrayList;
import java.util.List;

public class BDNewsCardView extends AbsNewsCardView {
    private static final String TAG = "BDNewsCardView";
    private MultiChannel mChannel;
    /**
     * Stays -1 until show parses a numeric SDK channel id; a failed parse keeps the previous
     * value.
     */
    private int mChannelId = -1;
    private String mPositionId = "default";
    private ScrollVideoRelativeLayout mRootView;
    /**
     * Starts as an empty list; the channel listener replaces it only with a non-empty result.
     */
    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<>();
    private TextView mFailText;
    private Context mContext;

    public BDNewsCardView(Context context, MultiChannel channel, SmartInfoPage infoPage) {
        super(context, channel, infoPage);
        mContext = context;
        initBDCardView();
    }

    /**
     * Centres the failure text in this card and attaches it; only the non-Activity path calls
     * this.
     */
    private void initFailView() {
        mFailText.setText(R.string.smart_info_data_load_fail);
        mFailText.setTextSize(15f);
        mFailText.setTextColor(Color.parseColor("#66000000"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mFailText.setLayoutParams(layoutParams);
        addView(mFailText);
    }

    private void loadChannels() {
        BDVSDK.setOnVideoChannelLoadListener(mOnVideoChannelLoadListener);
        // The listener is registered before the load starts, so a result that arrives at once is
        // still received.
        BDVSDK.loadVideoChannel("");
    }

    //加载频道信息
    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener() {
        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> data) {
            // A null or empty result leaves the previous list in place.
            if (data != null && data.size() > 0) {
                mChannels = data;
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

    public final void initBDCardView() {
        // Detaches the old failure text before making a new one, so repeated calls from show do
        // not stack texts. The new text is attached only on the non-Activity path.
        removeView(mFailText);
        mFailText = new TextView(mContext);
        if (!(mContext instanceof Activity)) {
            DebugLogUtil.d(TAG, "can't support bd video view.");
            initFailView();
            return;
        }
        // The SDK view needs the Activity itself, which is why the check above gates this step.
        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        mRootView.setActivity((Activity) mContext);
        RelativeLayout.LayoutParams framelayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int contentMargin = getResources().getDimensionPixelSize(R.dimen.smart_info_card_content_margin);
        framelayoutParams.setMargins(contentMargin, 0, contentMargin, 0);
        framelayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRootView.setLayoutParams(framelayoutParams);
        addView(mRootView);
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad -->");
        // The failure tip is hidden only once the SDK view exists.
        if(mRootView != null) {
            hideFailTip();
        }
        // Only an Activity context has an SDK environment; releaseCard() undoes this call with
        // unsetEnv.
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
        BDVSDK.unsetEnv((Activity) mContext);//和 setEnv 一一对应
        // A second release without a show in between finds no view to reset.
        if (mRootView == null) {
            return;
        }
        // Clears the view, resets its channel to the last parsed id, refreshes, then detaches it.
        // Setting the field to null makes the next show call initBDCardView again.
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
        // A view dropped by releaseCard is rebuilt here. If the context is not an Activity, it
        // stays null, and the failure tip is shown instead.
        if(mRootView == null) {
            initBDCardView();
        }
        if(mRootView == null) {
            showFailTip();
            return;
        }

        try {
            // An SDK channel id of "12" gives 12. A non-numeric id throws, and the catch keeps the
            // earlier value, which is -1 on the first show.
            mChannelId = Integer.valueOf(mMultiChannel.getFirstChannel().getSdkChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The id and position id are passed on every show, since the view may have been rebuilt
        // since the last one.
        mRootView.init(mChannelId, getPositionId());
        mRootView.refresh();
        DebugLogUtil.d(TAG, "show mChannelId = " + mChannelId + " posId = " + getPositionId());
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
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    public void showFailTip() {
        // On the Activity path this text was never attached, so the visibility change has no
        // effect on screen.
        mFailText.setVisibility(VISIBLE);
    }

    public void hideFailTip() {
        mFailText.setVisibility(GONE);
    }

}
