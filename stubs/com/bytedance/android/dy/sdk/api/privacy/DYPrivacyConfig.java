/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * Which device ids the SDK may read.
 */
package com.bytedance.android.dy.sdk.api.privacy;

/**
 * Nothing in this stub reads these flags, since SdkInitConfig drops the config, whereas the SDK
 * limits its id reads by them.
 */
public class DYPrivacyConfig {
    final boolean canUseImei;
    final boolean canUseMac;
    final boolean canUseIccId;
    final boolean canUseOperatorInfo;

    DYPrivacyConfig(Builder b) {
        canUseImei = b.imei;
        canUseMac = b.mac;
        canUseIccId = b.iccId;
        canUseOperatorInfo = b.operator;
    }

    public static class Builder {
        boolean imei;
        boolean mac;
        boolean iccId;
        boolean operator;

        public Builder isCanUseImei(boolean can) {
            imei = can;
            return this;
        }

        public Builder isCanUseMac(boolean can) {
            mac = can;
            return this;
        }

        public Builder isCanUseIccId(boolean can) {
            iccId = can;
            return this;
        }

        public Builder isCanUseOperatorInfo(boolean can) {
            operator = can;
            return this;
        }

        public DYPrivacyConfig build() {
            return new DYPrivacyConfig(this);
        }
    }
}
