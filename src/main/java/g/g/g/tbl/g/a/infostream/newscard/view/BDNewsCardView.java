/*
 * Hosts a short-video feed view from the BDVSDK inside a card. The SDK view is built only from an
 * Activity context; with any other context a centered load-failure text is shown instead. show
 * builds the view if it is missing, parses the channel's SDK channel id, and then initializes and
 * refreshes the view with it. onCardCreateNoLoad sets the SDK environment, and releaseCard unsets
 * it and tears the view down so the next show rebuilds it.
 */
package g.g.g.tbl.g.a.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import g.g.g.tbl.g.a.infostream.SmartInfoPage;
import g.g.g.tbl.g.a.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.a.infostream.entity.MultiChannel;
import g.g.g.tbl.g.infostream.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 小视频卡片，使用BD小视频SDK实现
 */
public class BDNewsCardView extends AbsNewsCardView{
    private static final String TAG = "BDNewsCardView";
    private Context mContext;
    private ScrollVideoRelativeLayout mRootView;
    private TextView mFailText;
    /**
     * Stays -1 until a channel id parses successfully in show, and keeps the last parsed value
     * after a failed parse.
     */
    private int mChannelId = -1;
    private String mPositionId = "default";
    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<ChannelLabelListData.ChannelLabel>();
    private MultiChannel mChannel;


    public BDNewsCardView(Context context,MultiChannel multiChannel,SmartInfoPage smartInfoPage)
    {
        super(context, multiChannel, smartInfoPage);
        mContext = context;
        mChannel = multiChannel;
        initBDCardView();
    }

    private void initFailView()
    {
        mFailText.setText(R.string.smart_info_data_load_fail);
        mFailText.setTextSize(15);
        mFailText.setTextColor(Color.parseColor("#66000000"));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mFailText.setLayoutParams(params);
        addView(mFailText);
    }

    private void loadChannels()
    {
        BDVSDK.setOnVideoChannelLoadListener(mOnVideoChannelLoadListener);
        BDVSDK.loadVideoChannel("");
    }

    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener()
    {
        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> channelList) {
            // A null or empty result keeps the previous channel list, as does onLoadFailed, which
            // does nothing.
            if (null != channelList && channelList.size() > 0)
            {
                mChannels = channelList;
                for (int i = 0;i < mChannels.size();i++)
                {
                    DebugLogUtil.d(TAG,"channelList id = " + mChannels.get(i).id);
                }
            }
        }
        @Override
        public void onLoadFailed()
        {
        }
    };

    @Override
    public void hide()
    {
        DebugLogUtil.d(TAG,"hide -->");
        super.hide();
    }

    public void hideFailTip()
    {
        mFailText.setVisibility(View.GONE);
    }

    public final void initBDCardView()
    {
        // Drops the previous fail text before a new one is made, so repeated calls from show with
        // a non-Activity context don't stack several fail views.
        removeView(mFailText);
        mFailText = new TextView(mContext);
        // The SDK view is given an Activity, so any other context ends here with the fail text
        // added and mRootView left null.
        if (!(mContext instanceof Activity))
        {
            DebugLogUtil.d(TAG, "can't support bd video view.");
            initFailView();
            return;
        }
        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        mRootView.setActivity((Activity) mContext);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.smart_info_card_content_margin);
        params.setMargins(margin, 0, margin, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRootView.setLayoutParams(params);
        addView(mRootView);
    }

    //覆盖父类初始化使无用
    @Override
    public void create(){
    }

    //覆盖父类的方法使无用
    @Override
    public void pause(){
    }

    //覆盖父类方法，使无用
    @Override
    public void resume(){
    }

    //覆盖父类的方法使无用
    @Override
    public void stop(){
    }

    //覆盖父类的方法使无用
    @Override
    public void destroy(){
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG,"onCardCreateNoLoad -->");
        // The fail tip is hidden only when the SDK view exists; with a non-Activity context it
        // stays visible.
        if (null != mRootView) {
            hideFailTip();
        }
        // Only an Activity context gets the SDK environment.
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
        // The view built by initBDCardView is cleared, reset to the current channel id and
        // refreshed before the reference is dropped.
        BDVSDK.unsetEnv((Activity) mContext);
        // A second release without a show in between finds no view to reset.
        if (mRootView == null) {
            return;
        }
        mRootView.clearData();
        mRootView.resetChannelId(mChannelId);
        mRootView.refresh();
        // Removing the view and nulling the field makes the next show call initBDCardView again.
        removeView(mRootView);
        mRootView = null;
    }

    public void showFailTip()
    {
        mFailText.setVisibility(View.VISIBLE);
    }

    @Override
    public void show(boolean isForeground)
    {
        DebugLogUtil.d(TAG,"show -->");
        // super.show runs first so the resume and foreground flags are set even when the SDK view
        // can't be built.
        super.show(isForeground);
        if (null == mRootView)
        {
            initBDCardView();
        }
        // Still null after the rebuild attempt means the view could not be built, so only the fail
        // text is shown.
        if (null == mRootView)
        {
            showFailTip();
            return;
        }
        try {
            // Any failure is caught here, whether getFirstChannel or its id is null or the id is
            // not numeric. For example, "12" sets 12, while "abc" throws NumberFormatException and
            // mChannelId keeps its earlier value, which is -1 on the first show.
            mChannelId = Integer.valueOf(mChannel.getFirstChannel().getSdkChannelId());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // getPositionId is the base class's final getter, so it returns the id read from the
        // channel, not this class's own mPositionId field.
        mRootView.init(mChannelId,getPositionId());
        mRootView.refresh();
        DebugLogUtil.d(TAG,"show mChannelId = "+mChannelId + " posId = "+getPositionId());
    }
}
