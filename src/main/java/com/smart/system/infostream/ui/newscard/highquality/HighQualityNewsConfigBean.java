/*
 * Holds the setting as a Gson value, each field stored under the JSON key given by
 * @SerializedName, so highQualitySwitch is kept as "switch". Apart from plain getters and setters,
 * only getHighIds adds behaviour: it never returns null.
 */
package com.smart.system.infostream.ui.newscard.highquality;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's high-quality news setting as kept in the preferences: the server's switch, count and
 * version, the version last fetched, and the ids still to be mixed into the list.
 */
public class HighQualityNewsConfigBean {
    /**
     * "switch" is a Java keyword, so the field has another name and the annotation restores the
     * key.
     */
    @Expose @SerializedName("switch") private int highQualitySwitch;
    @Expose @SerializedName("newsCount") private int newsCount;
    @Expose @SerializedName("version") private long version;
    @Expose @SerializedName("localVersion") private long localVersion;
    /**
     * The initializer covers a new object; a stored "highIds": null or setHighIds(null) can still
     * leave the field null.
     */
    @Expose @SerializedName("highIds") private List<String> highIds = new ArrayList<>();

    public int getSwitch() {
        return highQualitySwitch;
    }

    public void setSwitch(int highQualitySwitch) {
        this.highQualitySwitch = highQualitySwitch;
    }

    public int getNewsCount() {
        return newsCount;
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(long localVersion) {
        this.localVersion = localVersion;
    }

    public List<String> getHighIds() {
        // The replacement list is stored in the field, so items a caller adds to the returned list
        // stay in this object and are saved with it.
        if (highIds == null) {
            highIds = new ArrayList<>();
        }
        return highIds;
    }

    public void setHighIds(List<String> highIds) {
        this.highIds = highIds;
    }

    @Override
    public String toString() {
        // Prints the whole id list along with the other fields.
        return "HighQualityNewsConfigBean{switch=" + highQualitySwitch + ", newsCount=" + newsCount + ", version="
                + version + ", localVersion=" + localVersion + ", highIds=" + highIds + '}';
    }
}
