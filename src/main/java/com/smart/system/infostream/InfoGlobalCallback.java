/*
 * A base class of app-wide hooks with empty or false defaults; subclasses override only the events
 * they need, such as activity starts or list rendering.
 */
package com.smart.system.infostream;

import android.app.Activity;

public class InfoGlobalCallback {

    public boolean isUserAlreadyConfirm() {
        return false;
    }

    public void onStartDetailActivity(Activity activity){
    }

    public void onStartPushActivity(Activity activity, String params, String type) {
    }

    public void onStartWeatherActivity(Activity activity) {
    }

    public void onListPageRenderComplete(String movie) {

    }

}
