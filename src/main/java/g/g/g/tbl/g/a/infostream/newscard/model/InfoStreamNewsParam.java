/*
 * Extends the device parameter holder with the fields of a single news request: tab id, tab name,
 * requested news count and video refresh type. Both constructors implicitly run the superclass's
 * no-argument constructor, so the inherited device fields start null until the inherited setters
 * fill them.
 */
package g.g.g.tbl.g.a.infostream.newscard.model;

/**
 * 获取资讯接口传递参数类
 *
 */

public class InfoStreamNewsParam extends InfoStreamChannelParam{
    // 应用类型
    private String mTabId = "";
    // 应用名称
    private String mTabName = "";
    //请求新闻个数
    private int mPageNumber = 0;
    //视频返回类型
    private String mRefreshType = "";

    /**
     * The refresh type keeps its empty-string default with this constructor.
     */
    public InfoStreamNewsParam(String tabId, String tabName,int pageNumber){
        this.mTabId = tabId;
        this.mTabName = tabName;
        this.mPageNumber = pageNumber;
    }

    /**
     *
     * @param tabId         应用类型
     * @param tabName       应用名称
     * @param pageNumber    请求新闻个数
     * @param refreshType   视频返回类型
     */
    public InfoStreamNewsParam(String tabId, String tabName,int pageNumber,String refreshType){
        this.mTabId = tabId;
        this.mTabName = tabName;
        this.mRefreshType = refreshType;
        this.mPageNumber = pageNumber;
    }
    /**
     * Fields declared here default to "" or 0 when never set, whereas the inherited ones stay
     * null.
     */
    public int getPageNumber() {
        return mPageNumber;
    }

    public String getRefreshType() {
        return mRefreshType;
    }

    public String getTabId() {
        return mTabId;
    }

    public String getTabName() {
        return mTabName;
    }

    public void setPageNumber(int mPageNumber) {
        this.mPageNumber = mPageNumber;
    }

    public void setRefreshType(String mRefreshType) {
        this.mRefreshType = mRefreshType;
    }

    public void setTabId(String mTabId) {
        this.mTabId = mTabId;
    }

    public void setTabName(String mTabName) {
        this.mTabName = mTabName;
    }
}
