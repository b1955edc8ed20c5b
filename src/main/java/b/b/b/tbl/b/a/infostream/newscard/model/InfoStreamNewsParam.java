/*
 * Extends the device and location parameters with a tab id, tab name, page number and refresh-type
 * string for one news request.
 */
package b.b.b.tbl.b.a.infostream.newscard.model;

public class InfoStreamNewsParam extends InfoStreamChannelParam {
    private String mTabId;      //新闻系列id

    private String mTabName;    //新闻系列名称

    /**
     * Stored as a string here, unlike the int refreshType taken by InfoStreamPort.getAllNews.
     */
    private String mRefreshType = "";   //首次刷新和上拉加载

    private int mPageNumber;    //请求页码

    /**
     * Leaves the refresh type as the empty string and all inherited device fields null.
     */
    public InfoStreamNewsParam(String tabId, String tabName, int pageNumber) {
        mTabId = tabId;
        mTabName = tabName;
        mPageNumber = pageNumber;
    }

    public InfoStreamNewsParam(String tabId, String tabName, int pageNumber, String refreshType) {
        mTabId = tabId;
        mTabName = tabName;
        mRefreshType = refreshType;
        mPageNumber = pageNumber;
    }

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

    public void setPageNumber(int pageNumber) {
        mPageNumber = pageNumber;
    }

    public void setRefreshType(String refreshType) {
        mRefreshType = refreshType;
    }

    public void setTabId(String tabId) {
        this.mTabId = tabId;
    }

    public void setTabName(String tabName) {
        this.mTabName = tabName;
    }
}
