package com.smart.system.infostream.entity;

/**
 * Download and install state of an app-download ad.
 */
public enum AppDownStatus {
    Normal, Running, DownPaused, DownFailed, DownSuccessful, InstallSuccessful
}
