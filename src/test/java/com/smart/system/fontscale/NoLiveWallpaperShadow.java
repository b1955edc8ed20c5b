package com.smart.system.fontscale;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * WallpaperManager for the font-screen tests: no live wallpaper is set. (Robolectric 4.18.1's own shadow of it
 * names a class of a newer SDK and can't load on SDK 35.)
 */
@Implements(WallpaperManager.class)
public class NoLiveWallpaperShadow {

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
