package com.smart.system.infostream.common.util;

import util.HashUtils;

/** Encodes a device identifier before it is stored or sent: its MD5, lowercase hex. */
public class DecodeUtils {

    public static String get(String plain) {
        return HashUtils.hash(plain);
    }
}
