/*
 * Hosts a short-video view from BDVSDK inside a channel card. It can do so only with an Activity
 * context; otherwise it shows a centered load-failure text. The constructor builds the SDK view,
 * and releaseCard unsets the SDK environment and tears the view down. A later show rebuilds the
 * view, then initializes it with the channel's SDK channel id and the card's position id.
 * onCardCreateNoLoad sets the SDK environment for an Activity, which is the counterpart of the
 * unsetEnv call in releaseCard.
 */
package d.d.d.tbl.d.a.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import d.d.d.tbl.d.a.infostream.SmartInfoPage;
import d.d.d.tbl.d.a.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.a.infostream.entity.MultiChannel;
import d.d.d.tbl.d.infostream.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName：BDNewsCardView
 * @Description 短视频信息流样式
 */
public class BDNewsCardView extends AbsNewsCardView {
    private static final String TAG = "BDNewsCardView";
    /**
     * Stays -1 until show parses the first channel's SDK channel id. A failed parse keeps the
     * previous value.
     */
    private int mChannelId  = -1;
    private String mPositionId  ="default";
    /**
     * Null when the context is not an Activity, and again after releaseCard. show treats null as
     * the signal to rebuild.
     */
    private ScrollVideoRelativeLayout mRootView;
    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<>();
    private Context mContext;
    private TextView mFailText;
    private MultiChannel mChannel;

    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener() {
        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> channelList) {
            // A null or empty result is ignored and mChannels keeps its previous list. Only a
            // non-empty list replaces it.
            if (channelList != null && channelList.size() > 0) {
                mChannels = channelList;
                for (int i=0;i<mChannels.size();i++) {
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

    private void initFailView(){
        mFailText.setText(R.string.smart_info_data_load_fail);
        mFailText.setTextSize(15);
        // The ARGB value gives black text at partial opacity.
        mFailText.setTextColor(Color.parseColor("#66000000"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        mFailText.setLayoutParams(layoutParams);
        // This is the only place the fail text is added to the card. In the Activity path it is
        // created but stays detached.
        this.addView(mFailText);
    }

    /**
     * 加载频道
     */
    private void loadChannels() {
        // The listener is registered before the load starts, so the result can reach it.
        BDVSDK.setOnVideoChannelLoadListener(mOnVideoChannelLoadListener);
        BDVSDK.loadVideoChannel("");
    }

    @Override
    public void hide(){
        DebugLogUtil.d(TAG,"hide -->");
        super.hide();
    }

    /**
     * 初始化默认BD view，非Activity上下文时显示失败提示
     */
    public final void initBDCardView() {
        // Runs from the constructor and again from show() while mRootView is null; being final, no
        // subclass override runs during construction. Each call replaces the fail TextView.
        removeView(mFailText);
        mFailText = new TextView(mContext);
        // For a non-Activity context mRootView stays null, which show later reads as a failure.
        if (!(mContext instanceof Activity)){
            DebugLogUtil.d(TAG,"can't support bd video view.");
            initFailView();
            return;
        }
        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        mRootView.setActivity((Activity)mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int margin = this.getResources().getDimensionPixelSize(R.dimen.smart_info_card_content_margin);
        // The margins apply horizontally only, taken from the card content margin dimension, and
        // the view fills the full height.
        layoutParams.setMargins(margin,0,margin,0);
        layoutParams.addRule(CENTER_HORIZONTAL);
        mRootView.setLayoutParams(layoutParams);
        this.addView(mRootView);
    }

    @Override
    public void onCardCreateNoLoad(){
        DebugLogUtil.d(TAG,"onCardCreateNoLoad -->");
        // Hides the fail text only when the SDK view was built.
        if(mRootView != null){
            hideFailTip();
        }
        if (mContext instanceof Activity) {
            BDVSDK.setEnv((Activity) mContext);
        }
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG,"releaseCard -->");
        // A non-Activity context never set the SDK environment or built the SDK view.
        if (!(mContext instanceof Activity)) {
            return;
        }
        BDVSDK.unsetEnv((Activity) mContext);
        // A second release without a show in between finds no view to reset.
        if (mRootView == null) {
            return;
        }
        // The view is cleared, reset to the current channel id and refreshed before it is removed.
        // Setting it to null makes the next show rebuild it through initBDCardView.
        mRootView.clearData();
        mRootView.resetChannelId(mChannelId);
        mRootView.refresh();
        removeView(mRootView);
        mRootView = null;
    }

    @Override
    public void show(boolean forground) {
        DebugLogUtil.d(TAG,"show -->");
        super.show(forground);
        if(mRootView == null){
            initBDCardView();
        }
        // Still null after the rebuild attempt means the context is not an Activity, so the fail
        // text is shown instead.
        if(mRootView == null){
            showFailTip();
        }else {
            try {
                // For an id string of "12" this sets 12. A non-numeric or null id, or a null first
                // channel, throws; the exception is caught and mChannelId keeps its previous
                // value, which is -1 on the first show.
                mChannelId = Integer.valueOf(mChannel.getFirstChannel().getSdkChannelId());
            }catch (Exception e){
                e.printStackTrace();
            }
            mRootView.init(mChannelId, getPositionId());
            mRootView.refresh();
            DebugLogUtil.d(TAG,"show mChannelId = " + mChannelId + " posId = " + getPositionId());
        }
    }

    @Override
    public void create(){}

    @Override
    public void destroy(){}

    @Override
    public void stop(){}

    public void hideFailTip(){
        mFailText.setVisibility(GONE);
    }
    public void showFailTip(){
        mFailText.setVisibility(VISIBLE);
    }

    @Override
    public void pause(){
    }

    @Override
    public void resume(){
    }
}
