/*
 * Collects what the widget needs before DrawWidgetWrapper builds it or launches the activity: seed
 * items, a load-more provider, a DrawWidgetConfig and behaviour flags. Setters return this for
 * chaining. DrawWidgetWrapper.startActivity stores the whole object in EventReporter. It also
 * copies the config's from, userActionPath and activityIntentData onto the intent, so values
 * changed after that call do not reach those intent extras.
 */
package draw;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.infostream.entity.IBaseNews;

import java.util.List;

import config.DrawVideoConfig;

public class DrawWidgetParams {

    /**
     * Initial items, kept as the list reference passed in.
     */
    private List<IBaseNews> originalData;
    private DrawWidgetListener drawWidgetListener;
    private DrawLoadMoreCallback dataProvider;
    private DrawWidgetConfig drawWidgetConfigBean;

    /**
     * When false, DrawWidgetWrapper builds no view: its delegating methods do nothing, isShowing
     * and onBackPressed return false and getView returns null.
     */
    private boolean useViewImpl = false;

    /**
     * Defaults: no load on entering, load-more enabled, swipe enter or exit disabled.
     */
    private boolean loadDataEnteringPage = false;

    private boolean loadMoreEnabled = true;

    private boolean swipeEnterOrExitEnabled = false;

    // 第一条是否点击标题进入详情页
    private boolean firstItemClickToEnter = true;
    private IBaseNews rootBaseNews;

    // 第一条从相关新闻流返回
    private boolean firstItemClickRelatedGoBack = false;

    // 是否支持搜索框
    private boolean supportSearchBox = true;

    // 自定义的入口参数
    private String activityIntentData;
    // 自定义的入口参数
    private String userActionPath;

    public DrawWidgetParams() {
    }

    public String getActivityIntentData() {
        return activityIntentData;
    }

    public DrawLoadMoreCallback getDataProvider() {
        return dataProvider;
    }

    public DrawWidgetConfig getDrawWidgetConfig() {
        // Created lazily with a default DrawVideoConfig and then cached, so callers that edit the
        // returned config all change the same instance. After setDrawWidgetConfig(null), the next
        // call builds a fresh default.
        if (drawWidgetConfigBean == null) {
            drawWidgetConfigBean = new DrawWidgetConfig(new DrawVideoConfig());
        }
        return drawWidgetConfigBean;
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
        return firstItemClickRelatedGoBack;
    }

    public boolean isFirstItemClickToEnter() {
        return firstItemClickToEnter;
    }

    public boolean isLoadDataEnteringPage() {
        return loadDataEnteringPage;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isSupportSearchBox() {
        return supportSearchBox;
    }

    public boolean isSwipeEnterOrExitEnabled() {
        return swipeEnterOrExitEnabled;
    }

    public boolean isUseViewImpl() {
        return useViewImpl;
    }

    /**
     * DrawWidgetWrapper.startActivity parses this with Uri.parse and sets it as the intent data;
     * DrawWidgetIntentParams reads ad ids from that URI's query.
     */
    public DrawWidgetParams setActivityIntentData(String activityIntentData) {
        this.activityIntentData = activityIntentData;
        return this;
    }

    public DrawWidgetParams setDataProvider(DrawLoadMoreCallback dataProvider) {
        this.dataProvider = dataProvider;
        return this;
    }

    /**
     * Replaces the config outright; a config obtained earlier from the getter is no longer the one
     * used.
     */
    public DrawWidgetParams setDrawWidgetConfig(DrawWidgetConfig drawWidgetConfigBean) {
        this.drawWidgetConfigBean = drawWidgetConfigBean;
        return this;
    }

    public DrawWidgetParams setFirstItemClickRelatedGoBack(boolean firstItemClickRelatedGoBack) {
        this.firstItemClickRelatedGoBack = firstItemClickRelatedGoBack;
        return this;
    }

    public DrawWidgetParams setFirstItemClickToEnter(boolean firstItemClickToEnter) {
        this.firstItemClickToEnter = firstItemClickToEnter;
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
        this.supportSearchBox = supportSearchBox;
        return this;
    }

    public DrawWidgetParams setSwipeEnterOrExitEnabled(boolean swipeEnterOrExitEnabled) {
        this.swipeEnterOrExitEnabled = swipeEnterOrExitEnabled;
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

    /**
     * Reads the config field directly, so it shows null when none was set, unlike the lazy getter.
     */
    @Override
    public String toString() {
        return "DrawWidgetParams{" +
                "originalData=" + CollectionUtils.listToString(originalData) +
                ", drawWidgetListener=" + drawWidgetListener +
                ", dataProvider=" + dataProvider +
                ", drawWidgetConfigBean=" + drawWidgetConfigBean +
                ", useViewImpl=" + useViewImpl +
                ", loadDataEnteringPage=" + loadDataEnteringPage +
                ", loadMoreEnabled=" + loadMoreEnabled +
                ", mSwipeEnterOrExitEnabled=" + swipeEnterOrExitEnabled +
                ", activityIntentData='" + activityIntentData + '\'' +
                ", userActionPath='" + userActionPath + '\'' +
                ", mIsFirstItemClickToEnter=" + firstItemClickToEnter +
                ", rootBaseNews=" + rootBaseNews +
                ", mFirstItemClickRelatedGoBack=" + firstItemClickRelatedGoBack +
                ", mSupportSearchBox=" + supportSearchBox +
                '}';
    }
}
