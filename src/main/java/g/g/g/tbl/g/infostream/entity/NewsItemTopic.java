/*
 * Topic card item holding a list of Baidu hot words and an optional aggregation; checkData trims
 * or drops them and marks whatever it removes as unused.
 */
package g.g.g.tbl.g.infostream.entity;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;

import g.g.g.tbl.g.infostream.ISmartInfoAggregation;
import g.g.g.tbl.g.infostream.baiducpu.BdHotWord;
import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;

import java.util.List;

public class NewsItemTopic extends InfoStreamNewsBean {
    @Nullable
    private List<BdHotWord> mHotWords;

    @Nullable
    private ISmartInfoAggregation mAggregation;


    /**
     * When aggregation is enabled and present, keeps only the first two hot words: five words lead
     * to three removals at index 2, leaving the first two, and each removed word is flagged
     * unused. The hot word list must support remove.
     */
    public void checkData(boolean isTopicAggEnable) {
        DebugLogUtil.d("NewsItemTopic", "checkData <start> " + mHotWords + ", " + mAggregation + ", isTopicAggEnable:" + isTopicAggEnable);
        int size = CollectionUtils.size(mHotWords);
        if (size > 0) {
            // 聚合话题存在时，热词最多保留两个
            if (isTopicAggEnable && mAggregation != null) {
                if (size > 2) {
                    for (int i = 2; i < size; i++) {
                        BdHotWord b = mHotWords.remove(2);
                        b.setUsed(false);
                        DebugLogUtil.d("NewsItemTopic", "checkData remove  " + b);
                    }
                }
            }
        } else {
            // With no hot words the aggregation is dropped as well, and its data is marked unused
            // first.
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

    /**
     * Valid only when at least one hot word is present; the aggregation alone does not count.
     */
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
