package feed;

import java.util.List;

/**
 * Body of feed/feedback.do: the news item and the reasons the user picked.
 */
public class FeedbackRequest {
    private String newsId;
    private String cpSrc;
    private String author;
    private int newsType;
    private long time;
    private String channelId;
    private List<ReportReason> reasons;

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

    public static class ReportReason {
        private final String id;
        private final String title;

        public ReportReason(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }
}
