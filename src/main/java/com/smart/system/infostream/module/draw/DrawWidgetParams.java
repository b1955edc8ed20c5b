/*
 * Holds everything needed to open the draw video widget: the seed news list, the root news item, a
 * listener, a content provider, the widget config, the intent data and several behaviour flags.
 * Setters return this so a caller can build the object in one chain. DrawWidgetImpl reads
 * useViewImpl to choose between an embedded view and a separate activity. In the activity case,
 * this same instance is handed over through ObjectCache. The config is created on first request
 * when none was set.
 */
package com.smart.system.infostream.module.draw;

import com.smart.system.commonlib.ListUtils;
import com.smart.system.infostream.data.config.DrawVideoRulesConfigBean;
import com.smart.system.infostream.entity.IBaseNews;

import java.util.List;

public class DrawWidgetParams {
    /**
     * The seed list of news items; held as given, not copied.
     */
    private List<IBaseNews> originalData;
    private DrawWidgetListener drawWidgetListener;
    private DrawContentProvider dataProvider;
    private DrawWidgetConfigBean drawWidgetConfigBean;
    /**
     * False by default, so DrawWidgetImpl builds no embedded view and the widget is used through
     * startActivity.
     */
    private boolean useViewImpl = false;
    /**
     * Loading on page entry is off by default, while loading more pages is on.
     */
    private boolean loadDataEnteringPage = false;
    private boolean loadMoreEnabled = true;
    /**
     * Swiping to enter or leave is off unless enabled.
     */
    private boolean mSwipeEnterOrExitEnabled = false;
    /**
     * String that DrawWidgetImpl.startActivity parses with Uri.parse into the intent data; null
     * launches without data.
     */
    private String activityIntentData;
    /**
     * Passed unchanged as the "userActionPath" intent extra.
     */
    private String userActionPath;
    /**
     * First-item click to enter defaults to on, going back from related news on that click
     * defaults to off.
     */
    private boolean mIsFirstItemClickToEnter = true;
    private IBaseNews rootBaseNews;
    private boolean mFirstItemClickRelatedGoBack = false;
    /**
     * The search box is supported unless a caller turns it off.
     */
    private boolean mSupportSearchBox = true;

    /**
     * Later calls return the same lazily made instance, so changes made through the getter
     * persist. Setting null through setDrawWidgetConfigBean makes the next call build a fresh
     * default with an empty rules bean.
     */
    public DrawWidgetConfigBean getDrawWidgetConfigBean() {
        if (drawWidgetConfigBean == null) {
            drawWidgetConfigBean = new DrawWidgetConfigBean(new DrawVideoRulesConfigBean());
        }
        return drawWidgetConfigBean;
    }

    @Override
    public String toString() {
        return "DrawWidgetParams{" +
                "originalData=" + ListUtils.listToString(originalData) +
                ", drawWidgetListener=" + drawWidgetListener +
                ", dataProvider=" + dataProvider +
                ", drawWidgetConfigBean=" + drawWidgetConfigBean +
                ", useViewImpl=" + useViewImpl +
                ", loadDataEnteringPage=" + loadDataEnteringPage +
                ", loadMoreEnabled=" + loadMoreEnabled +
                ", mSwipeEnterOrExitEnabled=" + mSwipeEnterOrExitEnabled +
                ", activityIntentData='" + activityIntentData + '\'' +
                ", userActionPath='" + userActionPath + '\'' +
                ", mIsFirstItemClickToEnter=" + mIsFirstItemClickToEnter +
                ", rootBaseNews=" + rootBaseNews +
                ", mFirstItemClickRelatedGoBack=" + mFirstItemClickRelatedGoBack +
                ", mSupportSearchBox=" + mSupportSearchBox +
                '}';
    }

    public String getActivityIntentData() {
        return activityIntentData;
    }

    public DrawContentProvider getDataProvider() {
        return dataProvider;
    }

    public DrawWidgetListener getDrawWidgetListener() {
        return drawWidgetListener;
    }

    public List<IBaseNews> getOriginalData() {
        return originalData;
    }

    public IBaseNews getRootBaseNews() {
        return rootBaseNews;
    }

    public String getUserActionPath() {
        return userActionPath;
    }

    public boolean isFirstItemClickRelatedGoBack() {
        return mFirstItemClickRelatedGoBack;
    }

    public boolean isFirstItemClickToEnter() {
        return mIsFirstItemClickToEnter;
    }

    public boolean isLoadDataEnteringPage() {
        return loadDataEnteringPage;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isSupportSearchBox() {
        return mSupportSearchBox;
    }

    public boolean isSwipeEnterOrExitEnabled() {
        return mSwipeEnterOrExitEnabled;
    }

    public boolean isUseViewImpl() {
        return useViewImpl;
    }

    public DrawWidgetParams setActivityIntentData(String activityIntentData) {
        this.activityIntentData = activityIntentData;
        return this;
    }

    public DrawWidgetParams setDataProvider(DrawContentProvider dataProvider) {
        this.dataProvider = dataProvider;
        return this;
    }

    /**
     * Replaces any config made earlier by the getter; the old instance is no longer returned.
     */
    public DrawWidgetParams setDrawWidgetConfigBean(DrawWidgetConfigBean drawWidgetConfigBean) {
        this.drawWidgetConfigBean = drawWidgetConfigBean;
        return this;
    }

    public DrawWidgetParams setDrawWidgetListener(DrawWidgetListener drawWidgetListener) {
        this.drawWidgetListener = drawWidgetListener;
        return this;
    }

    public DrawWidgetParams setFirstItemClickRelatedGoBack(boolean firstItemClickRelatedGoBack) {
        mFirstItemClickRelatedGoBack = firstItemClickRelatedGoBack;
        return this;
    }

    public DrawWidgetParams setFirstItemClickToEnter(boolean firstItemClickToEnter) {
        mIsFirstItemClickToEnter = firstItemClickToEnter;
        return this;
    }

    public DrawWidgetParams setLoadDataEnteringPage(boolean loadDataEnteringPage) {
        this.loadDataEnteringPage = loadDataEnteringPage;
        return this;
    }

    public DrawWidgetParams setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        return this;
    }

    public DrawWidgetParams setOriginalData(List<IBaseNews> originalData) {
        this.originalData = originalData;
        return this;
    }

    public DrawWidgetParams setRootBaseNews(IBaseNews rootBaseNews) {
        this.rootBaseNews = rootBaseNews;
        return this;
    }

    public DrawWidgetParams setSupportSearchBox(boolean supportSearchBox) {
        mSupportSearchBox = supportSearchBox;
        return this;
    }

    public DrawWidgetParams setSwipeEnterOrExitEnabled(boolean swipeEnterOrExitEnabled) {
        mSwipeEnterOrExitEnabled = swipeEnterOrExitEnabled;
        return this;
    }

    public DrawWidgetParams setUseViewImpl(boolean useViewImpl) {
        this.useViewImpl = useViewImpl;
        return this;
    }

    public DrawWidgetParams setUserActionPath(String userActionPath) {
        this.userActionPath = userActionPath;
        return this;
    }
}
