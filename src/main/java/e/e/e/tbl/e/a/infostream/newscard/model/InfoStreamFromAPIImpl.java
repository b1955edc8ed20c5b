/*
 * Fetches a channel's news list over the network and looks up channels, as the network-backed
 * InfoStreamPort. getAllNews starts with an Exception result and calls getNewsFromSer, which
 * allows one retry. It then runs a copy of the returned items through DataCheckHelper and sets
 * Success or No_Data. getNewsFromSer also logs, reports stats and shows a debug toast, and on
 * NetException writes an HTTP error into the InfoStreamResult it was given. Config and channel
 * data come from the InfoStreamManager singleton, which getChannel polls until its channel data
 * has a non-zero version.
 */
package e.e.e.tbl.e.a.infostream.newscard.model;

import android.content.Context;

import e.e.e.tbl.e.a.infostream.InfoStreamManager;
import e.e.e.tbl.e.a.infostream.SmartInfoStream;
import e.e.e.tbl.e.a.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.a.infostream.common.network.NetException;
import e.e.e.tbl.e.a.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.a.infostream.entity.ChannelBean;
import e.e.e.tbl.e.a.infostream.entity.InfoStreamChannelResponse;
import e.e.e.tbl.e.a.infostream.entity.InfoStreamConfigResponse;
import e.e.e.tbl.e.a.infostream.entity.InfoStreamListResponse;
import e.e.e.tbl.e.a.infostream.entity.InfoStreamListVer;
import e.e.e.tbl.e.a.infostream.entity.MultiChannel;
import e.e.e.tbl.e.a.infostream.network.InfoStreamListGetService;
import e.e.e.tbl.e.a.infostream.network.InternetManager;
import e.e.e.tbl.e.a.infostream.newscard.presenter.DataCheckHelper;
import e.e.e.tbl.e.a.infostream.newscard.presenter.InfoStreamResult;
import e.e.e.tbl.e.a.infostream.stats.SmartInfoStatsUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromAPIImpl implements InfoStreamPort{
	private static final String TAG = "InfoStreamFromAPIImpl";

	@Override
	public InfoStreamResult getAllNews(Context context, String psid,
									   ChannelBean channelBean, String refreshType, int mesType, int requiredDataType) {
		// The default stays Exception unless a response arrives; getNewsFromSer may overwrite it
		// with an HTTP error.
		InfoStreamResult mInfoStreamResult = new InfoStreamResult(Result.Exception, null);
		// reTryCount 1 allows one retry on a 502; mesType is passed through as getNewsFromSer's
		// requestCount.
		InfoStreamListResponse listResponse = getNewsFromSer(1, context, psid, channelBean, refreshType, mInfoStreamResult, 0, mesType);
		if (listResponse != null) {
			try {
				List newsCardInfos = listResponse.getData();
				InfoStreamListVer listVer = listResponse.getVer();
				// The check runs on a copy, not on the response's own list; a null data list
				// throws here and is caught below, leaving the Exception result.
				List newsCardInfos1 = new ArrayList<>(newsCardInfos);
				DataCheckHelper.checkNewsCardInfoData(newsCardInfos1, channelBean, requiredDataType);
				mInfoStreamResult.setNewsList(newsCardInfos1);
				mInfoStreamResult.setInfoStreamListVer(listVer);
				if (listVer != null) {
					DebugLogUtil.d(TAG, "infoStreamListVer:" + listVer.getChannelDataVersion() + " config:" + listVer.getConfigDataVersion());
				}
				// An empty list after the check yields No_Data even though the request itself
				// succeeded.
				if (CommonUtils.isEmpty(newsCardInfos1)) {
					mInfoStreamResult.setResult(Result.No_Data);
				} else {
					mInfoStreamResult.setResult(Result.Success);
				}
			} catch (NullPointerException e) {
				DebugLogUtil.e(TAG, "getAllNews NullPointerException", e);
			}
		}
		return mInfoStreamResult;
	}

	/**
	 * Returns the parsed response, or null after a NetException; a 502 with reTryCount above zero
	 * recurses with reTryCount one lower and reTryFailedCount one higher. Starting at 1, a first
	 * 502 retries with 0, and a second 502 stops and records ResultHttpError(-4, 502).
	 */
	private InfoStreamListResponse getNewsFromSer(int reTryCount, Context context, String psid, ChannelBean channelBean,
												  String refreshType, InfoStreamResult mInfoStreamResult, int reTryFailedCount, int requestCount) {
		InfoStreamListResponse listResponse = null;
		try {
			listResponse = InternetManager.getInstance(context).getInfoStreamListData(psid, channelBean.getId(), channelBean.getAccessCp()
					, channelBean.getSdkChannelId(), channelBean.getPage(), InfoStreamListGetService.getCurrentDayPage(context, channelBean.getId())
					, getConfigResponse().getData().getRefreshNumber(), requestCount, refreshType);
			DebugLogUtil.d(TAG, "getNewsFromSer infoStreamListData:" + listResponse);
			DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:" + reTryCount);
			SmartInfoStream.getInstance().showDebugToast("list.do \u8bf7\u6c42\u6210\u529f\uff01 \u91cd\u8bd5:" + reTryCount);
			// A success is reported with the item count (0 for a null response) and the number of
			// 502 failures that came before it.
			SmartInfoStatsUtils.smart_info_request_1(channelBean, listResponse != null ? CommonUtils.getListSize(listResponse.getData()) : 0,
					reTryFailedCount, "success");
		} catch (NetException e) {
			DebugLogUtil.d(TAG, "getNewsFromSer NetException:" + e.toString());
			DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:" + reTryCount);
			SmartInfoStatsUtils.smart_info_request_1(channelBean, 0, reTryFailedCount, "failure_" + e.getExceptType() + "_" + e.getStatusCode());
			// Only a 502 is retried; other status codes go straight to the error result.
			if (e.getStatusCode() == 502) {
				SmartInfoStream.getInstance().showDebugToast("list.do 502 \u91cd\u8bd5:" + reTryCount);
				if (reTryCount > 0) {
					return getNewsFromSer(reTryCount - 1, context, psid, channelBean, refreshType, mInfoStreamResult, reTryFailedCount + 1, requestCount);
				}
			}
			// Reached on a non-502 error or when retries run out; the result keeps the HTTP status
			// next to code -4.
			mInfoStreamResult.setResult(new Result.ResultHttpError(Result.CodeHttpError, e.getStatusCode()));
		}
		return listResponse;
	}

	private InfoStreamChannelResponse getChannelResponse(){
		return InfoStreamManager.getInstance().getChannelResponse();
	}

	private InfoStreamConfigResponse getConfigResponse() {
		return InfoStreamManager.getInstance().getConfigResponse();
	}

	/**
	 * Blocks the caller, polling once a second while the channel version is 0, for at most 10
	 * sleeps; an interruption ends the wait and restores the interrupt flag.
	 */
	@Override
	public List<MultiChannel> getChannel(Context context,String psid) {
		List<MultiChannel> lists = new ArrayList();
		int waitSecond = 0;
		while(getChannelResponse().getVer()==0){
			DebugLogUtil.d(TAG, "getChannel waitSecond : "+waitSecond);
			try{
				Thread.sleep(1000L);
			}catch(Exception e){
				DebugLogUtil.e(TAG, e.getMessage());
				Thread.currentThread().interrupt();
				break;
			}
			waitSecond ++;
			if(waitSecond>=10){
				break;
			}
		}
		// Checked again because the loop also exits on timeout or interruption; the list stays
		// empty if the version is still 0.
		if(getChannelResponse().getVer()!=0){
			CommonUtils.addAll(lists, getChannelResponse().getChannelsByPosId(psid));
		}
		return lists;
	}
}
