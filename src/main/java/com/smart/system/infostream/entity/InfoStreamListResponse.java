/*
 * Gson-mapped response of a news list request. It carries the items in the inherited data list
 * plus a version object, hex, salt and hexMap strings, a more-pages flag and an optional
 * high-quality settings block. Values come only from deserialization, since just getters are
 * offered.
 */
package com.smart.system.infostream.entity;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.commonlib.network.JsonResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public final class InfoStreamListResponse extends JsonResult<List<InfoStreamItem>> implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    @SerializedName("ver")
    private InfoStreamListVer listVer;
    @Expose
    @SerializedName("hex")
    private String hex;
    @Expose
    @SerializedName("salt")
    private String salt;
    @Expose
    @SerializedName("hexMap")
    private Map<String, String> hexMap;
    @Expose
    @SerializedName("more")
    private boolean more = true;
    @Expose
    @SerializedName("high")
    private HighQualityConfig highQuality;

    public InfoStreamListVer getListVer() {
        // Created on first access when the response had no ver, so callers never get null; the
        // empty object is kept for later calls.
        if (listVer == null) {
            listVer = new InfoStreamListVer();
        }
        return listVer;
    }

    public String getHex() {
        return this.hex;
    }

    @Override
    public List<InfoStreamItem> getData() {
        return data;
    }

    public Map<String, String> getHexMap() {
        return hexMap;
    }

    @Nullable
    public HighQualityConfig getHighQuality() {
        return highQuality;
    }

    public String getSalt() {
        return salt;
    }

    public boolean isMore() {
        return more;
    }

    @Override
    public String toString() {
        return "InfoStreamListResponse{" +
                "data=" + data +
                ", ver=" + listVer +
                '}';
    }

    /**
     * Maps the one-letter keys s, v and c; a missing s leaves highQualitySwitch at 0.
     */
    public static final class HighQualityConfig implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("s")
        public int highQualitySwitch = 0;
        @Expose
        @SerializedName("v")
        public long version;
        @Expose
        @SerializedName("c")
        public int newsCount;

        @Override
        public String toString() {
            return "{" +
                    "highQualitySwitch=" + highQualitySwitch +
                    ", version=" + version +
                    ", newsCount=" + newsCount +
                    '}';
        }
    }
}
