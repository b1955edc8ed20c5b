package com.smart.system.infostream.ui.favorite;

import com.smart.system.infostream.entity.NewsCardItem2;

/** The day header ("今天", "昨天", a date) above the favourites or history saved that day. */
public class DateHeaderBean extends NewsCardItem2 {

    private final String text;

    public DateHeaderBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
