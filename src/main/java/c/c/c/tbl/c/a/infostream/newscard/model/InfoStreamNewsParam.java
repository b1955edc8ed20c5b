/*
 * Extends the channel parameters with a tab id, tab name, page number and refresh type for a
 * list-page request. Neither constructor sets the inherited device fields, so those stay null
 * until their setters run.
 */
package c.c.c.tbl.c.a.infostream.newscard.model;

/**
 *
 * Description: Get the list page request interface parameters
 */

public class InfoStreamNewsParam extends InfoStreamChannelParam {
    private String mTabId;
    private String mTabName;
    //刷新类型
    private String mRefreshType = "";
    //加载第几页
    private int mPageNumber;

    /**
     * Leaves the refresh type as the empty string rather than null.
     */
    public  InfoStreamNewsParam(String tabId,String tabName,int pageNumber){
        this.mTabId = tabId;
        this.mTabName = tabName;
        this.mPageNumber = pageNumber;
    }

    /**
     * A null refreshType here replaces the empty-string default with null.
     */
    public InfoStreamNewsParam(String tabId, String tabName, int pageNumber, String refreshType){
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
