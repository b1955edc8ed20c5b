package combo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An ad-free plan: a combo offered for sale (combo/list.do), or one the user bought, with its expiry
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class ComboItem {
    @Expose @SerializedName("id") public String id;
    @Expose @SerializedName("name") public String name;
    @Expose @SerializedName("days") public int days;
    @Expose @SerializedName("price") public int price;
    @Expose @SerializedName("originalPrice") public int originalPrice;
    @Expose @SerializedName("expireTime") public String expireTime;
}
