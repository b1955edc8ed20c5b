/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

public interface IFeedPortraitListener {
    default void playCompletion() {  }
    default void playError() {  }
    default void playPause() {  }
    default void playResume() {  }
    default void playRenderingStart() {  }
    default void pauseBtnClick() {  }
}
