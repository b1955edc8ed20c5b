/*
 * Adapts the app's CustomSdkController privacy switches and device identifiers to the
 * KsCustomController callbacks that the Kuaishou SDK queries. Most overrides forward to the
 * wrapped controller when one was given and otherwise fall back to the base class answer. The MAC
 * and OAID checks use fixed defaults instead, and the IMEI list and package list always come from
 * the base class.
 */
package com.smart.system.advertisement.KsAdPackage;

import android.location.Location;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsCustomController;
import com.smart.system.advertisement.CustomSdkController;

import java.util.List;

public class KsCustomControllerAdapter extends KsCustomController {
    @Nullable
    private CustomSdkController sdkController;

    /**
     * A null controller is accepted, and every override then uses the no-controller branch.
     */
    public KsCustomControllerAdapter(CustomSdkController sdkController) {
        this.sdkController = sdkController;
    }

    @Override
    public boolean canReadInstalledPackages() {
        return sdkController != null ? sdkController.alist() : super.canReadInstalledPackages();
    }

    @Override
    public boolean canReadLocation() {
        return sdkController != null ? sdkController.isCanUseLocation() : super.canReadLocation();
    }

    @Override
    public boolean canUseMacAddress() {
        // Without a controller, MAC address use is denied outright instead of deferring to the
        // base class.
        return sdkController != null && sdkController.canUseMacAddress();
    }

    @Override
    public boolean canUseNetworkState() {
        return sdkController != null ? sdkController.canUseNetworkState() : super.canUseNetworkState();
    }

    @Override
    public boolean canUseOaid() {
        // This default is the opposite of the MAC check: with no controller OAID use is allowed,
        // and with one its isCanUseOaid decides.
        return sdkController == null || sdkController.isCanUseOaid();
    }

    @Override
    public boolean canUsePhoneState() {
        return sdkController != null ? sdkController.isCanUsePhoneState() : super.canUsePhoneState();
    }

    @Override
    public boolean canUseStoragePermission() {
        return sdkController != null ? sdkController.isCanUseWriteExternal() : super.canUseStoragePermission();
    }

    @Override
    public String getAndroidId() {
        return sdkController != null ? sdkController.getAndroidId() : super.getAndroidId();
    }

    @Override
    public String getImei() {
        return sdkController != null ? sdkController.getDevImei() : super.getImei();
    }

    @Override
    public Location getLocation() {
        return sdkController != null ? sdkController.getLocation() : super.getLocation();
    }

    @Override
    public String getMacAddress() {
        return sdkController != null ? sdkController.getMacAddress() : super.getMacAddress();
    }

    @Override
    public String getOaid() {
        return sdkController != null ? sdkController.getDevOaid() : super.getOaid();
    }

    /**
     * The IMEI list and installed packages are never taken from the controller; both return the
     * base class values even when a controller is set.
     */
    @Override
    public String[] getImeis() {
        return super.getImeis();
    }

    @Override
    public List<String> getInstalledPackages() {
        return super.getInstalledPackages();
    }
}
