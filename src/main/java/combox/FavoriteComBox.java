/*
 * A ComBoxView bottom bar for a favourites card, whose button toggles between favourited and not.
 * createView finds the button and routes its clicks to this class's onClick. bindNews stores the
 * news and resets the button to favourited, so a reused bar does not keep an earlier card's state.
 * Each tap flips the state first, then reports the news and the new state to the listener; other
 * clicks go to the base class.
 */
package combox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.ui.combox.ComBoxView;

import app.channel.CardConfigBuilder;

/**
 * The bar under a card of the favourites list: the source, and a star that takes the news out of
 * the favourites (or puts it back); each tap tells the listener the new state.
 */
public class FavoriteComBox extends ComBoxView {

    public interface OnFavoriteClickListener {
        void onFavoriteClick(View view, IBaseNews newsItem, boolean enableFavorite);
    }

    private final OnFavoriteClickListener favoriteListener;
    @Nullable
    private TextView btnFavorite;
    @Nullable
    private IBaseNews news;
    /**
     * Toggle state kept locally; it is true at start and after each bind, and is not read from the
     * news item.
     */
    private boolean favorite = true;

    public FavoriteComBox(Context context, OnFavoriteClickListener favoriteListener) {
        super(context);
        this.favoriteListener = favoriteListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smart_info_combox_favorite;
    }

    @Override
    public View createView(ViewGroup parent, @Nullable CardConfigBuilder config) {
        View view = super.createView(parent, config);
        // Until createView runs, the button is null and setFavorite only updates the flag.
        btnFavorite = view.findViewById(R.id.btnFavorite);
        btnFavorite.setOnClickListener(this);
        return view;
    }

    @Override
    public void bindNews(IBaseNews news, int position) {
        super.bindNews(news, position);
        this.news = news;
        setFavorite(true);
    }

    private void setFavorite(boolean favorite) {
        this.favorite = favorite;
        if (btnFavorite != null) {
            btnFavorite.setSelected(favorite);
            // The selected state and the label follow the flag: true shows the filled star.
            btnFavorite.setText(favorite ? "★ 已收藏" : "☆ 收藏");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnFavorite && news != null) {
            // The state flips before notifying, so the listener gets the new state: the first tap
            // after a bind sends false.
            setFavorite(!favorite);
            favoriteListener.onFavoriteClick(v, news, favorite);
        } else {
            // Taps on other views keep the base bar's handling.
            super.onClick(v);
        }
    }
}
