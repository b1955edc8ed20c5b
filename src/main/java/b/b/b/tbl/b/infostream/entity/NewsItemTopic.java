/*
 * A real-time hot-topic feed item holding Baidu hot words and an optional aggregation block.
 * checkData reconciles the two before use. When aggregation is enabled and present, it trims the
 * hot words to two. When there are no hot words, it drops the aggregation. Each dropped word or
 * aggregation has setUsed(false) called on it. isValid requires at least one hot word.
 */
package b.b.b.tbl.b.infostream.entity;

import androidx.annotation.Nullable;

import b.b.b.tbl.b.infostream.ISmartInfoAggregation;
import b.b.b.tbl.b.infostream.baiducpu.BdHotWord;
import b.b.b.tbl.b.infostream.common.debug.DebugLogUtil;

import com.smart.system.commonlib.CollectionUtils;

import java.util.List;

/**
 * 实时热点
 */
public class NewsItemTopic extends InfoStreamNewsBean {
    @Nullable
    private List<BdHotWord> mHotWords;
    @Nullable
    private ISmartInfoAggregation mAggregation;

    public void checkData(boolean isTopicAggEnable) {
        DebugLogUtil.d("NewsItemTopic", "checkData <start> " + mHotWords + ", " + mAggregation+", isTopicAggEnable:"+isTopicAggEnable);
        int size = CollectionUtils.size(mHotWords);
        if (size > 0) {
            // Trimming happens only when aggregation is enabled, an aggregation is set and there
            // are more than two words; otherwise the list is left as it is.
            if (!isTopicAggEnable || mAggregation == null || size <= 2) {
                //不要聚合
            } else {
                // 有聚合时只保留前两个热词
                for (int i = 2; i < size; i++) {
                    // Always removes index 2, because the list shifts left after each removal.
                    // With 5 words the loop runs for i = 2, 3, 4, removes three words and leaves
                    // the first two.
                    BdHotWord w = mHotWords.remove(2);
                    w.setUsed(false);
                    DebugLogUtil.d("NewsItemTopic", "checkData remove  " + w);
                }
            }
        } else {
            if (mAggregation != null) {
                ISmartInfoAggregation agg = mAggregation;
                agg.getAggData().setUsed(false);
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
