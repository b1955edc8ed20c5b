/*
 * Topic card holding a nullable list of hot words and an optional aggregation item. checkData
 * reconciles the two against the topic aggregation flag and marks anything it drops as unused.
 */
package f.f.f.tbl.f.a.infostream.entity;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;

import f.f.f.tbl.f.a.infostream.ISmartInfoAggregation;
import f.f.f.tbl.f.a.infostream.baiducpu.BdHotWord;
import f.f.f.tbl.f.a.infostream.common.debug.DebugLogUtil;

import java.util.List;

public class NewsItemTopic extends InfoStreamNewsBean {

    @Nullable
    private List<BdHotWord> mHotWords;

    @Nullable
    private ISmartInfoAggregation mAggregation;

    /**
     * With aggregation enabled and present, only the first two hot words are kept. Each pass
     * removes index 2, so five words give three removals and leave two, each removed word marked
     * unused. With no hot words, the aggregation's data is marked unused and the aggregation is
     * dropped. The list given to setHotWords is edited in place.
     */
    public void checkData(boolean topicAggEnable) {
        DebugLogUtil.d("NewsItemTopic", "checkData <start> " + mHotWords +", " + mAggregation + ", isTopicAggEnable:" + topicAggEnable);
        int size = CollectionUtils.size(mHotWords);
        if (size > 0) {
            if (topicAggEnable && mAggregation != null && size > 2) {
                for (int i = 2; i < size; i++) {
                    BdHotWord bdHotWord = mHotWords.remove(2);
                    bdHotWord.setUsed(false);
                    DebugLogUtil.d("NewsItemTopic", "checkData remove  " + bdHotWord);
                }
            }
        } else {
           if (mAggregation != null) {
               mAggregation.getAggData().setUsed(false);
               mAggregation = null;
           }
        }
        DebugLogUtil.d("NewsItemTopic", "checkData <end> " + mHotWords +", " + mAggregation);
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
     * Depends only on hot words; an aggregation alone does not make the card valid.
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
