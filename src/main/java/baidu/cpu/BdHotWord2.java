/*
 * A hot search word that also serves as a news card item; each of the five @Expose fields maps to
 * a JSON key of the same name.
 */
package baidu.cpu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.infostream.entity.NewsCardItem2;

public class BdHotWord2 extends NewsCardItem2 {
    @Expose
    @SerializedName("hotWord")
    public String hotWord;
    @Expose
    @SerializedName("hotWordId")
    public String hotWordId;
    @Expose
    @SerializedName("createTime")
    public long createTime;
    @Expose
    @SerializedName("score")
    public double score;
    @Expose
    @SerializedName("thumbUrl")
    public String thumbUrl;
    public boolean isUsed;
    @Override
    public String toString() {
        return "BdHotWord{" +
                "hotWord='" + hotWord + '\'' +
                ", createTime=" + createTime +
                ", isUsed=" + isUsed +
                '}';
    }
}
