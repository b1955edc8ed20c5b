/*
 * Hot-word topic card in the info stream, holding a list of hot words and an optional aggregation.
 * checkData reconciles the two. With aggregation enabled and present, it keeps only the first two
 * hot words. With no hot words, it drops the aggregation. Whatever it discards is marked unused.
 */
package d.d.d.tbl.d.a.infostream.entity;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;

import d.d.d.tbl.d.a.infostream.ISmartInfoAggregation;
import d.d.d.tbl.d.a.infostream.baiducpu.BdHotWord;
import d.d.d.tbl.d.a.infostream.common.debug.DebugLogUtil;

import java.util.List;

public class NewsItemTopic extends InfoStreamNewsBean{

    @Nullable
    private List<BdHotWord> mHotWords;
    @Nullable
    private ISmartInfoAggregation mAggregation;

    public NewsItemTopic() {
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
        // Only hot words count; a card with an aggregation but no hot words is invalid.
        return !CollectionUtils.isEmpty(mHotWords);
    }

    public void setAggregation(ISmartInfoAggregation mAggregation) {
        this.mAggregation = mAggregation;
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

    /**
     *
     * @param isTopicAggEnable 主题聚合是否启用
     */
    public void checkData(boolean isTopicAggEnable){
        DebugLogUtil.d("NewsItemTopic", "checkData <start> " + mHotWords + ", " + mAggregation + ", isTopicAggEnable:" + isTopicAggEnable);
        final int size = CollectionUtils.size(mHotWords);
        if (size > 0) {
            // 移除多余的热词
            if (isTopicAggEnable && mAggregation != null) {
                if(size > 2){
                    // 从2开始移除
                    int startIndex = 2;
                    // Each removal at index 2 shifts later items down, so the loop runs size − 2
                    // times and keeps indices 0 and 1. For example, 5 hot words lose 3. mHotWords
                    // must be a list that supports remove.
                    for(int i = startIndex;i<size;i++){
                        BdHotWord bdHotWord = mHotWords.remove(startIndex);
                        bdHotWord.setUsed(false);
                        DebugLogUtil.d("NewsItemTopic", "checkData remove " + " " + bdHotWord);
                    }
                }
            }
        } else {
            if(mAggregation != null){
                // With no hot words, the aggregation's data is marked unused and the aggregation
                // is cleared, so the card carries neither.
                mAggregation.getAggData().setUsed(false);
                mAggregation = null;
            }
        }
        DebugLogUtil.d("NewsItemTopic", "checkData <end> " + mHotWords + ", " + mAggregation);
    }
}
