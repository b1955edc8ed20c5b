/*
 * A mutable holder for one reward callback's result. The fields start at Java's defaults (false,
 * 0, null), stay there until a setter fills them, and the getters hand them back unchanged.
 */
package com.smart.system.advertisement;

/**
 * What a reward video hands back when the reward arrives: server-side check, reason, error, extra info
 * and the transaction and request ids.
 */
public class RewardBundleModel {

    private boolean serverSideVerify;
    /**
     * A plain int code that stays 0 until set; nothing here gives its values a meaning.
     */
    private int rewardReason;
    private int serverErrorCode;
    private String serverErrorMsg;
    private String extraInfo;
    private String transId;
    private String rs_info;
    private String reqId;

    public boolean isServerSideVerify() { return serverSideVerify; }
    public void setServerSideVerify(boolean serverSideVerify) { this.serverSideVerify = serverSideVerify; }
    public int getRewardReason() { return rewardReason; }
    public void setRewardReason(int rewardReason) { this.rewardReason = rewardReason; }
    public int getServerErrorCode() { return serverErrorCode; }
    public void setServerErrorCode(int serverErrorCode) { this.serverErrorCode = serverErrorCode; }
    public String getServerErrorMsg() { return serverErrorMsg; }
    public void setServerErrorMsg(String serverErrorMsg) { this.serverErrorMsg = serverErrorMsg; }
    public String getExtraInfo() { return extraInfo; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public String getTransId() { return transId; }
    public void setTransId(String transId) { this.transId = transId; }
    public String getRs_info() { return rs_info; }
    public void setRs_info(String rs_info) { this.rs_info = rs_info; }
    public String getReqId() { return reqId; }
    public void setReqId(String reqId) { this.reqId = reqId; }

    /**
     * Builds a one-line log form from six of the eight fields, leaving out extraInfo and rs_info.
     * The error code and message are joined by a space, so an unset model prints error=0 null and
     * serverSideVerify=false.
     */
    @Override
    public String toString() {
        return "RewardBundleModel{serverSideVerify=" + serverSideVerify + ", reason=" + rewardReason
                + ", error=" + serverErrorCode + " " + serverErrorMsg + ", transId=" + transId + ", reqId=" + reqId + "}";
    }
}
