/*
 * Topic card item that holds hot words and an optional aggregation block. checkData reconciles the
 * two before use, and isValid then decides whether the card has anything to show.
 */
package e.e.e.tbl.e.a.infostream.entity;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;

import app.sdk.lib.tbl.core.feed.infostream.ISmartInfoAggregation;
import app.sdk.lib.tbl.core.feed.infostream.baiducpu.BdHotWord;
import app.sdk.lib.tbl.core.feed.infostream.common.debug.DebugLogUtil;

import java.util.List;

public class NewsItemTopic extends InfoStreamNewsBean {
    @Nullable
    private ISmartInfoAggregation mAggregation; //聚合数据
    @Nullable
    private List<BdHotWord> mHotWords; //热词

    /**
     * When aggregation is enabled and present, trims the hot words to the first two and marks each
     * removed word unused; with no hot words, marks the aggregation's data unused and drops it.
     * The hot word list must be mutable for the removals.
     */
    public void checkData(boolean isTopicAggEnable) {
        DebugLogUtil.d("NewsItemTopic", "checkData <start> " + mHotWords + ", " + mAggregation + ", isTopicAggEnable:" + isTopicAggEnable);
        int hotWordsCount = CollectionUtils.size(mHotWords);
        if (hotWordsCount > 0) {
            // 有聚合数据时热词只保留前两个
            if (isTopicAggEnable && mAggregation != null) {
                if (hotWordsCount > 2) {
                    for (int index = 2; index < hotWordsCount; index++) {
                        // Always removes position 2 because the list shifts left after each
                        // removal: five words give three removals and leave the first two.
                        BdHotWord remove = mHotWords.remove(2);
                        remove.setUsed(false);
                        DebugLogUtil.d("NewsItemTopic", "checkData remove  " + remove);
                    }
                }
            }
        } else {
            // Without hot words the card is invalid anyway, so the aggregation data is marked
            // unused and detached from this item.
            if (mAggregation != null) {
                mAggregation.getAggData().setUsed(false);
                mAggregation = null;
            }
        }
        DebugLogUtil.d("NewsItemTopic", "checkData <end> " + mHotWords + ", " + mAggregation);
    }

    @Nullable
    public ISmartInfoAggregation getAggregation() {
        return mAggregation;
    }

    @Override
    public int getDisplay() {
        return -23;
    }

    @Nullable
    public List<BdHotWord> getHotWords() {
        return mHotWords;
    }

    public boolean isValid() {
        return !CollectionUtils.isEmpty(mHotWords);
    }

    public void setAggregation(ISmartInfoAggregation aggregation) {
        this.mAggregation = aggregation;
    }

    public void setHotWords(List<BdHotWord> hotWords) {
        this.mHotWords = hotWords;
    }

    @Override
    public String toString() {
        return "NewsItemTopic{" +
                "mHotWords=" + mHotWords +
                ", mAggregation=" + mAggregation +
                '}';
    }
}
