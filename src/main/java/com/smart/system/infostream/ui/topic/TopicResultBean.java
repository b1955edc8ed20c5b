/*
 * Holds the parsed server response for a topic page. The inherited result carries the news list,
 * and this class adds a title and a boolean that hasMore and isMore both return unchanged.
 */
package com.smart.system.infostream.ui.topic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.infostream.entity.InfoNewsApiBean;

import java.util.List;

public class TopicResultBean extends JsonResult<List<InfoNewsApiBean>> {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("more")
    @Expose
    private boolean more;

    public String getTitle() {
        return title;
    }

    public boolean hasMore() {
        return more;
    }

    public boolean isMore() {
        return more;
    }
}
