/*
 * Pairs a WindMill native ad with its price, which defaults to zero.
 */
package com.smart.system.advertisement.toBid.view;

import com.windmill.sdk.natives.WMNativeAdData;

public class BidNativeAdHolder {
    public WMNativeAdData nativeAdData;
    public double price = 0;

}
