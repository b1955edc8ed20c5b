package com.smart.system.infostream.entity;

/**
 * The data versions ("ver") a list or config response carries: when one differs from the cached
 * config's, the config or the channels are fetched again.
 */
public class InfoStreamListVer extends InfoStreamConfigVer {

    public long getConfigVersion() {
        return getConfigDataVersion();
    }

    public long getChannelVersion() {
        return getChannelDataVersion();
    }

    public long getConfig() {
        return getConfigDataVersion();
    }

    public long getVersion() {
        return getChannelDataVersion();
    }
}
