/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module calls. No
 * key, no network: a load answers with a plain ad made from the request, or with the no-ad callback when the
 * placement has no fill (a placement id that starts with "nofill").
 */
package com.anythink.core.api;

/** The filled ad's price and network (the stand-in fills from TopOn itself, firm id 0). */
public class ATAdInfo {
    public double getEcpm(Object currency) { return 1.0; }
    public int getNetworkFirmId() { return 0; }
    public String getNetworkName() { return "TopOn"; }
}
