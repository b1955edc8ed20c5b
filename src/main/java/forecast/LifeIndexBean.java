/*
 * Holds the day's life index texts, filled by Gson or by fromJson and kept Serializable. Only
 * toString reads the fields here.
 */
package forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.io.Serializable;

/** The day's life indexes (dressing, ultraviolet ...) as texts; the weather screens show none of them yet. */
public class LifeIndexBean implements Serializable {
    private static final long serialVersionUID = 1;
    @SerializedName("dressing") @Expose
    private String dressing;
    @SerializedName("ultraviolet") @Expose
    private String ultraviolet;

    /**
     * A null object gives null, not an empty index.
     */
    public static LifeIndexBean fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        LifeIndexBean index = new LifeIndexBean();
        // With the null fallback, a missing key leaves the field null rather than empty.
        index.dressing = json.optString("dressing", null);
        index.ultraviolet = json.optString("ultraviolet", null);
        return index;
    }

    @Override
    public String toString() {
        return "LifeIndexBean{dressing='" + dressing + "', ultraviolet='" + ultraviolet + "'}";
    }
}
