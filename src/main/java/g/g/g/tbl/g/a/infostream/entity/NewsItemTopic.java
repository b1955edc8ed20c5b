/*
 * A topic item holding hot words and an optional aggregation, with display code -23. checkData
 * trims the pair into a consistent state. With aggregation enabled and present, at most two hot
 * words are kept. With no hot words, the aggregation is dropped. Every hot word or aggregation
 * that is removed has its data marked unused.
 */
package g.g.g.tbl.g.a.infostream.entity;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;

import g.g.g.tbl.g.a.infostream.ISmartInfoAggregation;
import g.g.g.tbl.g.a.infostream.baiducpu.BdHotWord;
import g.g.g.tbl.g.a.infostream.common.debug.DebugLogUtil;

import java.util.List;

public class NewsItemTopic extends InfoStreamNewsBean {

    @Nullable
    private List<BdHotWord> mHotWords;
    @Nullable
    private ISmartInfoAggregation mAggregation;

    @Override
    public int getDisplay() {
        return -23;
    }

    private static final String TAG = "NewsItemTopic";

    public void checkData(final boolean isTopicAggEnable) {
        DebugLogUtil.d(TAG, "checkData <start> " + mHotWords + ", " + mAggregation + ", isTopicAggEnable:" + isTopicAggEnable);
        // The count comes from CollectionUtils.size on the nullable list, and one of the two
        // branches below is chosen from it.
        int topicCount = CollectionUtils.size(mHotWords);
        if (topicCount > 0) {
            // 有聚合内容时最多保留两个话题
            if (isTopicAggEnable && mAggregation != null) {
                if (topicCount>2){
                    // Removes index 2 topicCount − 2 times, since each removal shifts the next
                    // word into index 2. For 5 words that is 3 removals, leaving the first two.
                    // The list must be mutable.
                    for (int i = 2; i < topicCount; i++) {
                        BdHotWord topic = mHotWords.remove(2);
                        topic.setUsed(false);
                        DebugLogUtil.d(TAG, "checkData remove  " + topic);
                    }
                }

            }
        } else {
            if (mAggregation != null) {
                // The aggregation's data is marked unused before the reference is cleared. The
                // item is then left with neither hot words nor aggregation.
                mAggregation.getAggData().setUsed(false);
                mAggregation = null;
            }
        }
        DebugLogUtil.d(TAG, "checkData <end> " + mHotWords + ", " + mAggregation);
    }

    @Nullable
    public ISmartInfoAggregation getAggregation() {
        return mAggregation;
    }

    @Nullable
    public List<BdHotWord> getHotWords() {
        return mHotWords;
    }

    /**
     * Validity depends only on hot words; an aggregation alone does not make the item valid.
     */
    public boolean isValid() {
        return !CollectionUtils.isEmpty(mHotWords);
    }

    public void setAggregation(@Nullable ISmartInfoAggregation aggregation) {
        mAggregation = aggregation;
    }

    public void setHotWords(@Nullable List<BdHotWord> hotWords) {
        mHotWords = hotWords;
    }

    @Override
    public String toString() {
        return "NewsItemTopic{" +
                "mHotWords=" + mHotWords +
                ", mAggregation=" + mAggregation +
                '}';
    }
}
