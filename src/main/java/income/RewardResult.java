package income;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of reward.do: whether the combo was granted and until when.
 */
public class RewardResult {
    @Expose @SerializedName("granted") public boolean granted;
    @Expose @SerializedName("expireTime") public String expireTime;
}
