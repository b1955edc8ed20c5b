package com.smart.system.infostream.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a String that names an entry card's content provider ("douyin", "kuaishou", "chuanshanjia").
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EntryCpId {
}
