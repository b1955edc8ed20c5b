/*
 * Creates the row views for a multi-type news feed list by turning each integer view type into an
 * inflated layout and a matching view holder. The superclass gets the first chance to build a
 * holder, and this class handles only the types it returns null for. Every holder it creates gets
 * the same view type, page and channel, which come from the inherited mPage and mMultiChannel
 * fields, and the inherited layoutInflater inflates each layout.
 */
package e.e.e.tbl.e.a.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import e.e.e.tbl.e.a.infostream.SmartInfoPage;
import e.e.e.tbl.e.a.infostream.entity.MultiChannel;
import e.e.e.tbl.e.a.infostream.newscard.vh.AdPlaceHolder;
import e.e.e.tbl.e.a.infostream.newscard.vh.BaseViewHolder;
import e.e.e.tbl.e.a.infostream.newscard.vh.BigImageHolder;
import e.e.e.tbl.e.a.infostream.newscard.vh.HotWordHolder;
import e.e.e.tbl.e.a.infostream.newscard.vh.LeftImgRightTxtHolder;
import e.e.e.tbl.e.a.infostream.newscard.vh.PureImageHolder;
import e.e.e.tbl.e.a.infostream.newscard.vh.PureTextHolder;
import e.e.e.tbl.e.a.infostream.newscard.vh.ThreeImageHolder;
import e.e.e.tbl.e.a.infostream.newscard.vh.TwoImageHolder;
import e.e.e.tbl.e.a.infostream.newscard.vh.TxtImgHolder;
import e.e.e.tbl.e.a.infostream.newscard.vh.VideoHolder;
import e.e.e.tbl.e.a.infostream.ui.favorite.vh.FavDateViewHolder;
import e.e.e.tbl.e.infostream.R$layout;

public class MultiItemAdapter extends BaseMultiItemAdapter {
    private static String TAG = MultiItemAdapter.class.getSimpleName();

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        // The superclass is asked first, so any view type it already handles never reaches the
        // switch below, even if a case here shares its number.
        baseViewHolder = super.onCreateViewHolder(parent, viewType);
        if (baseViewHolder != null) {
            return baseViewHolder;
        }
        View view = null;
        // Each case inflates into the parent with attachToRoot false, because RecyclerView
        // attaches holder views itself. The view type is also passed on to the holder so it can
        // tell which layout it was built for.
        switch (viewType) {
            case 1:
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_pure_txt, parent, false);
                baseViewHolder = new PureTextHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 6:
                // Type 6 is the only case whose layout depends on the page: a favorite page gets
                // the fav variant, but both variants are wrapped in the same TxtImgHolder.
                if (mPage.isFavoritePage()) {
                    view = layoutInflater.inflate(R$layout.smart_info_rv_item_txt_img_fav, parent, false);
                } else {
                    view = layoutInflater.inflate(R$layout.smart_info_rv_item_txt_img, parent, false);
                }
                baseViewHolder = new TxtImgHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 5:
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_pure_img, parent, false);
                baseViewHolder = new PureImageHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 11:
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_left_img_right_txt, parent, false);
                baseViewHolder = new LeftImgRightTxtHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 3:
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_2_img, parent, false);
                baseViewHolder = new TwoImageHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 4:
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_3_img, parent, false);
                baseViewHolder = new ThreeImageHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 2:
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_big_img, parent, false);
                baseViewHolder = new BigImageHolder(view, viewType, mPage, mMultiChannel);
                break;

            // Negative type numbers go through the same switch, so -21 is matched like any other
            // type and gets the ad placeholder layout.
            case -21:
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_adplace, parent, false);
                baseViewHolder = new AdPlaceHolder(view, viewType, mPage, mMultiChannel);
                break;

            case 9:
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_video, parent, false);
                baseViewHolder = new VideoHolder(view, viewType, mPage, mMultiChannel);
                break;

            // Type 103 takes its holder from the favorite UI package but builds it with the same
            // four arguments as the feed holders.
            case 103:
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_fav_date, parent, false);
                baseViewHolder = new FavDateViewHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 10:
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_hot_word, parent, false);
                baseViewHolder = new HotWordHolder(view, viewType, mPage, mMultiChannel);
                break;
        }

        // A view type that neither the superclass nor any case here matches leaves baseViewHolder
        // null, and that null is what gets returned.
        return baseViewHolder;
    }

    /**
     * Passes everything through unchanged; the superclass stores the page and channel that
     * onCreateViewHolder later reads.
     */
    public MultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(context, recyclerView, smartInfoPage, multiChannel);
    }
}
