/*
 * Defines a source of OAID values: each supplier has a name, reports whether ad tracking is
 * limited, and returns an OaidResult or null.
 */
package oaid;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface OaidSupplier {

    String getName();

    boolean isTrackLimited(Context context);

    @Nullable
    OaidResult requestOaid(@NonNull Context context);

    /**
     * Pairs the identifier with the tracking-limit flag; both fields are public and mutable.
     */
    class OaidResult {
        public String oaid;

        /**
         * 是否开启限制广告追踪
         */
        public boolean isTrackLimit;

        @Override
        public String toString() {
            return "Result{" +
                    "oaid='" + oaid + '\'' +
                    ", isTrackLimit=" + isTrackLimit +
                    '}';
        }
    }
}
