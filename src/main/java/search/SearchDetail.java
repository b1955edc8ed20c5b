/*
 * Holds the fields Gson reads from a search detail response, each mapped by its serialized name,
 * with the nested Paragraph type for the body blocks. It has only getters, so its values are set
 * by deserialization and nothing changes them afterwards.
 */
package search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The native view of a search hit (search/detail): title, source and its text and image paragraphs.
 */
public class SearchDetail {
    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("title") private String title;
    @Expose @SerializedName("author") private String author;
    @Expose @SerializedName("source") private String source;
    @Expose @SerializedName("keyword") private String keyword;
    /**
     * Gson leaves this null when the response has no paragraphs, so callers must check before
     * iterating.
     */
    @Expose @SerializedName("paragraphs") private List<Paragraph> paragraphs;
    /**
     * Boxed so that a missing field stays null, where a plain long would read as 0.
     */
    @Expose @SerializedName("newsUpdateTime") private Long updateTime;
    /**
     * A missing readCount reads as 0.
     */
    @Expose @SerializedName("readCount") private int readCount;

    /** A text (type 1) or image (type 2) paragraph. */
    public static class Paragraph {
        /**
         * Values other than 1 or 2, or a missing field read as 0, fit neither kind.
         */
        @Expose @SerializedName("type") private int type;
        @Expose @SerializedName("text") private String text;
        @Expose @SerializedName("imageUrl") private String imageUrl;

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }

    /** When the news was last updated (ms), or null. */
    public Long getUpdateTime() {
        return updateTime;
    }

    public int getReadCount() {
        return readCount;
    }
}
