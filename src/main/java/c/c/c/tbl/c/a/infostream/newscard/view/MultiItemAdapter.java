/*
 * Creates the row views for a channel's news list, where each item view type picks a layout
 * resource and a matching view holder. The base adapter gets the first chance to build a holder
 * for every type, and the switch here runs only when the base returns null. Each holder built here
 * receives the inflated view, the type, and the page and channel held by the base adapter. Case 6
 * is the only one that also consults the page, to choose a separate layout on the favorites page.
 */
package c.c.c.tbl.c.a.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.c.c.tbl.c.a.infostream.SmartInfoPage;
import c.c.c.tbl.c.a.infostream.entity.MultiChannel;
import c.c.c.tbl.c.a.infostream.newscard.vh.AdPlaceHolder;
import c.c.c.tbl.c.a.infostream.newscard.vh.BaseViewHolder;
import c.c.c.tbl.c.a.infostream.newscard.vh.BigImageHolder;
import c.c.c.tbl.c.a.infostream.newscard.vh.HotWordHolder;
import c.c.c.tbl.c.a.infostream.newscard.vh.LeftImgRightTxtHolder;
import c.c.c.tbl.c.a.infostream.newscard.vh.PureImageHolder;
import c.c.c.tbl.c.a.infostream.newscard.vh.PureTextHolder;
import c.c.c.tbl.c.a.infostream.newscard.vh.ThreeImageHolder;
import c.c.c.tbl.c.a.infostream.newscard.vh.TwoImageHolder;
import c.c.c.tbl.c.a.infostream.newscard.vh.TxtImgHolder;
import c.c.c.tbl.c.a.infostream.newscard.vh.VideoHolder;
import c.c.c.tbl.c.a.infostream.ui.favorite.vh.FavDateViewHolder;
import c.c.c.tbl.c.infostream.R;

/**
 * Adds the standard news row types on top of whatever types the base adapter already handles.
 */
public class MultiItemAdapter extends BaseMultiItemAdapter {
    private static String TAG = MultiItemAdapter.class.getSimpleName();

    /**
     * Passes everything to the base adapter, which supplies the inflater, page and channel used
     * below when holders are built.
     */
    public MultiItemAdapter(Context context, RecyclerView rv, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(context, rv, smartInfoPage, multiChannel);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types the base adapter recognises win: a non-null holder from it is returned as is, so a
        // type handled in both places never reaches the switch below.
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder != null) return viewHolder;
        int layoutId;
        View view;
        // A type matching no case leaves viewHolder at the null from the base, and that null is
        // returned. Each case inflates with attachToRoot false, because RecyclerView attaches item
        // views itself while the parent still supplies layout parameters.
        switch (viewType) {
            case 1:
                layoutId = R.layout.smart_info_rv_item_pure_txt;
                view = layoutInflater.inflate(layoutId, parent, false);
                viewHolder = new PureTextHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 5:
                layoutId = R.layout.smart_info_rv_item_pure_img;
                view = layoutInflater.inflate(layoutId, parent, false);
                viewHolder = new PureImageHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 6:
                // Only this type varies by page: the favorites page gets the favorites layout and
                // other pages the regular one, with TxtImgHolder used for both.
                if (mPage.isFavoritePage()) {
                    layoutId = R.layout.smart_info_rv_item_txt_img_fav;
                } else {
                    layoutId = R.layout.smart_info_rv_item_txt_img;
                }
                view = layoutInflater.inflate(layoutId, parent, false);
                viewHolder = new TxtImgHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 3:
                layoutId = R.layout.smart_info_rv_item_2_img;
                view = layoutInflater.inflate(layoutId, parent, false);
                viewHolder = new TwoImageHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 4:
                layoutId = R.layout.smart_info_rv_item_3_img;
                view = layoutInflater.inflate(layoutId, parent, false);
                viewHolder = new ThreeImageHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 2:
                layoutId = R.layout.smart_info_rv_item_big_img;
                view = layoutInflater.inflate(layoutId, parent, false);
                viewHolder = new BigImageHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 9:
                layoutId = R.layout.smart_info_rv_item_video;
                view = layoutInflater.inflate(layoutId, parent, false);
                viewHolder = new VideoHolder(view, viewType, mPage, mMultiChannel);
                break;

            case -21:
                layoutId = R.layout.smart_info_rv_item_adplace;
                view = layoutInflater.inflate(layoutId, parent, false);
                viewHolder = new AdPlaceHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 10:
                layoutId = R.layout.smart_info_rv_item_hot_word;
                view = layoutInflater.inflate(layoutId, parent, false);
                viewHolder = new HotWordHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 11:
                layoutId = R.layout.smart_info_rv_item_left_img_right_txt;
                view = layoutInflater.inflate(layoutId, parent, false);
                viewHolder = new LeftImgRightTxtHolder(view, viewType, mPage, mMultiChannel);
                break;

            // Type 103 uses a holder from the favorites package, which takes the same constructor
            // arguments as the news holders.
            case 103:
                layoutId = R.layout.smart_info_rv_item_fav_date;
                view = layoutInflater.inflate(layoutId, parent, false);
                viewHolder = new FavDateViewHolder(view, viewType, mPage, mMultiChannel);
                break;

        }
        return viewHolder;
    }



}
