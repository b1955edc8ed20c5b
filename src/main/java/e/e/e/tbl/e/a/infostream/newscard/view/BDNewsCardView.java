/*
 * Hosts a third-party ScrollVideoRelativeLayout inside a card, with a TextView fail tip as the
 * fallback. The SDK view is built only from an Activity context: initBDCardView creates it and
 * adds it with side margins, or for any other context leaves mRootView null and adds the fail tip
 * instead. show rebuilds the view if needed, parses the channel id and calls init and refresh.
 * releaseCard unsets the SDK environment, resets the view and drops it, so show and releaseCard
 * can alternate. A null mRootView is the shared signal that the view is not built.
 */
package e.e.e.tbl.e.a.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import app.sdk.feed.tbl.lib.core.infostream.SmartInfoPage;
import app.sdk.feed.tbl.lib.core.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.a.infostream.entity.MultiChannel;
import app.sdk.feed.tbl.lib.infostream.R;

import java.util.ArrayList;
import java.util.List;

public class BDNewsCardView extends AbsNewsCardView {

    private final static String TAG = "BDNewsCardView";

    private ScrollVideoRelativeLayout mRootView;

    private TextView mFailText;

    private Context mContext;

    private String mPositionId = "default";

    /**
     * Starts at -1 and keeps the last id parsed in show; a failed parse leaves the earlier value
     * in place.
     */
    private int mChannelId = -1;

    public BDNewsCardView(Context context, MultiChannel multiChannel, SmartInfoPage smartInfoPage){
        super(context, multiChannel,smartInfoPage);
        mContext = context;
        initBDCardView();
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide -->");
        super.hide();
    }

    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<>();

    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener() {
        @Override
        public void onLoadFailed() {
        }

        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> channels) {
            // A null or empty result keeps the previous channel list.
            if (channels != null && channels.size() > 0) {
                mChannels = channels;
                for(int i =0;i<mChannels.size();i++){
                    DebugLogUtil.d(TAG,"channelList id = "+ mChannels.get(i).id);
                }
            }
        }
    };


    /**
     * 初始化失败的视图
     */
    private void initFailView() {
        mFailText.setText(R.string.smart_info_data_load_fail);
        mFailText.setTextSize(15);
        // The text is 15 sp in semi-transparent black, centred in the card.
        mFailText.setTextColor(Color.parseColor("#66000000"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mFailText.setLayoutParams(params);
        addView(mFailText);
    }

    /**
     * 加载视频频道
     */
    private void loadChannels() {
        // The listener is registered before the load call so the result reaches it.
        BDVSDK.setOnVideoChannelLoadListener(mOnVideoChannelLoadListener);
        BDVSDK.loadVideoChannel("");
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void resume() {
    }

    public void hideFailTip() {
        mFailText.setVisibility(View.GONE);
    }

    public void showFailTip() {
        mFailText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad -->");
        // Without a built SDK view, the fail tip is left as it is.
        if (mRootView != null) {
            hideFailTip();
        }
        // Only an Activity context gets the SDK environment; any other context shows the fail tip.
        if (mContext instanceof Activity) {
            BDVSDK.setEnv((Activity)mContext);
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
        // The view is reset to the last channel id before being dropped. mRootView is null
        // afterwards, until the next show builds it again.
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
        // After releaseCard, mRootView is null, so the view is built again here. super.show has
        // already set the flags, even if the build fails.
        if (mRootView == null) {
            initBDCardView();
        }
        if (mRootView == null) {
            showFailTip();
        } else {


            try{
                // The first channel's SDK id is parsed as an int, so "123" gives 123. A
                // non-numeric id, or any other exception here, is printed and mChannelId keeps its
                // old value, which is -1 on a first show.
                mChannelId = Integer.valueOf(mMultiChannel.getFirstChannel().getSdkChannelId());
            }catch (Exception e){
                e.printStackTrace();
            }

            // getPositionId() is the base class value taken from the channel, not this class's own
            // mPositionId field.
            mRootView.init(mChannelId,getPositionId());
            mRootView.refresh();
            DebugLogUtil.d(TAG, "show mChannelId = "+ mChannelId +" posId = "+ getPositionId());
        }

    }

    private MultiChannel mChannel;

    /**
     * 初始化百度视频播放器
     */
    public final void initBDCardView(){
        // Each call drops the old fail TextView and makes a fresh one, so repeated calls from show
        // do not stack tips.
        removeView(mFailText);
        mFailText = new TextView(mContext);
        if (!(mContext instanceof Activity)) {
            DebugLogUtil.d(TAG, "can't support bd video view.");
            initFailView();
            return;
        }
        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        mRootView.setActivity((Activity) mContext);

        // -1 is MATCH_PARENT for both width and height, and the horizontal margins come from the
        // card content margin dimension.
        LayoutParams lParams = new LayoutParams(-1, -1);
        Resources res = getResources();
        int margin = res.getDimensionPixelSize(R.dimen.smart_info_card_content_margin);
        lParams.setMargins(margin, 0, margin, 0);
        lParams.addRule(CENTER_HORIZONTAL);
        mRootView.setLayoutParams(lParams);
        addView(mRootView);
    }



}
