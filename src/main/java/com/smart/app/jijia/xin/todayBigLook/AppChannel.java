/*
 * Empty marker interface with no members, so it declares no behaviour.
 */
package com.smart.app.jijia.xin.todayBigLook;

public interface AppChannel {
}
