/*
 * Supplies a callback that receives hot word data when asked.
 */
package com.smart.system.infostream.ui.launchWidget;

import com.smart.system.commonlib.ResultCallback;

import hotword.HotWordData;

public interface IHotWordRefreshRunnable {
    ResultCallback<HotWordData> getRunnable();
}
