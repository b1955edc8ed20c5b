package user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import combo.ComboItem;

import java.util.List;

/**
 * The user's ad-free state (/api/user/info.do): the combos bought and the version of the combo list.
 */
public class UserInfoBean {
    @Expose @SerializedName("apiVersionBean") private ApiInfo apiInfo;
    @Expose @SerializedName("userComboBeans") private List<ComboItem> vipList;
    private transient boolean fromCache;

    /** Versions of the user's server data. */
    public static class ApiInfo {
        @Expose @SerializedName("comboListVersion") private long version;

        public long getVersion() {
            return version;
        }
    }

    public ApiInfo getApiInfo() {
        if (apiInfo == null) {
            apiInfo = new ApiInfo();
        }
        return apiInfo;
    }

    public List<ComboItem> getVipList() {
        return vipList;
    }

    public List<ComboItem> getComboList() {
        return vipList;
    }

    /** True when it came from the preferences and should be fetched again. */
    public boolean isExpired() {
        return fromCache;
    }

    public void markFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
