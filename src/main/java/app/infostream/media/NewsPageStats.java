package app.infostream.media;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.InfoStreamNewsBean;

import java.util.List;

/**
 * Counts of one fetched page of news for the request events: all items, and those not shown before
 * (no earlier exposure).
 */
public class NewsPageStats {
    private final int totalCount;
    private final int validCount;

    public NewsPageStats(@Nullable List<? extends InfoStreamNewsBean> newsList) {
        int total = 0;
        int valid = 0;
        if (newsList != null) {
            for (InfoStreamNewsBean news : newsList) {
                total++;
                if (news.getExpNewsBean() == null) {
                    valid++;
                }
            }
        }
        this.totalCount = total;
        this.validCount = valid;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getValidCount() {
        return validCount;
    }
}
