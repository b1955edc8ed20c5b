/*
 * Topic card that holds hot words and an optional aggregation, and trims them in checkData before
 * they are shown. With topic aggregation on and an aggregation present, only the first two hot
 * words are kept, and the removed ones are marked unused. With no hot words, the aggregation is
 * dropped and its data is marked unused. isValid then reports whether any hot words remain.
 */
package e.e.e.tbl.e.infostream.entity;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;

import e.e.e.tbl.e.infostream.ISmartInfoAggregation;
import e.e.e.tbl.e.infostream.baiducpu.BdHotWord;
import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;

import java.util.List;

/**
 * 信息流话题数据对象
 */
public class NewsItemTopic extends InfoStreamNewsBean {

    @Nullable
    private List<BdHotWord> mHotWords;
    @Nullable
    private ISmartInfoAggregation mAggregation;

    public void checkData(boolean isTopicAggEnable) {
        DebugLogUtil.d("NewsItemTopic", "checkData <start> " + mHotWords + ", " + mAggregation + ", isTopicAggEnable:" + isTopicAggEnable);
        int size = CollectionUtils.size(mHotWords);
        if(size > 0) {
            // Trims only when there are more than two words. For example, size 5 runs i = 2, 3, 4
            // and removes index 2 three times, leaving two words. The list must accept removal.
            if (isTopicAggEnable && mAggregation != null && size > 2) {
                for (int i = 2; i < size; i++) {
                    // Always removes index 2, because each removal shifts the next word into that
                    // slot.
                    BdHotWord bdHotWord = mHotWords.remove(2);
                    bdHotWord.setUsed(false);
                    DebugLogUtil.d("NewsItemTopic", "checkData remove  " + bdHotWord);
                }
            }
        } else {
            if(mAggregation != null) {
                // The aggregation's data is marked unused before the reference is cleared.
                ISmartInfoAggregation aggregation = mAggregation;
                aggregation.getAggData().setUsed(false);
                mAggregation = null;
            }
        }
        DebugLogUtil.d("NewsItemTopic", "checkData <end> " + mHotWords + ", " + mAggregation);
    }

    @Override
    public int getDisplay() {
        return -23;
    }

    @Nullable
    public List<BdHotWord> getHotWords() {
        return mHotWords;
    }

    @Nullable
    public ISmartInfoAggregation getAggregation() {
        return mAggregation;
    }

    public boolean isValid() {
        return !CollectionUtils.isEmpty(mHotWords);
    }

    public void setHotWords(@Nullable List<BdHotWord> hotWords) {
        this.mHotWords = hotWords;
    }

    public void setAggregation(@Nullable ISmartInfoAggregation aggregation) {
        this.mAggregation = aggregation;
    }

    @Override
    public String toString() {
        return "NewsItemTopic{" +
                "mHotWords=" + mHotWords +
                ", mAggregation=" + mAggregation +
                '}';
    }
}
