package com.smart.sdk.weather.network.resp;

/** A weather server answer: code 0 with data, or an error code. */
public class ApiResponse<T> {
    public int code;
    public T data;

    public ApiResponse(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
