/*
 * Maps a RecyclerView view-type number to a card layout and its matching view holder for the
 * info-stream list. onCreateViewHolder first lets the parent adapter build the holder. Only when
 * the parent returns null does the switch here inflate one of the card layouts, using the
 * inherited inflater, and pass the inherited page and channel into the new holder. The constructor
 * just forwards its arguments to the parent.
 */
package b.b.b.tbl.b.a.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.feed.tbl.sdk.core.infostream.SmartInfoPage;
import b.b.b.tbl.b.a.infostream.entity.MultiChannel;
import b.b.b.tbl.b.a.infostream.newscard.vh.AdPlaceHolder;
import b.b.b.tbl.b.a.infostream.newscard.vh.BaseViewHolder;
import b.b.b.tbl.b.a.infostream.newscard.vh.BigImageHolder;
import b.b.b.tbl.b.a.infostream.newscard.vh.HotWordHolder;
import b.b.b.tbl.b.a.infostream.newscard.vh.LeftImgRightTxtHolder;
import b.b.b.tbl.b.a.infostream.newscard.vh.PureImageHolder;
import b.b.b.tbl.b.a.infostream.newscard.vh.PureTextHolder;
import b.b.b.tbl.b.a.infostream.newscard.vh.ThreeImageHolder;
import b.b.b.tbl.b.a.infostream.newscard.vh.TwoImageHolder;
import b.b.b.tbl.b.a.infostream.newscard.vh.TxtImgHolder;
import b.b.b.tbl.b.a.infostream.newscard.vh.VideoHolder;
import com.app.feed.tbl.sdk.core.infostream.ui.favorite.vh.FavDateViewHolder;
import com.app.feed.tbl.sdk.infostream.R;

/**
 * 卡片模板适配器
 */

public class MultiItemAdapter extends BaseMultiItemAdapter {

    private static String TAG = "MultiItemAdapter";

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //父类已创建的类型直接返回
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // A non-null result means the parent handles this type, so its holder is returned and none
        // of the cases below is reached. A type known both to the parent and to this switch always
        // gets the parent's holder.
        if (viewHolder != null) {
            return viewHolder;
        }
        View rootView;
        // Each case inflates with attachToRoot false, because the RecyclerView attaches item views
        // itself. Every holder receives the same viewType, page and channel. A type with no
        // matching case leaves viewHolder at the null the parent call returned.
        switch (viewType) {
            case 2:
                rootView = layoutInflater.inflate(R.layout.smart_info_rv_item_big_img,
                        parent, false);
                viewHolder = new BigImageHolder(rootView, viewType,
                        mPage, mMultiChannel);
                break;
            case 1:
                rootView = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_txt, parent,
                        false);
                viewHolder = new PureTextHolder(rootView, viewType,
                        mPage, mMultiChannel);
                break;
            case 5:
                rootView = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_img, parent,
                        false);
                viewHolder = new PureImageHolder(rootView, viewType,
                        mPage, mMultiChannel);
                break;
            case 6:
                // This is the only type whose layout depends on the page. A favourite page gets
                // the fav variant and every other page the plain one, while the holder class stays
                // TxtImgHolder either way.
                int layoutId = mPage.isFavoritePage() ?
                        R.layout.smart_info_rv_item_txt_img_fav : R.layout.smart_info_rv_item_txt_img;
                rootView = layoutInflater.inflate(layoutId, parent,
                        false);
                viewHolder = new TxtImgHolder(rootView, viewType,
                        mPage, mMultiChannel);
                break;
            case 3:
                rootView = layoutInflater.inflate(R.layout.smart_info_rv_item_2_img, parent,
                        false);
                viewHolder = new TwoImageHolder(rootView, viewType,
                        mPage, mMultiChannel);
                break;
            case 4:
                rootView = layoutInflater.inflate(R.layout.smart_info_rv_item_3_img, parent,
                        false);
                viewHolder = new ThreeImageHolder(rootView, viewType,
                        mPage, mMultiChannel);
                break;
            case 9:
                rootView = layoutInflater.inflate(R.layout.smart_info_rv_item_video, parent, false);
                viewHolder = new VideoHolder(rootView, viewType, mPage, mMultiChannel);
                break;
            case 10:
                rootView = layoutInflater.inflate(R.layout.smart_info_rv_item_hot_word, parent, false);
                viewHolder = new HotWordHolder(rootView, viewType, mPage, mMultiChannel);
                break;
            case 11:
                rootView = layoutInflater.inflate(R.layout.smart_info_rv_item_left_img_right_txt, parent, false);
                viewHolder = new LeftImgRightTxtHolder(rootView, viewType, mPage, mMultiChannel);
                break;
            case -21:
                rootView = layoutInflater.inflate(R.layout.smart_info_rv_item_adplace, parent, false);
                viewHolder = new AdPlaceHolder(rootView, viewType,
                        mPage, mMultiChannel);
                break;
            // The favourite-date holder comes from the favourite UI package, but it is built with
            // the same four arguments as the card holders above.
            case 103:
                rootView = layoutInflater.inflate(R.layout.smart_info_rv_item_fav_date, parent, false);
                viewHolder = new FavDateViewHolder(rootView, viewType, mPage, mMultiChannel);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    public MultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage page, MultiChannel channel) {
        super(context, recyclerView, page, channel);
    }
}
