/*
 * Adds the tab id, tab name, page number and refresh type of a news request to the channel
 * parameters; the inherited device fields start null because both constructors implicitly call the
 * no-argument super constructor.
 */
package c.c.c.tbl.c.infostream.newscard.model;

/**
 * 获取新闻时的参数
 */
public class InfoStreamNewsParam extends InfoStreamChannelParam{
    /**
     * 1. 频道Id
     */
    private String mTabId;
    /**
     * 2. 频道名
     */
    private String mTabName;
    /**
     * 3. 频道第几页
     */
    private int mPageNumber;
    /**
     * 4. 刷新类型
     */
    private String mRefreshType = "";

    /**
     * Leaves mRefreshType at its empty-string default, unlike the four-argument form.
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

    /**
     * There is no range check, so any int, including 0 or a negative, is stored.
     */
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
