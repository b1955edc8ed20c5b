package com.smart.app.jijia.xin.todayBigLook;

/** The app markets that have a rating entry, by the package name of their app. */
public enum AppMarket {
    OPPO("com.oppo.market"),
    VIVO("com.bbk.appstore"),
    XiaoMi("com.xiaomi.market"),
    HuaWei("com.huawei.appmarket");

    private final String value;

    AppMarket(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
