/*
 * Hosts a BDVSDK ScrollVideoRelativeLayout video feed inside a news card, or a centered
 * load-failure text when the context is not an Activity. mRootView marks whether the SDK view
 * currently exists. It is built in the constructor, and built again in show after releaseCard has
 * dropped it. show takes the channel id from the channel's first entry, then initializes and
 * refreshes the view. releaseCard unsets the SDK environment, resets the view and removes it.
 * onCardCreateNoLoad sets the SDK environment whenever the context is an Activity.
 */
package c.c.c.tbl.c.a.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.c.c.tbl.c.a.infostream.SmartInfoPage;
import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.a.infostream.entity.MultiChannel;
import c.c.c.tbl.c.infostream.R;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import java.util.ArrayList;
import java.util.List;

public class BDNewsCardView extends AbsNewsCardView {
    private static final String TAG = "BDNewsCardView";
    private Context mContext;

    private MultiChannel mChannel;
    private ScrollVideoRelativeLayout mRootView;
    private TextView mFailText;
    /**
     * Starts at -1 and then holds the last id that parsed successfully, because a failed parse in
     * show leaves it untouched.
     */
    private int mChannelId = -1;
    private String mPositionId = "default";
    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<>();

    public BDNewsCardView(Context context, MultiChannel multiChannel, SmartInfoPage smartInfoPage) {
        super(context, multiChannel, smartInfoPage);
        mContext = context;
        mChannel = multiChannel;
        initBDCardView();
    }

    /**
     * Replaces mChannels only with a non-null, non-empty list and logs each id. A null or empty
     * list, or a failed load, keeps the previous list.
     */
    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener(){
        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> channelList) {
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

    private void initFailView() {
        mFailText.setText(R.string.smart_info_data_load_fail);
        mFailText.setTextSize(15F);
        mFailText.setTextColor(Color.parseColor("#66000000"));
        // The fail text is sized to its content and centered in the card.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mFailText.setLayoutParams(layoutParams);
        addView(mFailText);
    }

    private void loadChannels(){
        BDVSDK.setOnVideoChannelLoadListener(mOnVideoChannelLoadListener);
        BDVSDK.loadVideoChannel("");
    }

    public void hideFailTip(){
        mFailText.setVisibility(GONE);
    }

    public void showFailTip(){
        mFailText.setVisibility(VISIBLE);
    }

    @Override
    public void onCardCreateNoLoad(){
        DebugLogUtil.d(TAG, "onCardCreateNoLoad -->");
        // The fail text exists here because initBDCardView always creates one. With an SDK view
        // present it was never added to the card, and hiding it keeps it out of sight.
        if(mRootView != null){
            hideFailTip();
        }
        // Only an Activity can be handed to the SDK as its environment; releaseCard unsets it for
        // the same Activity.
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
        mRootView.clearData();
        mRootView.resetChannelId(mChannelId);
        mRootView.refresh();
        removeView(mRootView);
        // Nulling the field makes the next show rebuild the SDK view through initBDCardView.
        mRootView = null;
    }

    @Override
    public void show(boolean isForeground) {
        DebugLogUtil.d(TAG, "show -->");
        super.show(isForeground);
        if(mRootView == null){
            // After a releaseCard, this rebuilds the view for an Activity context and refreshes
            // the fail text for any other context.
            initBDCardView();
        }

        // mRootView is still null only for a non-Activity context. In that case initBDCardView has
        // just added a new fail text, so the tip is shown and the channel setup is skipped.
        if(mRootView == null) {
            showFailTip();
            return;
        }

        try {
            // An SDK channel id of "12" gives 12. A non-numeric id or a null first channel throws;
            // the exception is caught and printed, and the previous mChannelId (initially -1) goes
            // to init below.
            mChannelId = Integer.valueOf(mChannel.getFirstChannel().getSdkChannelId());
        }catch (Exception e){
            e.printStackTrace();
        }

        mRootView.init(mChannelId, getPositionId());
        mRootView.refresh();
        DebugLogUtil.d(TAG, "show mChannelId = " + mChannelId + " posId = " + getPositionId());
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide -->");
        super.hide();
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
    public void resume() {

    }

    @Override
    public void stop() {

    }

    /**
     * A new fail TextView replaces the previous one on every call. It is added to the card only
     * when the context is not an Activity, and in that case mRootView stays null.
     */
    public final void initBDCardView(){
        removeView(mFailText);
        mFailText = new TextView(mContext);
        if (!(mContext instanceof Activity)){
            DebugLogUtil.d(TAG, "can't support bd video view.");
            initFailView();
            return;
        }
        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        mRootView.setActivity((Activity)mContext);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the left and right margins use the card content margin; the view fills the card's
        // full height.
        int margin = getResources().getDimensionPixelSize(R.dimen.smart_info_card_content_margin);
        layoutParams.setMargins(margin, 0, margin, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRootView.setLayoutParams(layoutParams);
        addView(mRootView);
    }

}
