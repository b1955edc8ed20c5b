package com.smart.system.infostream.ui.webDetail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smart.system.infostream.data.db.DbUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.ui.favorite.FavUtils;
import com.smart.system.infostream.ui.widget.DetailButtonGroup;

import app.log.Logger;

/**
 * What the detail pages share in their button group: the full-screen button (video pages) and the
 * favourite star, shown when the page was opened with favourites enabled; a tap adds the news to
 * the favourites or takes it out.
 */
public class WebDetailPresenter implements View.OnClickListener {

    private final String tag;
    @Nullable
    private DetailButtonGroup buttonGroup;
    @Nullable
    private InfoStreamNewsBean news;
    private boolean favEnabled;
    private boolean favorite;
    private boolean expanded = true;
    private boolean destroyed;
    /** Counts the taps on the star, so a stored state read before the latest tap does not undo it. */
    private int favoriteChanges;

    public WebDetailPresenter(String tag) {
        this.tag = tag;
    }

    /** Sets the group up for the page: dark marks or light ones, the full-screen button, the favourite star. */
    public void bind(Activity activity, View root, DetailButtonGroup buttonGroup, WebDetailIntentHelper params,
                     boolean darkMode, boolean fullScreenEnabled) {
        this.buttonGroup = buttonGroup;
        this.news = params.getNewsBean();
        this.favEnabled = params.isFavEnabled() && news.getId() != null;
        buttonGroup.setDarkMode(darkMode);
        buttonGroup.getBtnFullScreen().setVisibility(fullScreenEnabled ? View.VISIBLE : View.GONE);
        TextView btnFavorite = buttonGroup.getBtnFavorite();
        btnFavorite.setOnClickListener(this);
        updateFavoriteButton();
        if (favEnabled) {
            final int changesAtCheck = favoriteChanges;
            DbUtils.checkFavoriteStatus(news.getId(), new FnRunnable<Boolean>() {
                @Override
                protected void call(Boolean isFavorite) {
                    if (changesAtCheck == favoriteChanges) {
                        setFavorite(Boolean.TRUE.equals(isFavorite));
                    }
                }
            });
        }
    }

    /** Collapsed, the group shows no favourite star (e.g. while the page turns to another video). */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        updateFavoriteButton();
    }

    private void setFavorite(boolean favorite) {
        if (destroyed) {
            return;
        }
        this.favorite = favorite;
        updateFavoriteButton();
    }

    private void updateFavoriteButton() {
        if (buttonGroup == null) {
            return;
        }
        TextView btnFavorite = buttonGroup.getBtnFavorite();
        btnFavorite.setVisibility(favEnabled && expanded ? View.VISIBLE : View.GONE);
        btnFavorite.setSelected(favorite);
        btnFavorite.setText(favorite ? "★" : "☆");
    }

    @Override
    public void onClick(View v) {
        if (buttonGroup != null && v == buttonGroup.getBtnFavorite() && news != null) {
            boolean newState = !favorite;
            favoriteChanges++;
            Logger.debugFormat(tag, "favorite %s -> %s", news.getId(), newState);
            news.setFavStatus(newState);
            setFavorite(newState);
            DbUtils.updateFavorite(news, newState, null);
            FavUtils.setFavoriteExist(newState ? Boolean.TRUE : null);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
