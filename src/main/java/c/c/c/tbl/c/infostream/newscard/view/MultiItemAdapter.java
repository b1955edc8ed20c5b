/*
 * Builds the view holder for each news row type in a RecyclerView list. The base adapter is asked
 * first, and only when it returns null does the switch here pick a row layout by the integer view
 * type, inflate it into the parent without attaching, and wrap it in the matching holder class.
 * Every holder gets the same inherited page and channel fields, so each row knows which page and
 * channel it belongs to. A type matched by no case leaves holder null, and that null is what gets
 * returned.
 */
package c.c.c.tbl.c.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smartinfo.sdk.tbl.core.infostream.R;
import com.smartinfo.sdk.tbl.core.infostream.SmartInfoPage;
import c.c.c.tbl.c.infostream.entity.MultiChannel;
import c.c.c.tbl.c.infostream.newscard.vh.AdPlaceHolder;
import c.c.c.tbl.c.infostream.newscard.vh.BaseViewHolder;
import c.c.c.tbl.c.infostream.newscard.vh.BigImageHolder;
import c.c.c.tbl.c.infostream.newscard.vh.HotWordHolder;
import c.c.c.tbl.c.infostream.newscard.vh.LeftImgRightTxtHolder;
import c.c.c.tbl.c.infostream.newscard.vh.PureImageHolder;
import c.c.c.tbl.c.infostream.newscard.vh.PureTextHolder;
import c.c.c.tbl.c.infostream.newscard.vh.ThreeImageHolder;
import c.c.c.tbl.c.infostream.newscard.vh.TwoImageHolder;
import c.c.c.tbl.c.infostream.newscard.vh.TxtImgHolder;
import c.c.c.tbl.c.infostream.newscard.vh.VideoHolder;
import com.smartinfo.sdk.tbl.core.infostream.ui.favorite.vh.FavDateViewHolder;

public class MultiItemAdapter extends BaseMultiItemAdapter {
    private static String TAG = "MultiItemAdapter";

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base class gets the first chance to build a holder. A non-null result returns at
        // once, so a type it handles never reaches the switch below.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder != null) {
            return holder;
        }

        // View types are matched exactly and the cases are not in numeric order. Adding a row type
        // means adding a case here that pairs a layout with a holder class.
        switch (viewType) {
            case 1:
                View pureTxtRootView = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_txt, parent, false);
                holder = new PureTextHolder(pureTxtRootView, viewType, mPage, mMultiChannel);
                break;
            case 5:
                View pureImgRootView = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_img, parent, false);
                holder = new PureImageHolder(pureImgRootView, viewType, mPage, mMultiChannel);
                break;
            case 6:
                // Type 6 is the only case whose layout depends on the page: a favorites page
                // inflates the _fav variant, any other page the plain one. Both use TxtImgHolder.
                View txtImgRootView = layoutInflater.inflate(mPage.isFavoritePage() ? R.layout.smart_info_rv_item_txt_img_fav : R.layout.smart_info_rv_item_txt_img, parent, false);
                holder = new TxtImgHolder(txtImgRootView, viewType, mPage, mMultiChannel);
                break;
            case 3:
                View twoImgRootView = layoutInflater.inflate(R.layout.smart_info_rv_item_2_img, parent, false);
                holder = new TwoImageHolder(twoImgRootView, viewType, mPage, mMultiChannel);
                break;
            case 4:
                View threeImgRootView = layoutInflater.inflate(R.layout.smart_info_rv_item_3_img, parent, false);
                holder = new ThreeImageHolder(threeImgRootView, viewType, mPage, mMultiChannel);
                break;
            case 2:
                View bigImgRootView = layoutInflater.inflate(R.layout.smart_info_rv_item_big_img, parent, false);
                holder = new BigImageHolder(bigImgRootView, viewType, mPage, mMultiChannel);
                break;
            case 9:
                View videoImgRootView = layoutInflater.inflate(R.layout.smart_info_rv_item_video, parent, false);
                holder = new VideoHolder(videoImgRootView, viewType, mPage, mMultiChannel);
                break;
            case 10:
                View hotWordImgRootView = layoutInflater.inflate(R.layout.smart_info_rv_item_hot_word, parent, false);
                holder = new HotWordHolder(hotWordImgRootView, viewType, mPage, mMultiChannel);
                break;
            case -21:
                View adPlaceImgRootView = layoutInflater.inflate(R.layout.smart_info_rv_item_adplace, parent, false);
                holder = new AdPlaceHolder(adPlaceImgRootView, viewType, mPage, mMultiChannel);
                break;
            case 103:
                View FavImgRootView = layoutInflater.inflate(R.layout.smart_info_rv_item_fav_date, parent, false);
                // This holder class comes from the favorite UI package, but it is built the same
                // way as the other holders.
                holder = new FavDateViewHolder(FavImgRootView, viewType, mPage, mMultiChannel);
                break;
            case 11:
                View leftViewImgRootView = layoutInflater.inflate(R.layout.smart_info_rv_item_left_img_right_txt, parent, false);
                holder = new LeftImgRightTxtHolder(leftViewImgRootView, viewType, mPage, mMultiChannel);
                break;
            // Any unlisted type leaves holder null.
            default:
                break;
        }
        return holder;
    }

    /**
     * layoutInflater, mPage and mMultiChannel, used in onCreateViewHolder, come from the base
     * adapter that this constructor sets up.
     */
    public MultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage page, MultiChannel channel) {
        super(context, recyclerView,  page,  channel);
    }
}
