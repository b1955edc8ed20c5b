package income;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * State of an ad-free purchase order (order/info.do).
 */
public class OrderInfo {
    @Expose @SerializedName("tid") public String tid;
    @Expose @SerializedName("status") public int status;
    @Expose @SerializedName("paid") public boolean paid;
}
