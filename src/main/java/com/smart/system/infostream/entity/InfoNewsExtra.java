/*
 * Base for the source-specific extras attached to a news entry. It holds the dataSource code,
 * which the subclass constructor sets and JSON can override, and a back-reference to the owning
 * InfoStreamNewsBean. It declares the impression, download-state and listener hooks that each
 * source implements.
 */
package com.smart.system.infostream.entity;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class InfoNewsExtra implements Serializable {
    @Expose
    @SerializedName("dataSource")
    public int dataSource;

    /**
     * Transient, so it is not serialized and must be set again with setNewsBean after
     * deserialization.
     */
    protected transient InfoStreamNewsBean newsBean;

    protected void parseJson(JSONObject json) {
        if (json != null) {
            // A missing key keeps the value the constructor set.
            this.dataSource = json.optInt("dataSource", dataSource);
        }
    }

    public InfoNewsExtra(int dataSource) {
        this.dataSource = dataSource;
    }

    public abstract void recordImpression(View view);

    public abstract int getAppDownProgress();

    public abstract AppDownStatus getAppDownStatus();

    public abstract void setOnNewsStatusListener(InfoStreamNewsBean.OnNewsStatusListener listener);

    public InfoStreamNewsBean getNewsBean() {
        return newsBean;
    }

    public void setNewsBean(InfoStreamNewsBean newsBean) {
        this.newsBean = newsBean;
    }
}
