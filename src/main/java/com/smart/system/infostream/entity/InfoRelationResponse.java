/*
 * Response carrying a list of InfoNewsApiBean items as the inherited JsonResult data, plus a
 * ciphertext string with its key, a flag for further pages, and a check that treats response codes
 * 100 and 101 as an empty result.
 */
package com.smart.system.infostream.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.commonlib.network.JsonResult;

import java.util.List;

public class InfoRelationResponse extends JsonResult<List<InfoNewsApiBean>> {
    private static final int CODE_NO_DATA = 100;
    private static final int CODE_NO_DATA_2 = 101;

    @Expose
    @SerializedName("hex")
    private String ciphertext;//接口密文

    @Expose
    @SerializedName("salt")
    private String secretKey;//接口加密的AES密钥

    @Expose
    @SerializedName("more")
    private boolean hasMore = false;//是否还有更多

    public String getCiphertext() {
        return ciphertext;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Either code counts as no data; every other code returns false.
     */
    public boolean isNoData() {
        int code = getCode();
        return code == CODE_NO_DATA || code == CODE_NO_DATA_2;
    }
}
