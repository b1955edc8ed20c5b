/*
 * Extends the device parameters with the fields a news-list request needs. The sdk channel id is
 * stored as the tab id, the common channel id as the tab name, and a page number and refresh type
 * are kept alongside them.
 */
package g.g.g.tbl.g.infostream.newscard.model;

public class InfoStreamNewsParam extends InfoStreamChannelParam {
    private int mPageNumber;
    /**
     * Defaults to an empty string, so the three-argument constructor, which sets no refresh type,
     * leaves it non-null.
     */
    private String mRefreshType = "";
    private String mTabId;
    private String mTabName;

    /**
     * Runs the parent's no-argument constructor, so every inherited device field stays null until
     * its setter is called.
     */
    public InfoStreamNewsParam(String sdkChannelId, String commonChannelId, int page, String refreshType) {
        this.mTabId = sdkChannelId;
        this.mTabName = commonChannelId;
        this.mRefreshType = refreshType;
        this.mPageNumber = page;
    }

    public InfoStreamNewsParam(String sdkChannelId, String commonChannelId, int page) {
        this.mTabId = sdkChannelId;
        this.mTabName = commonChannelId;
        this.mPageNumber = page;
    }

    public int getPageNumber() {
        return this.mPageNumber;
    }

    public String getRefreshType() {
        return this.mRefreshType;
    }

    public String getTabId() {
        return this.mTabId;
    }

    public String getTabName() {
        return this.mTabName;
    }

    public void setPageNumber(int mPageNumber) {
        this.mPageNumber = mPageNumber;
    }

    public void setRefreshType(String mRefresh_type) {
        this.mRefreshType = mRefresh_type;
    }

    /**
     * Sets the tab id, the same field that holds the sdk channel id passed to the constructors.
     */
    public void setTabId(String SdkChannelId) {
        this.mTabId = SdkChannelId;
    }

    public void setTabName(String mTabName) {
        this.mTabName = mTabName;
    }
}
