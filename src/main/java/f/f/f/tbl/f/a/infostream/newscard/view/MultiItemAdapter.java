/*
 * Builds the row view holders for the info-stream list by mapping each integer view type to a
 * layout and a holder class. onCreateViewHolder first asks the base adapter for a holder and only
 * falls back to its own switch when the base returns null. Each holder it builds is given the
 * inflated view, its view type, and the inherited page and channel objects, so every row knows
 * which page and channel it belongs to. The constructor only forwards its arguments to the base
 * adapter, which owns the inflater, page and channel fields used here.
 */
package f.f.f.tbl.f.a.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import f.f.f.tbl.f.a.infostream.SmartInfoPage;
import f.f.f.tbl.f.a.infostream.entity.MultiChannel;
import f.f.f.tbl.f.a.infostream.newscard.vh.AdPlaceHolder;
import f.f.f.tbl.f.a.infostream.newscard.vh.BaseViewHolder;
import f.f.f.tbl.f.a.infostream.newscard.vh.BigImageHolder;
import f.f.f.tbl.f.a.infostream.newscard.vh.HotWordHolder;
import f.f.f.tbl.f.a.infostream.newscard.vh.LeftImgRightTxtHolder;
import f.f.f.tbl.f.a.infostream.newscard.vh.PureImageHolder;
import f.f.f.tbl.f.a.infostream.newscard.vh.PureTextHolder;
import f.f.f.tbl.f.a.infostream.newscard.vh.ThreeImageHolder;
import f.f.f.tbl.f.a.infostream.newscard.vh.TwoImageHolder;
import f.f.f.tbl.f.a.infostream.newscard.vh.TxtImgHolder;
import f.f.f.tbl.f.a.infostream.newscard.vh.VideoHolder;
import f.f.f.tbl.f.a.infostream.ui.favorite.vh.FavDateViewHolder;
import f.f.f.tbl.f.infostream.R;

public class MultiItemAdapter extends BaseMultiItemAdapter {
    private static String TAG = "MultiItemAdapter";

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view;
        // The base adapter gets the first chance, so any view type it handles wins over the same
        // number in the switch below.
        final BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        if (baseViewHolder != null) {
            return baseViewHolder;
        }
        final BaseViewHolder viewHolder;
        // Each case inflates its layout without attaching it to the parent, because RecyclerView
        // attaches holder views itself. It then wraps the view in the matching holder, passing the
        // same viewType so the holder can tell which variant it draws.
        switch (viewType) {
            case 1://纯文本或小文章
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_txt, parent, false);
                viewHolder = new PureTextHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 2://单图
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_big_img, parent, false);
                viewHolder = new BigImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 3://两图
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_2_img, parent, false);
                viewHolder = new TwoImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 4://3图
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_3_img, parent, false);
                viewHolder = new ThreeImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 5://纯图
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_img, parent, false);
                viewHolder = new PureImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 6://单图左文右图
                // The text-plus-image type is the only one whose layout depends on the page: a
                // favorites page gets the _fav layout, and any other page gets the plain one,
                // while both use TxtImgHolder.
                final int layoutResId = mPage.isFavoritePage() ? R.layout.smart_info_rv_item_txt_img_fav : R.layout.smart_info_rv_item_txt_img;
                view = layoutInflater.inflate(layoutResId, parent, false);
                viewHolder = new TxtImgHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 9://视频
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_video, parent, false);
                viewHolder = new VideoHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 10:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_hot_word, parent, false);
                viewHolder = new HotWordHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 11://左图右文
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_left_img_right_txt, parent, false);
                viewHolder = new LeftImgRightTxtHolder(view, viewType, mPage, mMultiChannel);
                break;
            // The negative type -21 is mapped to the ad placeholder row, so item types are not
            // limited to positive numbers.
            case -21:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_adplace, parent, false);
                viewHolder = new AdPlaceHolder(view, viewType, mPage, mMultiChannel);
                break;
            // Type 103 builds the date row from the favorites UI package, so favorite lists share
            // this adapter with news lists.
            case 103:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_fav_date, parent, false);
                viewHolder = new FavDateViewHolder(view, viewType, mPage, mMultiChannel);
                break;
            // Any type the base adapter declined that is not listed here, for example 7 or 8, ends
            // with a null holder.
            default://default wrong layout
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    /**
     * All four arguments go straight to the base class, which is where layoutInflater, mPage and
     * mMultiChannel used in onCreateViewHolder come from.
     */
    public MultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage smartInfoWidgetPage, MultiChannel multiChannel) {
        super(context, recyclerView ,smartInfoWidgetPage, multiChannel);
    }
}
