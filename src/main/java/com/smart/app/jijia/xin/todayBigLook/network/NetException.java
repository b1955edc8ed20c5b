package com.smart.app.jijia.xin.todayBigLook.network;

/** A request that did not give a usable answer (no connection, an HTTP error or an error code). */
public class NetException extends Exception {
    public NetException(String message) {
        super(message);
    }

    public NetException(String message, Throwable cause) {
        super(message, cause);
    }
}
