/*
 * Holds the Baidu hot-word topic tags for a news item together with an optional aggregation block.
 * checkData trims or drops these so the tags and the aggregation are consistent before display,
 * and it uses setUsed(false) to return any removed word or aggregation to the unused state.
 * isValid treats an item with no hot words as invalid.
 */
package a.a.a.tbl.a.a.infostream.entity;

import a.a.a.tbl.a.a.infostream.ISmartInfoAggregation;
import a.a.a.tbl.a.a.infostream.baiducpu.BdHotWord;
import a.a.a.tbl.a.a.infostream.common.debug.DebugLogUtil;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;

import java.util.List;

/**
 * 新闻Item新闻关键字
 */
public class NewsItemTopic extends InfoStreamNewsBean {
    @Nullable
    private List<BdHotWord> mHotWords;
    @Nullable
    private ISmartInfoAggregation mAggregation;

    /**
     * 对数据进行合法性检查
     *
     * @param showAggregation 是否显示聚合内容
     */
    public void checkData(boolean showAggregation) {
        // Trims the data to two rules. When aggregation is shown and present, only the first two
        // hot words are kept. When there are no hot words, the aggregation is released and
        // cleared. Example: 5 words with aggregation shown → 3 removals, which leaves 2.
        DebugLogUtil.d("NewsItemTopic", "checkData <start> " + mHotWords + ", " + mAggregation + ", isTopicAggEnable:" + showAggregation);
        /*有聚合时只保留前 2 个专题标签*/
        int wordsSize = CollectionUtils.size(mHotWords);
        if (wordsSize > 0) {
            if (showAggregation && mAggregation != null) {
                if (wordsSize > 2) {
                    // Removing at index 2 each time walks the tail without index shifting; the
                    // loop runs wordsSize - 2 times, so with 4 words it removes the original third
                    // and fourth.
                    for (int i = 2; i < wordsSize; i++) {
                        BdHotWord hotWord = mHotWords.remove(2);
                        hotWord.setUsed(false);
                        DebugLogUtil.d("NewsItemTopic", "checkData remove  " + hotWord);
                    }

                }
            }
        } else if (mAggregation != null) {
            //没有专题标签，但有聚合
            mAggregation.getAggData().setUsed(false);
            mAggregation = null;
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
        // CollectionUtils.isEmpty decides validity, so both a null list and an empty one make the
        // item invalid.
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
