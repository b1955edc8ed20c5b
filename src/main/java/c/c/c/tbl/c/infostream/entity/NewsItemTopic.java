/*
 * Feed item for a hot-word topic block, holding a list of BdHotWord entries and an optional
 * aggregation. checkData brings the two into line before use. With aggregation enabled and
 * present, it keeps at most two hot words; when there are no hot words, it drops the aggregation.
 * Anything it discards is marked as not used. isValid is true only when at least one hot word
 * exists.
 */
package c.c.c.tbl.c.infostream.entity;

import androidx.annotation.Nullable;

import c.c.c.tbl.c.infostream.ISmartInfoAggregation;
import c.c.c.tbl.c.infostream.baiducpu.BdHotWord;
import c.c.c.tbl.c.infostream.common.debug.DebugLogUtil;

import com.smart.system.commonlib.CollectionUtils;

import java.util.List;

/**
 * 热点专区的Bean类型
 */

public class NewsItemTopic extends InfoStreamNewsBean {

    @Nullable
    private List<BdHotWord> mHotWords;
    @Nullable
    private ISmartInfoAggregation mAggregation;

    /**
     * 开启聚合时裁剪多余的热词；没有热词时释放聚合数据
     */
    public void checkData(boolean topicAggEnable) {
        DebugLogUtil.d("NewsItemTopic", "checkData <start> " + mHotWords + ", " + mAggregation + ", isTopicAggEnable:" + topicAggEnable);
        int count = CollectionUtils.size(mHotWords);
        if (count > 0) {
            // Trimming happens only when aggregation is both enabled and present; otherwise every
            // hot word is kept.
            if (topicAggEnable && mAggregation != null) {
                // 开启聚合时最多只需要两个位置，多余的移除
                final int maxCount = 2;
                if (count > maxCount) {
                    // The loop always removes index 2 while later items shift down. With 5 words
                    // it runs 3 times and leaves the first two.
                    for (int i = maxCount; i < count; i++) {
                        BdHotWord hotWord = mHotWords.remove(maxCount);
                        hotWord.setUsed(false);
                        DebugLogUtil.d("NewsItemTopic", "checkData remove  " + hotWord);
                    }

                }
            }
        } else {
            if (mAggregation != null) {
                ISmartInfoAggregation aggregation = mAggregation;
                // The aggregation's data is marked as not used before the reference is cleared.
                aggregation.getAggData().setUsed(false);
                mAggregation = null;
            }
        }
        DebugLogUtil.d("NewsItemTopic", "checkData <end> " + mHotWords + ", " + mAggregation );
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
}
