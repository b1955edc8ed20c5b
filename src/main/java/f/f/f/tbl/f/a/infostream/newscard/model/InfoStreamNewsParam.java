/*
 * Adds per-tab values to the inherited device strings: a tab id, a tab name, a page number and a
 * refresh type. All of them are mutable through setters.
 */
package f.f.f.tbl.f.a.infostream.newscard.model;

public class InfoStreamNewsParam extends InfoStreamChannelParam {
    private int mPageNumber;
    private String mRefreshType;
    private String mTabId;
    private String mTabName;

    /**
     * The refresh type defaults to the empty string rather than null. The inherited device fields
     * start null through the superclass no-argument constructor.
     */
    public InfoStreamNewsParam(String tabId, String tabName, int pageNumber) {
        mRefreshType = "";
        mTabId = tabId;
        mTabName = tabName;
        mPageNumber = pageNumber;
    }

    /**
     * The refresh type is stored as given, so a null argument leaves it null.
     */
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
        mTabId = tabId;
    }

    public void setTabName(String tabName) {
        mTabName = tabName;
    }
}
