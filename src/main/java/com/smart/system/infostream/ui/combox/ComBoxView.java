/*
 * A card's bottom bar built lazily: createView inflates the layout for a parent without attaching
 * it, keeps the source, info, voice and close views and wires both buttons to this object's
 * onClick. Until then every view field is null, so bindNews, setPlaying, setVisibleToUser and
 * setClosable leave the UI alone while closable is kept and applied at inflation. Subclasses
 * change the layout through getLayoutId and the second text through getInfoText.
 */
package com.smart.system.infostream.ui.combox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import java.util.Map;

import app.channel.CardConfigBuilder;

/**
 * Bottom bar of a news card: source, a second info text, a read-aloud button and a close button.
 * The holder attaches it to the card's ComBoxViewStub; its buttons come back as custom events
 * "click_btn_voice" and "click_btn_close".
 */
public abstract class ComBoxView implements View.OnClickListener {

    public interface ComBoxListener {
        void onCustomEvent(String event, Map<String, Object> params);
    }

    protected final Context context;
    @Nullable
    protected View rootView;
    @Nullable
    protected TextView tvSource;
    @Nullable
    protected TextView tvInfo;
    @Nullable
    protected ImageView btnVoice;
    @Nullable
    protected View btnClose;
    @Nullable
    private ComBoxListener listener;
    /**
     * Defaults to true and outlives each createView, so a setClosable made before inflation still
     * decides the close button's visibility.
     */
    private boolean closable = true;

    public ComBoxView(Context context) {
        this.context = context;
    }

    protected int getLayoutId() {
        return R.layout.smart_info_combox_txt_img;
    }

    /**
     * Inflates the bar into the stub and styles its texts like the card's properties.
     */
    public View createView(ViewGroup parent, @Nullable CardConfigBuilder config) {
        // attachToRoot is false, so the caller, such as ComBoxViewStub.attach, adds the returned
        // view; calling again replaces every view reference with the new inflation.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        tvSource = rootView.findViewById(R.id.tvComBoxSource);
        tvInfo = rootView.findViewById(R.id.tvComBoxInfo);
        btnVoice = rootView.findViewById(R.id.btnComBoxVoice);
        btnClose = rootView.findViewById(R.id.btnComBoxClose);
        // The null checks here and in the later methods let a layout leave out any of these four
        // views.
        if (btnVoice != null) {
            btnVoice.setOnClickListener(this);
        }
        if (btnClose != null) {
            btnClose.setOnClickListener(this);
            btnClose.setVisibility(closable ? View.VISIBLE : View.GONE);
        }
        if (config != null) {
            // As in the card holders: offset is the property text size, limit its colour.
            if (config.getPropertyTextSize() > 0) {
                setTextSize(config.getPropertyTextSize());
            }
            if (config.getPropertyTextColor() != null) {
                setTextColor(config.getPropertyTextColor());
            }
        }
        return rootView;
    }

    private void setTextSize(int px) {
        for (TextView tv : new TextView[]{tvSource, tvInfo}) {
            if (tv != null) {
                tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, px);
            }
        }
    }

    private void setTextColor(int color) {
        for (TextView tv : new TextView[]{tvSource, tvInfo}) {
            if (tv != null) {
                tv.setTextColor(color);
            }
        }
    }

    public void setListener(@Nullable ComBoxListener listener) {
        this.listener = listener;
    }

    public ComBoxView setClosable(boolean closable) {
        this.closable = closable;
        if (btnClose != null) {
            btnClose.setVisibility(closable ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public void bindNews(IBaseNews news, int position) {
        // Only an InfoStreamNewsBean yields an author; for an ad the source slot shows 广告 instead,
        // whatever the author is.
        String source = news instanceof InfoStreamNewsBean ? ((InfoStreamNewsBean) news).getAuthor() : null;
        setText(tvSource, news.isAd() ? "广告" : source);
        setText(tvInfo, getInfoText(news));
    }

    /**
     * The second text; the news bar shows none, the video bar the play count.
     */
    @Nullable
    protected String getInfoText(IBaseNews news) {
        return null;
    }

    protected static void setText(@Nullable TextView tv, @Nullable CharSequence text) {
        if (tv != null) {
            tv.setText(text);
            // Null or empty text hides the view with GONE so the row collapses, and any other text
            // shows it again, so a rebound bar never keeps an earlier visibility.
            tv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Marks the voice button while the title is read aloud.
     */
    public void setPlaying(@Nullable Drawable icon, boolean playing) {
        // selected marks the playing state; a null icon keeps the current image, which recycle
        // relies on.
        if (btnVoice != null) {
            btnVoice.setSelected(playing);
            if (icon != null) {
                btnVoice.setImageDrawable(icon);
            }
        }
    }

    public void setVisibleToUser(boolean visibleToUser) {
        if (btnVoice != null) {
            btnVoice.setVisibility(visibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    public void recycle() {
        // Clears only the playing mark; texts, visibility and the listener stay until the next
        // bind.
        setPlaying(null, false);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Buttons are matched by identity against the current fields, so after a second createView
        // taps on an older inflation's buttons match nothing; both events carry a null params map.
        if (v == btnVoice) {
            listener.onCustomEvent("click_btn_voice", null);
        } else if (v == btnClose) {
            listener.onCustomEvent("click_btn_close", null);
        }
    }
}
