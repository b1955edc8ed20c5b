/*
 * Creates the feed list's row view holders for each news card view type. onCreateViewHolder first
 * lets BaseMultiItemAdapter try, and only when that returns null does the switch here inflate a
 * layout for the type and wrap it in the matching holder. Every holder here is built with the same
 * four arguments: the inflated view, the view type, and the page and channel the adapter was
 * constructed with, which the base class keeps as mPage and mMultiChannel.
 */
package g.g.g.tbl.g.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.news.feed.tbl.core.infostream.R$layout;
import g.g.g.tbl.g.infostream.SmartInfoPage;
import g.g.g.tbl.g.infostream.entity.MultiChannel;
import g.g.g.tbl.g.infostream.newscard.vh.AdPlaceHolder;
import g.g.g.tbl.g.infostream.newscard.vh.BaseViewHolder;
import g.g.g.tbl.g.infostream.newscard.vh.BigImageHolder;
import g.g.g.tbl.g.infostream.newscard.vh.HotWordHolder;
import g.g.g.tbl.g.infostream.newscard.vh.LeftImgRightTxtHolder;
import g.g.g.tbl.g.infostream.newscard.vh.PureImageHolder;
import g.g.g.tbl.g.infostream.newscard.vh.PureTextHolder;
import g.g.g.tbl.g.infostream.newscard.vh.ThreeImageHolder;
import g.g.g.tbl.g.infostream.newscard.vh.TwoImageHolder;
import g.g.g.tbl.g.infostream.newscard.vh.TxtImgHolder;
import g.g.g.tbl.g.infostream.newscard.vh.VideoHolder;
import app.news.feed.tbl.core.infostream.ui.favorite.vh.FavDateViewHolder;

public class MultiItemAdapter extends BaseMultiItemAdapter {

    private static String TAG = "MultiItemAdapter";

    /**
     * Passes everything to BaseMultiItemAdapter, which supplies the layoutInflater, mPage and
     * mMultiChannel fields the switch below relies on.
     */
    public MultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage smartInfoPage,
                            MultiChannel multiChannel) {
        super(context, recyclerView, smartInfoPage, multiChannel);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A holder from the base adapter wins, so a view type it already handles cannot be
        // remapped by adding a case here.
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder != null) {
            return viewHolder;
        }
        View view;
        switch (viewType) {
            case 2: {
                // Each layout is inflated against the parent but not attached (false), so its
                // layout params come from the RecyclerView while RecyclerView does the attaching
                // itself.
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_big_img, parent, false);
                viewHolder = new BigImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            }

            case 6: {
                // Type 6 is the only case whose layout depends on the page: favorite pages get the
                // _fav variant, yet both go to TxtImgHolder, so that holder has to work with the
                // views of either layout.
                if (mPage.isFavoritePage()) {
                    view = layoutInflater.inflate(R$layout.smart_info_rv_item_txt_img_fav, parent, false);
                } else {
                    view = layoutInflater.inflate(R$layout.smart_info_rv_item_txt_img, parent, false);
                }

                viewHolder = new TxtImgHolder(view, viewType, mPage, mMultiChannel);
                break;
            }

            case 3: {
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_2_img, parent, false);
                viewHolder = new TwoImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            }

            case 4: {
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_3_img, parent, false);
                viewHolder = new ThreeImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            }

            case 1: {
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_pure_txt, parent, false);
                viewHolder = new PureTextHolder(view, viewType, mPage, mMultiChannel);
                break;
            }

            case 5: {
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_pure_img, parent, false);
                viewHolder = new PureImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            }

            case 9: {
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_video, parent, false);
                viewHolder = new VideoHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            case 10: {
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_hot_word, parent, false);
                viewHolder = new HotWordHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            // The only negative view type in this switch; it gets AdPlaceHolder with its own
            // placeholder layout.
            case -21: {
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_adplace, parent, false);
                viewHolder = new AdPlaceHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            case 11: {
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_left_img_right_txt, parent, false);
                viewHolder = new LeftImgRightTxtHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            // View type 103 builds FavDateViewHolder, a holder imported from the favorites UI
            // package rather than from this package's vh set.
            case 103: {
                view = layoutInflater.inflate(R$layout.smart_info_rv_item_fav_date, parent, false);
                viewHolder = new FavDateViewHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            default:
                break;

        }
        return viewHolder;
    }
}
