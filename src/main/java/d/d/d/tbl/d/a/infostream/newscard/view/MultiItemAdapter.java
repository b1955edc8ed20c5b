/*
 * Creates the row view holders for the feed RecyclerView. The base adapter gets the first chance
 * to build a holder for each view type, and its result is used whenever it is non-null. Otherwise
 * the numeric view type picks a row layout and a holder class. Each layout is inflated against the
 * parent without being attached, and every holder receives the view type plus the inherited page
 * and channel, so all row kinds are bound with the same context.
 */
package d.d.d.tbl.d.a.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sdk.feed.tbl.lib.core.infostream.SmartInfoPage;
import d.d.d.tbl.d.a.infostream.entity.MultiChannel;
import d.d.d.tbl.d.a.infostream.newscard.vh.AdPlaceHolder;
import d.d.d.tbl.d.a.infostream.newscard.vh.BaseViewHolder;
import d.d.d.tbl.d.a.infostream.newscard.vh.BigImageHolder;
import d.d.d.tbl.d.a.infostream.newscard.vh.HotWordHolder;
import d.d.d.tbl.d.a.infostream.newscard.vh.LeftImgRightTxtHolder;
import d.d.d.tbl.d.a.infostream.newscard.vh.PureImageHolder;
import d.d.d.tbl.d.a.infostream.newscard.vh.PureTextHolder;
import d.d.d.tbl.d.a.infostream.newscard.vh.ThreeImageHolder;
import d.d.d.tbl.d.a.infostream.newscard.vh.TwoImageHolder;
import d.d.d.tbl.d.a.infostream.newscard.vh.TxtImgHolder;
import d.d.d.tbl.d.a.infostream.newscard.vh.VideoHolder;
import app.sdk.feed.tbl.lib.core.infostream.ui.favorite.vh.FavDateViewHolder;
import app.sdk.feed.tbl.lib.infostream.R$layout;

public class MultiItemAdapter extends BaseMultiItemAdapter {

    private static String TAG = MultiItemAdapter.class.getSimpleName();

    public MultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage page,  MultiChannel
            multiChannel) {
        super(context, recyclerView, page, multiChannel);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types the base adapter already handles return here and never reach the switch below.
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder != null) {
            return viewHolder;
        }
        // When the switch is reached, viewHolder is still the null returned by the base, so any
        // code not listed falls to default and that null is returned.
        switch (viewType) {
            case 1:
                //纯文字
                View pureTextView = layoutInflater.inflate(R$layout.smart_info_rv_item_pure_txt, parent, false);
                // layoutInflater, mPage and mMultiChannel are inherited from the base adapter; the
                // view type is passed on so the holder knows which kind of row it is.
                viewHolder = new PureTextHolder(pureTextView, viewType, mPage, mMultiChannel);
                break;
            case 2:
                //大图
                View bigImageView = layoutInflater.inflate(R$layout.smart_info_rv_item_big_img, parent, false);
                viewHolder = new BigImageHolder(bigImageView, viewType, mPage, mMultiChannel);
                break;
            case 3:
                //2图
                View twoImgView = layoutInflater.inflate(R$layout.smart_info_rv_item_2_img, parent, false);
                viewHolder = new TwoImageHolder(twoImgView, viewType, mPage, mMultiChannel);
                break;
            case 4:
                //三图
                View threeImgView = layoutInflater.inflate(R$layout.smart_info_rv_item_3_img, parent, false);
                viewHolder = new ThreeImageHolder(threeImgView, viewType, mPage, mMultiChannel);
                break;
            case 5:
                //纯图
                View pureImgView = layoutInflater.inflate(R$layout.smart_info_rv_item_pure_img, parent, false);
                viewHolder = new PureImageHolder(pureImgView, viewType, mPage, mMultiChannel);
                break;
            // The favorite page swaps in its own left-text/right-image layout, but both layouts
            // use TxtImgHolder, so that holder must work with either view tree.
            case 6:
                //左文右图
                int layoutResId = mPage.isFavoritePage() ? R$layout.smart_info_rv_item_txt_img_fav : R$layout
                        .smart_info_rv_item_txt_img;
                View txtImgView = layoutInflater.inflate(layoutResId, parent, false);
                viewHolder = new TxtImgHolder(txtImgView, viewType, mPage, mMultiChannel);
                break;
            case 10:
                //热点
                View hotWordView = layoutInflater.inflate(R$layout.smart_info_rv_item_hot_word, parent, false);
                viewHolder = new HotWordHolder(hotWordView, viewType, mPage, mMultiChannel);
                break;
            // Case order in a switch has no effect, so 9 being listed after 10 changes nothing.
            case 9:
                //视频
                View videoView = layoutInflater.inflate(R$layout.smart_info_rv_item_video, parent, false);
                viewHolder = new VideoHolder(videoView, viewType, mPage, mMultiChannel);
                break;
            case 11:
                //右文左图
                View leftImgRightTxtView = layoutInflater.inflate(R$layout.smart_info_rv_item_left_img_right_txt,
                        parent, false);
                viewHolder = new LeftImgRightTxtHolder(leftImgRightTxtView, viewType, mPage, mMultiChannel);
                break;
            // The ad placeholder uses a negative code, so it cannot be confused with the positive
            // content-row types.
            case -21:
                //广告
                View adPlaceView = layoutInflater.inflate(R$layout.smart_info_rv_item_adplace, parent, false);
                viewHolder = new AdPlaceHolder(adPlaceView, viewType, mPage, mMultiChannel);
                break;
            // Code 103 is the date header row of the favorite page, built by a holder from the
            // core favorite package.
            case 103:
                //收藏页面的时间item
                View favDateView = layoutInflater.inflate(R$layout.smart_info_rv_item_fav_date, parent, false);
                viewHolder = new FavDateViewHolder(favDateView, viewType, mPage, mMultiChannel);
                break;
            default:
                break;
        }
        // A null result here means neither the base nor any case above recognised the view type.
        return viewHolder;
    }
}
