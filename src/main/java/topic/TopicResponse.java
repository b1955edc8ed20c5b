/*
 * Gson-mapped topic page: the list comes through JsonResult, plus title and more.
 */
package topic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.infostream.entity.InfoStreamItem;

import java.util.List;

/**
 * A page of a topic's news (topic.do), with the topic's title.
 */
public class TopicResponse extends JsonResult<List<InfoStreamItem>> {
    @Expose @SerializedName("title") private String title;
    /**
     * If the JSON has no "more", the initializer's true stays, so isMore reports more pages.
     */
    @Expose @SerializedName("more") private boolean more = true;

    public String getTitle() {
        return title;
    }

    public boolean isMore() {
        return more;
    }
}
