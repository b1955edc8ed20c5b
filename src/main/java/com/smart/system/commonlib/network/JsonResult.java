package com.smart.system.commonlib.network;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The servers' JSON envelope: {"code":0,"msg":"...","data":...}; code 0 is success. */
public class JsonResult<T> {

    @Expose
    @SerializedName("code")
    public int code = -1;

    @Expose
    @SerializedName(value = "msg", alternate = {"message"})
    public String message;

    @Expose
    @SerializedName("data")
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }

    public String getMessage() {
        return message;
    }

    /** Reads the envelope's code and message from a parsed JSON object (subclasses read the data). */
    public void fromJson(@Nullable org.json.JSONObject json) {
        if (json != null) {
            code = json.optInt("code", code);
            message = json.optString("msg", json.optString("message", message));
        }
    }

    @Nullable
    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isSuccessful() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "JsonResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
