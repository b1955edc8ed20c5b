/*
 * Creates the view holder for each item type of the news list. BaseMultiItemAdapter gets the first
 * try, and only when it returns null does this adapter inflate a layout chosen by viewType and
 * wrap it in the matching holder. Every holder built here receives the inflated view, its
 * viewType, the page and the channel, so all cards in one list share the same SmartInfoPage and
 * MultiChannel. The favorites page changes only the layout of the text-and-image card, not its
 * holder class.
 */
package g.g.g.tbl.g.a.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import g.g.g.tbl.g.a.infostream.SmartInfoPage;
import g.g.g.tbl.g.a.infostream.entity.MultiChannel;
import g.g.g.tbl.g.a.infostream.newscard.vh.AdPlaceHolder;
import g.g.g.tbl.g.a.infostream.newscard.vh.BaseViewHolder;
import g.g.g.tbl.g.a.infostream.newscard.vh.BigImageHolder;
import g.g.g.tbl.g.a.infostream.newscard.vh.HotWordHolder;
import g.g.g.tbl.g.a.infostream.newscard.vh.LeftImgRightTxtHolder;
import g.g.g.tbl.g.a.infostream.newscard.vh.PureImageHolder;
import g.g.g.tbl.g.a.infostream.newscard.vh.PureTextHolder;
import g.g.g.tbl.g.a.infostream.newscard.vh.ThreeImageHolder;
import g.g.g.tbl.g.a.infostream.newscard.vh.TwoImageHolder;
import g.g.g.tbl.g.a.infostream.newscard.vh.TxtImgHolder;
import g.g.g.tbl.g.a.infostream.newscard.vh.VideoHolder;
import g.g.g.tbl.g.a.infostream.ui.favorite.vh.FavDateViewHolder;
import g.g.g.tbl.g.infostream.R;

public class MultiItemAdapter extends BaseMultiItemAdapter {

    private static String TAG = "MultiItemAdapter";

    public MultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage smartInfoPage, MultiChannel multiChannel){
        super(context, recyclerView, smartInfoPage, multiChannel);
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base class decides first. Any type it maps is returned as is and never reaches the
        // switch below, so adding a case here for such a type has no effect.
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        if(baseViewHolder != null) return baseViewHolder;

        View view;
        // Each case inflates with attachToRoot false, as RecyclerView attaches the holder's view
        // itself. Cases are keyed by the raw viewType values, including -21 and 103.
        switch (viewType){
            case 1:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_txt, parent, false);
                baseViewHolder = new PureTextHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 5:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_img, parent, false);
                baseViewHolder = new PureImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 2:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_big_img, parent, false);
                baseViewHolder = new BigImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 3:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_2_img, parent, false);
                baseViewHolder = new TwoImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 4:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_3_img, parent, false);
                baseViewHolder = new ThreeImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 6:
                // For viewType 6 the layout depends on mPage.isFavoritePage(), but the same
                // TxtImgHolder class is built for both layouts.
                int layoutId = mPage.isFavoritePage() ? R.layout.smart_info_rv_item_txt_img_fav : R.layout.smart_info_rv_item_txt_img; //收藏页面使用单独的布局
                view = layoutInflater.inflate(layoutId, parent, false);
                baseViewHolder = new TxtImgHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 9:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_video, parent, false);
                baseViewHolder = new VideoHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 10:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_hot_word, parent, false);
                baseViewHolder = new HotWordHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 11:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_left_img_right_txt, parent, false);
                baseViewHolder = new LeftImgRightTxtHolder(view, viewType, mPage, mMultiChannel);
                break;
            case -21:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_adplace, parent, false);
                baseViewHolder = new AdPlaceHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 103:
                // The favorite date row uses FavDateViewHolder from the favorites UI package,
                // built with the same arguments as the news card holders.
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_fav_date, parent, false);
                baseViewHolder = new FavDateViewHolder(view, viewType, mPage, mMultiChannel);
                break;

        }

        return baseViewHolder;
    }
}
