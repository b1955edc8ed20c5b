/*
 * Adds a tab id, tab name, page number and refresh type to the device and location strings it
 * inherits; all fields are mutable.
 */
package e.e.e.tbl.e.a.infostream.newscard.model;

public class InfoStreamNewsParam extends InfoStreamChannelParam{
	private String mTabId;
	private String mTabName;
	private int mPageNumber;
	private String mRefreshType;
	public String getRefreshType() {
		return mRefreshType;
	}

	public void setRefreshType(String refreshType) {
		this.mRefreshType = refreshType;
	}

	/**
	 * Refresh type defaults to an empty string here, while the inherited device fields stay null.
	 */
	public InfoStreamNewsParam(String tabId, String tabName, int pageNumber) {
		this.mRefreshType = "";
		this.mTabId = tabId;
		this.mTabName = tabName;
		this.mPageNumber = pageNumber;
	}
	
	/**
	 * Stores refreshType as given, so it may be null, unlike in the three-argument form.
	 */
	public InfoStreamNewsParam(String tabId, String tabName, int pageNumber,String refreshType){
		this.mTabId = tabId;
		this.mTabName = tabName;
		this.mRefreshType = refreshType;
		this.mPageNumber = pageNumber;
	}
	public int getPageNumber() {
		return mPageNumber;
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
	public void setTabId(String tabId) {
		this.mTabId = tabId;
	}
	public void setTabName(String tabName) {
		this.mTabName = tabName;
	}
}
