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
    public String msg;

    @Expose
    @SerializedName("data")
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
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
        return "JsonResult{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
