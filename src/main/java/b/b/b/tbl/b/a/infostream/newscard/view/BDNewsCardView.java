/*
 * Hosts a scrolling video view from the BDVSDK library inside a news card, or a centred
 * load-failure label when the context is not an Activity. The view is built in the constructor,
 * then bound to the card's first channel and refreshed on each show. releaseCard tears it down and
 * drops it, and the next show builds it again. onCardCreateNoLoad and releaseCard set and unset
 * the SDK environment on the host Activity. The fail label is a separate TextView that is
 * recreated on every build attempt.
 */
package b.b.b.tbl.b.a.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.b.b.tbl.b.a.infostream.SmartInfoPage;
import b.b.b.tbl.b.a.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.a.infostream.entity.MultiChannel;
import b.b.b.tbl.b.infostream.R;

import com.xiaodutv.BDVSDK;
import com.xiaodutv.libbdvsdk.widget.ScrollVideoRelativeLayout;
import com.xiaodutv.libnetmodule.model.ChannelLabelListData;

import java.util.ArrayList;
import java.util.List;

public class BDNewsCardView extends AbsNewsCardView {

    private static final String TAG = "BDNewsCardView";
    private ScrollVideoRelativeLayout mRootView;
    private Context mContext;
    /**
     * Stays -1 until the first channel's SDK id parses as an integer; when a later parse fails it
     * keeps the last value that parsed.
     */
    private int mChannelId = -1;
    private String mPositionId = "default";
    private List<ChannelLabelListData.ChannelLabel> mChannels = new ArrayList<>();

    private TextView mFailText;

    private MultiChannel mChannel;

    public BDNewsCardView(Context context, MultiChannel multiChannel, SmartInfoPage smartInfoPage) {
        super(context, multiChannel, smartInfoPage);
        mContext = context;
        mChannel = multiChannel;
        initBDCardView();
    }

    /**
     * Styles the fail label, centres it in the card and adds it. It is only reached when the
     * context is not an Activity.
     */
    private void initFailView() {
        mFailText.setText(R.string.smart_info_data_load_fail);
        mFailText.setTextSize(15);
        mFailText.setTextColor(Color.parseColor("#66000000"));
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mFailText.setLayoutParams(rlp);
        addView(mFailText);
    }

    private void loadChannels() {
        BDVSDK.setOnVideoChannelLoadListener(mOnVideoChannelLoadListener);
        BDVSDK.loadVideoChannel("");

    }
    @Override
    public void create() {
    }

    @Override
    public void destroy() {}

    @Override
    public void hide() {
        DebugLogUtil.d(TAG,"hide -->");
        super.hide();
    }

    public void hideFailTip() {
        mFailText.setVisibility(View.GONE);
    }


    public final void initBDCardView() {
        // The previous fail label is removed first so labels do not pile up. With a non-Activity
        // context mRootView stays null, so every show calls back into this method.
        removeView(mFailText);
        mFailText = new TextView(mContext);
        // The SDK view is handed the context through setActivity, so any other context ends with
        // only the fail label shown and mRootView still null.
        if (!(mContext instanceof Activity)) {
            DebugLogUtil.d(TAG,"can't support bd video view.");
            initFailView();
            return;
        }

        mRootView = ScrollVideoRelativeLayout.createView(mContext);
        mRootView.setActivity((Activity)mContext);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.smart_info_card_content_margin);
        // Side margins come from smart_info_card_content_margin; otherwise the view fills the
        // card.
        rlp.setMargins(margin,0,margin,0);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRootView.setLayoutParams(rlp);
        addView(mRootView);
    }
    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG,"onCardCreateNoLoad -->");
        // hideFailTip is skipped when no SDK view was built, because the fail label is then the
        // card's only content.
        if (mRootView != null) {
            hideFailTip();
        }
        if (mContext instanceof Activity) {
            BDVSDK.setEnv((Activity) mContext);
        }
    }

    @Override
    public void pause() {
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
        // 释放资源
        mRootView.clearData();
        // The view is reset to the current channel id and refreshed before it is removed. It is
        // then nulled so the next show goes back through initBDCardView.
        mRootView.resetChannelId(mChannelId);
        mRootView.refresh();
        removeView(mRootView);
        mRootView = null;
    }

    @Override
    public void resume() {
    }

    @Override
    public void show(boolean isForeground) {
        DebugLogUtil.d(TAG, "show -->");
        super.show(isForeground);

        // A null view here means either a first show on a non-Activity context or a show after
        // releaseCard; in both cases a rebuild is tried.
        if (mRootView == null) {
            initBDCardView();
        }

        if (mRootView != null) {
            try {
                // Any exception here, such as a non-numeric SDK id, lands in the catch and
                // mChannelId keeps its earlier value, which is -1 on the first show.
                mChannelId = Integer.valueOf(mChannel.getFirstChannel().getSdkChannelId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // init and refresh run on every show, so each return to the card rebinds the view to
            // the current channel id and position id.
            mRootView.init(mChannelId, getPositionId());
            mRootView.refresh();
            DebugLogUtil.d(TAG, "show " + "mChannelId = " + mChannelId + " posId = " + getPositionId());

        } else {
            // Reached only when the rebuild above failed, which means a non-Activity context whose
            // label initFailView has already added.
            showFailTip();
        }
    }

    @Override
    public void stop() {
    }

    private BDVSDK.OnVideoChannelLoadListener mOnVideoChannelLoadListener = new BDVSDK.OnVideoChannelLoadListener() {
        @Override
        public void onLoadSuccess(List<ChannelLabelListData.ChannelLabel> channelLabels) {
            // A null or empty list leaves the previous mChannels in place. Otherwise the SDK's
            // list replaces it and each id is logged.
            if (channelLabels != null && channelLabels.size() > 0) {
                mChannels = channelLabels;
                for (int j = 0; j < mChannels.size(); j++) {
                    DebugLogUtil.d(TAG,"channelList id = " + (mChannels.get(j)).id);
                }
            }
        }

        @Override
        public void onLoadFailed() {
        }
    };



    public void showFailTip() {
        mFailText.setVisibility(View.VISIBLE);
    }

}
