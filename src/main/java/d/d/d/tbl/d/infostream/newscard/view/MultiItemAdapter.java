/*
 * Creates the view holder for each feed card type in the info-stream list. onCreateViewHolder
 * first lets BaseMultiItemAdapter try the view type, and uses its own table only when the base
 * returns null. Each case in that table inflates one item layout with layoutInflater and wraps it
 * in the matching holder. Every holder gets the view type plus the page and channel the adapter
 * was built with. The constructor only forwards its arguments, so layoutInflater, mPage and
 * mMultiChannel come from the base class.
 */
package d.d.d.tbl.d.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import d.d.d.tbl.d.infostream.R;
import d.d.d.tbl.d.infostream.SmartInfoPage;
import d.d.d.tbl.d.infostream.entity.MultiChannel;
import d.d.d.tbl.d.infostream.newscard.vh.AdPlaceHolder;
import d.d.d.tbl.d.infostream.newscard.vh.BaseViewHolder;
import d.d.d.tbl.d.infostream.newscard.vh.BigImageHolder;
import d.d.d.tbl.d.infostream.newscard.vh.HotWordHolder;
import d.d.d.tbl.d.infostream.newscard.vh.LeftImgRightTxtHolder;
import d.d.d.tbl.d.infostream.newscard.vh.PureImageHolder;
import d.d.d.tbl.d.infostream.newscard.vh.PureTextHolder;
import d.d.d.tbl.d.infostream.newscard.vh.ThreeImageHolder;
import d.d.d.tbl.d.infostream.newscard.vh.TwoImageHolder;
import d.d.d.tbl.d.infostream.newscard.vh.TxtImgHolder;
import d.d.d.tbl.d.infostream.newscard.vh.VideoHolder;
import d.d.d.tbl.d.infostream.ui.favorite.vh.FavDateViewHolder;

public class MultiItemAdapter extends BaseMultiItemAdapter{
    private static String TAG = "MultiItemAdapter";

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The base class gets the first chance: any view type it already handles is returned here
        // and never reaches the switch below, so adding a case for such a type has no effect.
        BaseViewHolder holder = super.onCreateViewHolder(viewGroup, viewType);
        if (holder != null) return holder;
        View inflate;
        // Each case ties a numeric view type to one layout and one holder class, so the numbers
        // must match the types the items report. A view type with no case leaves holder as the
        // null from super, and that null is returned.
        switch (viewType) {
            case 1:
                // 纯文本
                inflate = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_txt, viewGroup, false);
                holder = new PureTextHolder(inflate, viewType, mPage, mMultiChannel);
                break;
            case 2:
                // 大图
                inflate = layoutInflater.inflate(R.layout.smart_info_rv_item_big_img, viewGroup, false);
                holder = new BigImageHolder(inflate, viewType, mPage, mMultiChannel);

                break;
            case 3:
                inflate = layoutInflater.inflate(R.layout.smart_info_rv_item_2_img, viewGroup, false);
                holder = new TwoImageHolder(inflate, viewType, mPage, mMultiChannel);
                break;
            case 4:
                inflate = layoutInflater.inflate(R.layout.smart_info_rv_item_3_img, viewGroup, false);
                holder = new ThreeImageHolder(inflate, viewType, mPage, mMultiChannel);
                break;
            case 5:
                inflate = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_img, viewGroup, false);
                holder = new PureImageHolder(inflate, viewType, mPage, mMultiChannel);
                break;
            case 6:
                // Type 6 is the only one with two layouts: the favourites page gets its own
                // variant, while the holder class stays TxtImgHolder in both.
                if (mPage.isFavoritePage()) {
                    inflate = layoutInflater.inflate(R.layout.smart_info_rv_item_txt_img_fav, viewGroup, false);
                } else {
                    inflate = layoutInflater.inflate(R.layout.smart_info_rv_item_txt_img, viewGroup, false);
                }
                holder = new TxtImgHolder(inflate, viewType, mPage, mMultiChannel);
                break;
            case 9:
                inflate = layoutInflater.inflate(R.layout.smart_info_rv_item_video, viewGroup, false);
                holder = new VideoHolder(inflate, viewType, mPage, mMultiChannel);
                break;
            case -21:
                inflate = layoutInflater.inflate(R.layout.smart_info_rv_item_adplace, viewGroup, false);
                holder = new AdPlaceHolder(inflate, viewType, mPage, mMultiChannel);
                break;
            case 10:
                inflate = layoutInflater.inflate(R.layout.smart_info_rv_item_hot_word, viewGroup, false);
                holder = new HotWordHolder(inflate, viewType, mPage, mMultiChannel);
                break;
            case 11:
                inflate = layoutInflater.inflate(R.layout.smart_info_rv_item_left_img_right_txt, viewGroup, false);
                holder = new LeftImgRightTxtHolder(inflate, viewType, mPage, mMultiChannel);
                break;
            // Type 103 uses a holder from the favorite UI package rather than one of the newscard
            // holders.
            case 103:
                inflate = layoutInflater.inflate(R.layout.smart_info_rv_item_fav_date, viewGroup, false);
                holder = new FavDateViewHolder(inflate, viewType, mPage, mMultiChannel);
                break;
        }
        return holder;
    }

    public MultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage SmartInfoPage, MultiChannel multiChannel) {
        super(context, recyclerView, SmartInfoPage, multiChannel);
    }
}
