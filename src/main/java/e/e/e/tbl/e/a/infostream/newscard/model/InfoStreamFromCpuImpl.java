/*
 * Serves news through a CpuNativeDataLoader instead of the network list request, as the other
 * InfoStreamPort; the channel lookup uses the same bounded wait on the InfoStreamManager channel
 * response.
 */
package e.e.e.tbl.e.a.infostream.newscard.model;

import android.content.Context;

import e.e.e.tbl.e.a.infostream.InfoStreamManager;
import e.e.e.tbl.e.a.infostream.baiducpu.CpuChannel;
import e.e.e.tbl.e.a.infostream.baiducpu.CpuNativeDataLoader;
import e.e.e.tbl.e.a.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.a.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.a.infostream.entity.ChannelBean;
import e.e.e.tbl.e.a.infostream.entity.InfoStreamChannelResponse;
import e.e.e.tbl.e.a.infostream.entity.MultiChannel;
import e.e.e.tbl.e.a.infostream.newscard.presenter.InfoStreamResult;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromCpuImpl implements InfoStreamPort{
	private static final String TAG = "InfoStreamFromCpuImpl";
	/**
	 * May be null, in which case getAllNews returns a CpuError result.
	 */
	private CpuNativeDataLoader mLoader;
	public InfoStreamFromCpuImpl(CpuNativeDataLoader loader){
		mLoader = loader;
	}
	@Override
	public InfoStreamResult getAllNews(Context context, String psid,ChannelBean channelBean,
			String refreshType, int mesType, int requiredDataType) {
		// Returned only when there is no loader; otherwise the loader's result is passed back
		// directly.
		InfoStreamResult mInfoStreamResult = new InfoStreamResult(Result.CpuError, null);
		DebugLogUtil.d(TAG, "getAllNews sdkChannelId:" + channelBean.getSdkChannelId());
		if (mLoader!=null) {
			// The SDK channel id is parsed as an int, with CHANNEL_RECOMMEND's value as the
			// fallback; psid, refreshType and mesType are not passed to the loader.
			return mLoader.load(context, channelBean, channelBean.getId(), CommonUtils.parseInt(channelBean.getSdkChannelId(),
					CpuChannel.CHANNEL_RECOMMEND.getValue()), channelBean.getCpKey(), channelBean.getHotWord(),
					requiredDataType, channelBean.isOnlyVideo());
		}
		return mInfoStreamResult;
	}

	private InfoStreamChannelResponse getChannelResponse(){
		return InfoStreamManager.getInstance().getChannelResponse();
	}
	
	/**
	 * Waits up to ten one-second sleeps for a non-zero channel version, then returns the channels
	 * for psid, or an empty list.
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
		if(getChannelResponse().getVer()!=0){
			CommonUtils.addAll(lists, getChannelResponse().getChannelsByPosId(psid));
		}
		return lists;
	}
}
