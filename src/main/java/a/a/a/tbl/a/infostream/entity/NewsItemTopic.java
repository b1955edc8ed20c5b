/*
 * Feed item for a hot-word topic that holds a list of BdHotWord entries and an optional
 * aggregation. isValid requires at least one hot word. checkData keeps the two consistent,
 * trimming extra words or dropping the aggregation, and marks whatever it releases as unused.
 */
package a.a.a.tbl.a.infostream.entity;

import a.a.a.tbl.a.infostream.ISmartInfoAggregation;
import com.feed.sdk.tbl.core.infostream.baiducpu.BdHotWord;
import com.feed.sdk.tbl.core.infostream.common.debug.DebugLogUtil;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;

import java.util.List;

public class NewsItemTopic extends InfoStreamNewsBean {

    @Nullable
    private List<BdHotWord> mHotWords;
    @Nullable
    private ISmartInfoAggregation mAggregation;

    public boolean isValid() {
        return !CollectionUtils.isEmpty(mHotWords);
    }

    @Nullable
    public List<BdHotWord> getHotWords() {
        return mHotWords;
    }

    public void setHotWords(@Nullable List<BdHotWord> hotWords) {
        this.mHotWords = hotWords;
    }

    @Nullable
    public ISmartInfoAggregation getAggregation() {
        return mAggregation;
    }

    public void setAggregation(@Nullable ISmartInfoAggregation aggregation) {
        this.mAggregation = aggregation;
    }

    @Override
    public int getDisplay() {
        return -23;
    }

    /**
     * 热点聚合开启且有聚合数据时只保留前两个热点词；没有热点词时释放聚合数据
     */
    public void checkData(boolean isTopicAggEnable) {
        DebugLogUtil.d("NewsItemTopic", "checkData <start> "
                + mHotWords + ", " + mAggregation + ", isTopicAggEnable:" + isTopicAggEnable
        );

        int size = CollectionUtils.size(mHotWords);
        if (size > 0) {
            // Trimming needs aggregation enabled, an aggregation present and more than two words.
            // For example, with five words index 2 is removed three times, leaving words 0 and 1.
            // The list must be mutable.
            if (isTopicAggEnable && mAggregation != null && size > 2) {
                for (int i = 2; i < size; i++) {
                    BdHotWord hotWord = mHotWords.remove(2);
                    hotWord.setUsed(false);
                    DebugLogUtil.d("NewsItemTopic", "checkData remove  " + hotWord);
                }
            }
        } else {
            // With no hot words, the aggregation's data is marked unused and the aggregation is
            // dropped, so the item carries neither.
            if (mAggregation != null) {
                mAggregation.getAggData().setUsed(false);
                mAggregation = null;
            }
        }

        DebugLogUtil.d("NewsItemTopic", "checkData <end> "
                + mHotWords + ", " + mAggregation
        );
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NewsItemTopic{");
        sb.append("mHotWords=").append(mHotWords);
        sb.append(", mAggregation=").append(mAggregation);
        sb.append('}');
        return sb.toString();
    }
}
