/*
 * Adds tab, page and refresh-type fields to the device parameters. Both constructors leave the
 * inherited device fields null until their setters are called.
 */
package d.d.d.tbl.d.a.infostream.newscard.model;

public class InfoStreamNewsParam extends InfoStreamChannelParam {
    private String mTabId;
    private String mTabName;
    /**
     * Defaults to an empty string, so the three-argument constructor never leaves it null; the
     * setter and the four-argument constructor can still store null.
     */
    private String mRefreshType = "";
    private int mPageNumber;


    public InfoStreamNewsParam(String tabId, String tabName, int pageNumber) {
        mTabId = tabId;
        mTabName = tabName;
        mPageNumber = pageNumber;
    }

    /**
     * Same as the three-argument form, but sets the refresh type explicitly.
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
