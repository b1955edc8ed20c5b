/*
 * Extends the device and location parameters with the tab id, tab name, page number and refresh
 * type of a news request.
 */
package b.b.b.tbl.b.infostream.newscard.model;

public class InfoStreamNewsParam extends InfoStreamChannelParam{
    private String mTabId;

    private String mTabName;

    /** 页码，即第几页 */
    private int mPageNumber;

    /** 上拉下拉类型 */
    private String mRefreshType = "";

    /**
     * Leaves the refresh type as the empty string and, through the implicit superclass
     * constructor, every inherited device field null.
     */
    public InfoStreamNewsParam(String tabId, String tabName, int pageNumber) {
        this.mTabId = tabId;
        this.mTabName = tabName;
        this.mPageNumber = pageNumber;
    }

    /**
     * Same as the three-argument form but with the refresh type given; a null here replaces the
     * empty default.
     */
    public InfoStreamNewsParam(String tabId, String tabName, int pageNumber, String refreshType) {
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
