/*
 * Creates the view holder for each item type in the news list. The base adapter gets the first
 * chance, and this class steps in only when the base returns null. In that case it inflates a
 * layout chosen by the view type and wraps it in the matching holder. Every holder built here
 * receives the inflated view, the type, the page and the channel, so it can read page settings and
 * channel data later.
 */
package f.f.f.tbl.f.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import f.f.f.tbl.f.infostream.R;
import f.f.f.tbl.f.infostream.SmartInfoPage;
import f.f.f.tbl.f.infostream.entity.MultiChannel;
import f.f.f.tbl.f.infostream.newscard.vh.AdPlaceHolder;
import f.f.f.tbl.f.infostream.newscard.vh.BaseViewHolder;
import f.f.f.tbl.f.infostream.newscard.vh.BigImageHolder;
import f.f.f.tbl.f.infostream.newscard.vh.HotWordHolder;
import f.f.f.tbl.f.infostream.newscard.vh.LeftImgRightTxtHolder;
import f.f.f.tbl.f.infostream.newscard.vh.PureImageHolder;
import f.f.f.tbl.f.infostream.newscard.vh.PureTextHolder;
import f.f.f.tbl.f.infostream.newscard.vh.ThreeImageHolder;
import f.f.f.tbl.f.infostream.newscard.vh.TwoImageHolder;
import f.f.f.tbl.f.infostream.newscard.vh.TxtImgHolder;
import f.f.f.tbl.f.infostream.newscard.vh.VideoHolder;
import f.f.f.tbl.f.infostream.ui.favorite.vh.FavDateViewHolder;

public class MultiItemAdapter extends BaseMultiItemAdapter {
    private static String TAG = "MultiItemAdapter";

    /**
     * All collaborators go to the base adapter; layoutInflater, mPage and mMultiChannel used below
     * are inherited fields.
     */
    public MultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(context, recyclerView, smartInfoPage, multiChannel);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // A non-null holder from the base class wins, so any view type it handles never reaches
        // the switch below.
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(viewGroup, viewType);
        if (baseViewHolder != null) {
            return baseViewHolder;
        }

        View view = null;
        // Every layout is inflated with attachToRoot false because the RecyclerView attaches item
        // views itself; a view type with no case here leaves baseViewHolder null, and that is what
        // is returned.
        switch (viewType) {
            case 1:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_txt, viewGroup, false);
                baseViewHolder = new PureTextHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 2:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_big_img, viewGroup, false);
                baseViewHolder = new BigImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 3:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_2_img, viewGroup, false);
                baseViewHolder = new TwoImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 9:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_video, viewGroup, false);
                baseViewHolder = new VideoHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 4:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_3_img, viewGroup, false);
                baseViewHolder = new ThreeImageHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 5:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_img, viewGroup, false);
                baseViewHolder = new PureImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 10:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_hot_word, viewGroup, false);
                baseViewHolder = new HotWordHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 11:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_left_img_right_txt, viewGroup, false);
                baseViewHolder = new LeftImgRightTxtHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 6:
                // Type 6 picks a different layout on the favorites page but binds it with the same
                // TxtImgHolder in both cases.
                view = layoutInflater.inflate(mPage.isFavoritePage() ? R.layout.smart_info_rv_item_txt_img_fav : R.layout.smart_info_rv_item_txt_img, viewGroup, false);
                baseViewHolder = new TxtImgHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 103:
                // Type 103 uses a holder from the favorites UI package rather than one of the news
                // card holders.
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_fav_date, viewGroup, false);
                baseViewHolder = new FavDateViewHolder(view, viewType, mPage, mMultiChannel);
                break;
            case -21:
                // The negative type -21 maps to the ad placeholder layout and AdPlaceHolder.
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_adplace, viewGroup, false);
                baseViewHolder = new AdPlaceHolder(view, viewType, mPage, mMultiChannel);
                break;
        }

        return baseViewHolder;
    }
}
