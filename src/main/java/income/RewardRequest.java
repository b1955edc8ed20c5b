package income;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of reward.do: the combo to be granted for the order.
 */
public class RewardRequest {
    @Expose @SerializedName("tid") public String tid;
    @Expose @SerializedName("comboId") public String comboId;
}
