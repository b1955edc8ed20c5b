/*
 * A feed item holding a list of Baidu hot words, plus an optional aggregation entry. checkData
 * brings the two into a consistent state: it trims the hot words when an aggregation is shown, or
 * drops the aggregation when there are no hot words. It also marks each released item as not used.
 * isValid then tells the caller whether the item should stay in the feed.
 */
package f.f.f.tbl.f.infostream.entity;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;

import f.f.f.tbl.f.infostream.ISmartInfoAggregation;
import f.f.f.tbl.f.infostream.baiducpu.BdHotWord;
import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;

import java.util.List;

/**
 * Topic list data class
 */
public class NewsItemTopic extends InfoStreamNewsBean {

    @Nullable
    private List<BdHotWord> mHotWords;
    @Nullable
    private ISmartInfoAggregation mAggregation;

    @Nullable
    public ISmartInfoAggregation getAggregation() {
        return mAggregation;
    }

    @Override
    public int getDisplay() {
        return -23;
    }

    public void checkData(boolean topicAggEnable) {
        final String TAG = "NewsItemTopic";
        DebugLogUtil.d(TAG, "checkData <start> " + mHotWords + ", "
                + mAggregation + ", isTopicAggEnable:" + topicAggEnable);
        int hotWordCount = CollectionUtils.size(mHotWords);
        if (hotWordCount > 0) {
            // When aggregation is enabled and present, only the first two hot words are kept. The
            // loop removes index 2 (hotWordCount - 2) times; with 5 words it removes 3 and keeps
            // indices 0 and 1. Each removed word is marked not used. The list must be modifiable
            // for remove to work.
            if (topicAggEnable && (mAggregation != null) && hotWordCount > 2) { //Only allow 2 topic now
                for (int i = 2; i < hotWordCount; i ++) {
                    BdHotWord hotWord = mHotWords.remove(2);
                    hotWord.setUsed(false);
                    DebugLogUtil.d(TAG, "checkData remove  " + hotWord);
                }
            }
        } else {
            // With no hot words, the aggregation's data is marked not used and the reference is
            // cleared, so getAggregation returns null afterwards.
            if (mAggregation != null) {
                mAggregation.getAggData().setUsed(false);
                mAggregation = null;
            }
        }
        DebugLogUtil.d(TAG, "checkData <end> " + mHotWords + ", " + mAggregation);
    }

    @Nullable
    public List<BdHotWord> getHotWords() {
        return mHotWords;
    }

    /**
     * @return false indicate need remove this news item
     */
    public boolean isValid() {
        // This is false when the hot word list is missing or empty; callers remove the item in
        // that case, as the comment above says.
        return !CollectionUtils.isEmpty(mHotWords);
    }

    public void setAggregation(ISmartInfoAggregation aggregation) {
        mAggregation = aggregation;
    }

    public void setHotWords(List<BdHotWord> hotWords) {
        mHotWords = hotWords;
    }

    @Override
    public String toString() {
        return "NewsItemTopic{"
                + "mHotWords=" + mHotWords
                + ", mAggregation=" + mAggregation
                + '}';
    }
}
