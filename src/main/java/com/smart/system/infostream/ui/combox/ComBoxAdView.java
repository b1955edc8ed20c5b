/*
 * Inflates the ad bar's layout into itself as a horizontal row, colours the source text from the
 * card config and shows the item's source; the not-interested button gets no listener here, so the
 * caller fetches it and wires its own.
 */
package com.smart.system.infostream.ui.combox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.IBaseNews;

import app.channel.CardConfigBuilder;

/**
 * The bar of an ad card: the "广告" mark, the ad's source and the not-interested button.
 */
public class ComBoxAdView extends LinearLayout {
    private final TextView tvAdSource;
    private final View btnMisLike;

    public ComBoxAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.smart_info_combox_ad, this, true);
        tvAdSource = findViewById(R.id.tvAdSource);
        btnMisLike = findViewById(R.id.btnMisLike);
    }

    /**
     * With a null config or a null colour the source keeps the colour the layout gave it.
     */
    public void bindConfig(@Nullable CardConfigBuilder config) {
        if (config != null && config.getPropertyTextColor() != null) {
            tvAdSource.setTextColor(config.getPropertyTextColor());
        }
    }

    public View getBtnMisLike() {
        return btnMisLike;
    }

    /**
     * The source is set as given, null or empty included; unlike ComBoxView.setText this never
     * changes the view's visibility.
     */
    public void bindNews(IBaseNews news, int position) {
        tvAdSource.setText(news.getCpSrc());
    }
}
