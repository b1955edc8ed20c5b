/*
 * Forwards ad statistics events to the stat agent held by JJAdManager, either with a plain tag or
 * with parameters converted through toMap. When no agent is set, both overloads drop the event
 * silently.
 */
package com.smart.system.advertisement.stats;

import android.content.Context;

import com.smart.system.advertisement.JJAdManager;

public class AdStatsReporter {

    public static void reportEvent(Context context, String eventId, String tag){
        JJAdManager.AppStatAgent appStatAgent = JJAdManager.getAppStatAgent();
        if(appStatAgent != null ){
            appStatAgent.onEvent(context,eventId,tag);
        }
    }

    public static void reportEvent(Context context, String eventId, AdEventParams eventParams){
        JJAdManager.AppStatAgent appStatAgent = JJAdManager.getAppStatAgent();
        if(appStatAgent != null ){
            appStatAgent.onEvent(context,eventId,eventParams.toMap());
        }
    }
}
