/*
 * Extends the device parameters with a tab id, tab name, page number and refresh type that
 * describe one news request.
 */
package a.a.a.tbl.a.infostream.newscard.model;

public class InfoStreamNewsParam extends InfoStreamChannelParam {
    private String mTabId;
    private String mTabName;
    private int mPageNumber;
    /**
     * Defaults to an empty string, which the three-argument constructor keeps; only the
     * four-argument constructor or the setter changes it.
     */
    private String mRefreshType = "";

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


    /**
     * Both constructors run the parent's no-argument constructor, so the inherited device fields
     * stay null until their setters are called.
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
}
