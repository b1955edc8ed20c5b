/*
 * Reuses the detail screen's intent parsing unchanged for the topic news screen, and adds no
 * fields or behavior of its own.
 */
package com.smart.system.infostream.ui.topic;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.smart.system.infostream.ui.webDetail.DetailActivityIntentParams;

public class NewsTopicActivityIntentParams extends DetailActivityIntentParams {
    public NewsTopicActivityIntentParams(@NonNull Intent intent) {
        super(intent);
    }
}
