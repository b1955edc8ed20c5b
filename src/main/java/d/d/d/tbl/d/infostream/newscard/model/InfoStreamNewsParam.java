/*
 * Adds list-request fields to the device and location fields inherited from
 * InfoStreamChannelParam: tab id, tab name, page number and refresh type. Neither constructor
 * passes anything to the parent, so the inherited fields start null and must be set through the
 * setters.
 */
package d.d.d.tbl.d.infostream.newscard.model;

/**
 * @description:信息流列表请求的参数
 */
public class InfoStreamNewsParam extends InfoStreamChannelParam {
    private String mTabId; //标签id
    private String mTabName; //标签名
    /**
     * Defaults to an empty string, so the three-argument constructor leaves a non-null refresh
     * type. The four-argument constructor and the setter store whatever they are given, null
     * included.
     */
    private String mRefreshType = "";//刷新类型
    private int mPageNumber; //页码

    public InfoStreamNewsParam(String tabId, String tabName, int pageNumber) {
        this.mTabId = tabId;
        this.mTabName = tabName;
        this.mPageNumber = pageNumber;
    }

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
