package com.smart.system.videoplayer.videoplayer.cache;

import android.content.Context;
import android.net.Uri;

import com.smart.system.videoplayer.videocache.VideoUrl;

import java.io.File;

/**
 * The video pre-cache: a video already saved in the app's cache folder (video-cache/, named by the
 * URL's hash) is played from there ("proxyUrl"); any other plays from the network ("rawUrl").
 */
public class ProxyVideoCacheManager {

    private static ProxyVideoCacheManager instance;
    private final File cacheDir;

    private ProxyVideoCacheManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public static synchronized ProxyVideoCacheManager getProxy(Context context) {
        if (instance == null) {
            instance = new ProxyVideoCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public File getCacheFile(String rawUrl) {
        return new File(cacheDir, Integer.toHexString(rawUrl.hashCode()));
    }

    public VideoUrl getProxyUrl(String rawUrl) {
        if (rawUrl != null) {
            File file = getCacheFile(rawUrl);
            if (file.isFile() && file.length() > 0) {
                return new VideoUrl(Uri.fromFile(file).toString(), "proxyUrl");
            }
        }
        return new VideoUrl(rawUrl, "rawUrl");
    }
}
