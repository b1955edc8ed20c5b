/*
 * Holds two optional device identifiers, IMEI and OAID, with getters and a toString.
 */
package active;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class UniqueId {

    /**
     * 唯一设备码
     */
    @Nullable
    public String imei;

    @Nullable
    public String getImei() {
        return imei;
    }

    @Nullable
    public String oaid;

    @Nullable
    public String getOaid() {
        return oaid;
    }

    /**
     * True only when both are null or empty; one present value makes this false.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(imei) && TextUtils.isEmpty(oaid);
    }

    @Override
    public String toString() {
        return "UniqueId{" +
                "imei=\'" + imei + '\'' +
                ", oaid=\'" + oaid + '\'' +
                '}';
    }
}
