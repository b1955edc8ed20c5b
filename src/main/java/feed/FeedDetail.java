package feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import search.SearchDetail;

/**
 * An article of the feed (feed/detail.do): title, author, time, images and paragraphs.
 */
public class FeedDetail {
    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("title") private String title;
    @Expose @SerializedName("author") private String author;
    @Expose @SerializedName("pt") private long publishTime;
    @Expose @SerializedName("images") private List<String> images;
    @Expose @SerializedName("paragraphs") private List<SearchDetail.Paragraph> paragraphs;
    @Expose @SerializedName("readCount") private int readCount;
    /** The paragraphs' text read aloud, made once from them. */
    private transient String speakContent;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public List<String> getImages() {
        return images;
    }

    public List<SearchDetail.Paragraph> getParagraphs() {
        return paragraphs;
    }

    /** The article's read count, 0 when the server gives none. */
    public int getReadCount() {
        return readCount;
    }

    public String getSpeakContent() {
        return speakContent;
    }

    public void setSpeakContent(String speakContent) {
        this.speakContent = speakContent;
    }
}
