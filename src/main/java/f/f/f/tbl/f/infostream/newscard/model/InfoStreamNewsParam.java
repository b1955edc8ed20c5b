/*
 * Adds the tab id, tab name, page number and refresh type of a news request to the device fields
 * inherited from InfoStreamChannelParam.
 */
package f.f.f.tbl.f.infostream.newscard.model;

public class InfoStreamNewsParam extends InfoStreamChannelParam {

    private String mTabId;

    private String mTabName;

    /**
     * Stays an empty string when the three-argument constructor is used; only the four-argument
     * constructor or the setter changes it.
     */
    private String mRefreshType = "";

    private int mPageNumber;

    /**
     * There is no no-argument constructor here, and the superclass fields are left null by its
     * implicit no-argument call. Device details must therefore be set through the inherited
     * setters.
     */
    public InfoStreamNewsParam(String mTabId, String mTabName, int mPageNumber) {
        this.mTabId = mTabId;
        this.mTabName = mTabName;
        this.mPageNumber = mPageNumber;
    }

    public InfoStreamNewsParam(String mTabId, String mTabName, int mPageNumber, String mRefreshType) {
        this.mTabId = mTabId;
        this.mTabName = mTabName;
        this.mRefreshType = mRefreshType;
        this.mPageNumber = mPageNumber;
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
