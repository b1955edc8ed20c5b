/*
 * Holds the device identifiers imei, oaid and androidId, any of which may be null. Two instances
 * are equal when all three fields match, null included.
 */
package model;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * 唯一识别ID
 * Android IMEI/OAID/AndroidID
 *
 */
public class UniqueId {

    /**
     * 手机串码
     */
    @Nullable
    public String imei;

    @Nullable
    public String oaid;

    @Nullable
    public String androidId;

    public UniqueId() {

    }

    /**
     * Copies the three references from other, which must not be null.
     */
    public UniqueId(UniqueId other) {
        this.imei = other.imei;
        this.oaid = other.oaid;
        this.androidId = other.androidId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so an instance of a subclass never equals a
        // plain UniqueId.
        if (o == null || getClass() != o.getClass()) return false;
        UniqueId uniqueId = (UniqueId) o;
        return Objects.equals(imei, uniqueId.imei) &&
                Objects.equals(oaid, uniqueId.oaid) &&
                Objects.equals(androidId, uniqueId.androidId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imei, oaid, androidId);
    }

    @Override
    public String toString() {
        return "UniqueId{" +
                "imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                ", androidId='" + androidId + '\'' +
                '}';
    }
}
