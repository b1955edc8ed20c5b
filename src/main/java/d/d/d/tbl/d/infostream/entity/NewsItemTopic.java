/*
 * Holds a topic card made of Baidu hot words plus an optional aggregation block. Both are set
 * separately. checkData reads both fields: it trims the hot words when an aggregation is present
 * and enabled, and drops the aggregation when there are no hot words.
 */
package d.d.d.tbl.d.infostream.entity;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;

import d.d.d.tbl.d.infostream.ISmartInfoAggregation;
import d.d.d.tbl.d.infostream.baiducpu.BdHotWord;
import d.d.d.tbl.d.infostream.common.debug.DebugLogUtil;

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

    public void setHotWords(List<BdHotWord> hotWords) {
        mHotWords = hotWords;
    }

    @Nullable
    public List<BdHotWord> getHotWords() {
        return mHotWords;
    }

    /**
     * A topic card is valid only when it has at least one hot word.
     */
    public boolean isValid() {
        return !CollectionUtils.isEmpty(mHotWords);
    }

    public void checkData(boolean isTopicAggEnable) {
        DebugLogUtil.d("NewsItemTopic", "checkData <start> " + mHotWords + ", " + mAggregation + ", isTopicAggEnable:" + isTopicAggEnable);
        int count = CollectionUtils.size(mHotWords);
        // With aggregation enabled and present, only the first two hot words are kept. Removing
        // index 2 repeatedly shifts later items down, so a count of 5 removes three words, and
        // each removed word is marked unused.
        if (count > 0) {// 当存在热词数据时，根据是否加载聚合话题，处理聚合数量
            if (isTopicAggEnable && mAggregation != null) {
                if (count > 2) {
                    // 移除多余的话题
                    for (int i = 2; i < count; i++) {
                        BdHotWord hotWord = mHotWords.remove(2);
                        hotWord.setUsed(false);
                        DebugLogUtil.d("NewsItemTopic", "checkData remove  " + hotWord);
                    }
                }
            }
        } else {
            // With no hot words, the aggregation data is released by marking it unused, and then
            // the aggregation is dropped.
            if (mAggregation != null) {
                mAggregation.getAggData().setUsed(false);
            }
            mAggregation = null;
        }
        DebugLogUtil.d("NewsItemTopic", "checkData <end> " + mHotWords + ", " + mAggregation);
    }

    public void setAggregation(ISmartInfoAggregation aggregation) {
        mAggregation = aggregation;
    }

    @Nullable
    public ISmartInfoAggregation getAggregation() {
        return mAggregation;
    }

    @Override
    public String toString() {
        return "NewsItemTopic{" +
                "mHotWords=" + mHotWords +
                ", mAggregation=" + mAggregation +
                '}';
    }
}
