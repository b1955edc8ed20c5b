/*
 * Gson-mapped JSON body of a deeplink answer, parsed by DeeplinkHelper and read through
 * DeeplinkInfo. Fields are filled by their serialized names, and a key missing from the JSON
 * leaves its field null, so getDeeplink() can return null.
 */
package app.deeplink;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeeplinkData implements DeeplinkInfo {
    /**
     * deeplink
     */
    @Expose
    @SerializedName("deeplink")
    @Nullable
    private String deeplink;
    /**
     * downloadTime
     */
    @Expose
    @SerializedName("downloadTime")
    @Nullable
    private String downloadTime;

    @Override
    public String getDeeplink() {
        return deeplink;
    }

    @Override
    public String toString() {
        return "DataBean{" +
                "deeplink='" + deeplink + '\'' +
                ", downloadTime='" + downloadTime + '\'' +
                '}';
    }
}
