/*
 * Hands TopOn's Kuaishou network its privacy settings: reading ICCID, MAC address and the nearby
 * Wi-Fi list are all refused. The Kuaishou controller is a KsCustomControllerAdapter built from
 * the same CustomSdkController.
 */
package com.smart.system.advertisement.TopOnADPackage;

import com.anythink.network.ks.KSATCustomController;
import com.kwad.sdk.api.KsCustomController;
import com.smart.system.advertisement.CustomSdkController;
import com.smart.system.advertisement.KsAdPackage.KsCustomControllerAdapter;

public class TopOnKsCustomController extends KSATCustomController {

    private CustomSdkController sdkController;

    private KsCustomControllerAdapter ksController;

    public TopOnKsCustomController(CustomSdkController sdkController) {
        this.sdkController = sdkController;
        // The adapter is built once here, and every call to getKsCustomeController returns this
        // same instance.
        ksController = new KsCustomControllerAdapter(sdkController);
    }

    @Override
    public boolean getCanReadICCID() {
        return false;
    }

    @Override
    public boolean getCanReadMacAddress() {
        return false;
    }

    @Override
    public boolean getCanReadNearbyWifiList() {
        return false;
    }

    @Override
    public KsCustomController getKsCustomeController() {
        return ksController;
    }
}
