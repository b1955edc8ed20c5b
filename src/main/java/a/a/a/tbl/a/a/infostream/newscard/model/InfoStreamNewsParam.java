/*
 * Extends the device parameters with a tab id, tab name, page number and refresh type for one news
 * request; the device fields stay null until they are set through the inherited setters.
 */
package a.a.a.tbl.a.a.infostream.newscard.model;

/**
 * <p>
 * 请求新闻数据时候的请求参数封装
 * </p>
 */

public class InfoStreamNewsParam extends InfoStreamChannelParam {
    private String mTabId;
    private String mTabName;
    /**
     * Defaults to the empty string, so the three-argument constructor never leaves it null.
     */
    private String mRefreshType = "";
    private int mPageNumber;

    /**
     * Leaves the refresh type empty; use the four-argument form or setRefreshType to set one.
     */
    public InfoStreamNewsParam(String tabId, String tabName, int pageNumber) {
        super();
        this.mTabId = tabId;
        this.mTabName = tabName;
        this.mPageNumber = pageNumber;
    }

    public InfoStreamNewsParam(String tabId, String tabName, int pageNumber, String refreshType) {
        super();
        this.mTabId = tabId;
        this.mTabName = tabName;
        this.mRefreshType = refreshType;
        this.mPageNumber = pageNumber;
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
        this.mPageNumber = pageNumber;
    }

    public void setRefreshType(String refreshType) {
        this.mRefreshType = refreshType;
    }

    public void setTabId(String tabId) {
        this.mTabId = tabId;
    }

    public void setTabName(String tabName) {
        this.mTabName = tabName;
    }

}
