/*
 * Adds tab id, tab name, page number and refresh type to the device fields of
 * InfoStreamChannelParam. Both constructors leave the inherited device fields null, so those are
 * set afterwards through the parent's setters.
 */
package e.e.e.tbl.e.infostream.newscard.model;

public class InfoStreamNewsParam extends InfoStreamChannelParam {
    /**
     * Defaults to an empty string, so the three-argument constructor never leaves it null.
     */
    private String mRefreshType = "";
    private int mPageNumber;//翻页
    private String mTabName;
    private String mTabId;

    public InfoStreamNewsParam(String tabId,String tabName,int pageNumber){
        mTabId = tabId;
        mTabName = tabName;
        mPageNumber = pageNumber;
    }

    /**
     * Sets the same fields as the three-argument constructor, plus the refresh type.
     */
    public InfoStreamNewsParam(String tabId,String tabName,int pageNumber,String refreshType){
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
