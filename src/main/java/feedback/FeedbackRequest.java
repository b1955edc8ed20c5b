/*
 * Holds the body of a feedback request, which Gson writes under the names given by each
 * @SerializedName. Callers fill it only through the setters, since there are no constructor
 * arguments and no getters, and each chosen reason is a nested id and title pair.
 */
package feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of feedback.do: the news the user dislikes or reports, with the reasons chosen.
 */
public class FeedbackRequest {
    @Expose @SerializedName("newsId") private String newsId;
    @Expose @SerializedName("cpSrc") private String cpSrc;
    @Expose @SerializedName("author") private String author;
    /**
     * This is a primitive int, so a request whose type is never set still carries 0 rather than
     * leaving the field out.
     */
    @Expose @SerializedName("newsType") private int newsType;
    @Expose @SerializedName("channelId") private String channelId;
    @Expose @SerializedName("time") private long time;
    /**
     * Stays null until setReasons is called, and Gson by default leaves null fields out of the
     * JSON it writes.
     */
    @Expose @SerializedName("reasons") private List<ReportReason> reasons;

    /** One reason: the option's id and title. */
    public static class ReportReason {
        @Expose @SerializedName("id") private String id;
        @Expose @SerializedName("title") private String title;

        /**
         * Reasons are fixed once built: there are no setters, and only serialization reads the
         * fields.
         */
        public ReportReason(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setCpSrc(String cpSrc) {
        this.cpSrc = cpSrc;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setReasons(List<ReportReason> reasons) {
        this.reasons = reasons;
    }
}
