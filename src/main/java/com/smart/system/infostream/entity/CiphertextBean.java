/*
 * Carries nine string fields read from a decrypted JSON label. Gson fills them, since the class
 * has no setters or constructor, and callers only read them through the getters. Any key missing
 * from the JSON leaves its getter returning null.
 */
package com.smart.system.infostream.entity;

import com.google.gson.annotations.Expose;

/**
 * The decrypted "hexLabel" of a news item: the content provider's log signing parameters.
 */
public class CiphertextBean {
    @Expose private String accessKey;
    @Expose private String accessToken;
    @Expose private String host;
    @Expose private String partner;
    @Expose private String region;
    @Expose private String reqId;
    @Expose private String secretKey;
    @Expose private String service;
    @Expose private String version;

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getHost() {
        return host;
    }

    public String getPartner() {
        return partner;
    }

    public String getRegion() {
        return region;
    }

    public String getReqId() {
        return reqId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getService() {
        return service;
    }

    public String getVersion() {
        return version;
    }
}
