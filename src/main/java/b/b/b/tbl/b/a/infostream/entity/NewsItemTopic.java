/*
 * Feed item holding Baidu hot words and an optional aggregation, with checkData keeping the two
 * consistent. With aggregation on, checkData keeps at most two hot words and clears the used flag
 * on the rest. With no hot words, it drops the aggregation and clears the used flag of its data.
 * isValid reports whether any hot word remains.
 */
package b.b.b.tbl.b.a.infostream.entity;

import androidx.annotation.Nullable;

import b.b.b.tbl.b.a.infostream.ISmartInfoAggregation;
import b.b.b.tbl.b.a.infostream.baiducpu.BdHotWord;
import b.b.b.tbl.b.a.infostream.common.debug.DebugLogUtil;

import com.smart.system.commonlib.CollectionUtils;

import java.util.List;

/**
 * 百度热词
 */
public class NewsItemTopic extends InfoStreamNewsBean {

    @Nullable
    private List<BdHotWord> mHotWords;
    @Nullable
    private ISmartInfoAggregation mAggregation;

    public void checkData(boolean isTopicAggEnable) {
        DebugLogUtil.d("NewsItemTopic", "checkData <start> " + mHotWords + ", " + mAggregation + ", isTopicAggEnable:" + isTopicAggEnable);
        int count = CollectionUtils.size(mHotWords);
        if (count > 0) {
            // 开启热点聚合时最多保留两个热词
            if (isTopicAggEnable && mAggregation != null && count > 2) {
                // Always removes index 2, so the list shifts left each time; with 5 words the loop
                // runs for i = 2, 3, 4, removes three words and keeps the first two. The list
                // given to setHotWords must support remove.
                for (int i = 2; i < count; i++) {
                    final BdHotWord word = mHotWords.remove(2);
                    word.setUsed(false);
                    DebugLogUtil.d("NewsItemTopic", "checkData remove  " + word);
                }
            }
        } else {
            // 热点词没有展示出来，热点聚合也不展示
            if (mAggregation != null) {
                // Its data is marked unused before the reference is cleared, so getAggregation
                // returns null afterwards.
                mAggregation.getAggData().setUsed(false);
                mAggregation = null;
            }
        }
        DebugLogUtil.d("NewsItemTopic", "checkData <end> " + mHotWords + ", " + mAggregation);
    }

    public @Nullable ISmartInfoAggregation getAggregation() {
        return mAggregation;
    }

    @Override public int getDisplay() {
        return -23;
    }

    public @Nullable List<BdHotWord> getHotWords() {
        return mHotWords;
    }

    public boolean isValid() {
        return !CollectionUtils.isEmpty(mHotWords);
    }

    public void setAggregation(final ISmartInfoAggregation aggregation) {
        mAggregation = aggregation;
    }

    public void setHotWords(List<BdHotWord> hotWords) {
        mHotWords = hotWords;
    }

    @Override public String toString() {
        return "NewsItemTopic{" +
                "mHotWords=" + mHotWords +
                ", mAggregation=" + mAggregation +
                '}';
    }
}
