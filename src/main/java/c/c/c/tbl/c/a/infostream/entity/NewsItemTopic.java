/*
 * Topic card with display code -23 that holds a list of hot words and an optional topic
 * aggregation. checkData makes the two consistent before display: it trims the hot words when an
 * aggregation is shown and drops the aggregation when there are no hot words. Every item it
 * removes has setUsed(false) called on it.
 */
package c.c.c.tbl.c.a.infostream.entity;

import androidx.annotation.Nullable;

import c.c.c.tbl.c.a.infostream.ISmartInfoAggregation;
import c.c.c.tbl.c.a.infostream.baiducpu.BdHotWord;
import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;

import com.smart.system.commonlib.CollectionUtils;

import java.util.List;

public class NewsItemTopic extends InfoStreamNewsBean {

    @Nullable
    private List<BdHotWord> mHotWords;//热点词

    @Nullable
    private ISmartInfoAggregation mAggregation;//话题聚合

    @Override
    public int getDisplay() {
        return -23;
    }

    public @Nullable
    ISmartInfoAggregation getAggregation() {
        return mAggregation;
    }

    public @Nullable
    List<BdHotWord> getHotWords() {
        return mHotWords;
    }

    public boolean isValid() {
        // A card is valid only when its hot-word list has at least one element; the aggregation
        // plays no part in this.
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
        return "NewsItemTopic{" +
                "mHotWords=" + mHotWords +
                ", mAggregation=" + mAggregation +
                '}';
    }

    public void checkData(boolean isTopicAggEnable) {
        //处理展示逻辑
        DebugLogUtil.d("NewsItemTopic", "checkData <start> " + mHotWords + ", " + mAggregation + ", isTopicAggEnable:" + isTopicAggEnable);
        int hotWordSize = CollectionUtils.size(mHotWords);
        // Trimming happens only when the aggregation switch is on and an aggregation exists;
        // otherwise every hot word is kept.
        if (hotWordSize > 0) {
            //聚合开关打开且有聚合数据时，热点词大于2需要移除多余的，只保留前2个
            if (isTopicAggEnable) {
                if (mAggregation != null) {
                    if (hotWordSize > 2) {
                        for (int i = 2; i < hotWordSize; i++) {
                            // Always removes index 2, so the list shifts down after each removal.
                            // Example: five words need 5 − 2 = 3 removals, which leaves the first
                            // two. mHotWords must be a mutable list.
                            BdHotWord hotWord = mHotWords.remove(2);
                            hotWord.setUsed(false);
                            DebugLogUtil.d("NewsItemTopic", "checkData remove  " + hotWord);
                        }
                    }
                }
            }
        } else {
            if (mAggregation != null) {
                // With no hot words, the aggregation's data is marked unused and the aggregation
                // is dropped, so the card never shows an aggregation alone. getAggData() must not
                // be null here.
                mAggregation.getAggData().setUsed(false);
                mAggregation = null;
            }
        }
        DebugLogUtil.d("NewsItemTopic", "checkData <end> " + mHotWords + ", " + mAggregation);
    }
}
