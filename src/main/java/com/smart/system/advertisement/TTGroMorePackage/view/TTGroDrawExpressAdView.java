/*
 * Wraps one draw-feed express ad from the Bytedance SDK in an ad view. bindAd registers the SDK's
 * render, show and click callbacks, stores the ad and places the SDK's own ad view inside an
 * inflated container. On exposure the show callback notifies listeners, records the eCPM price,
 * copies request metadata onto the view, reports the event and adds the position to a shared
 * blocked set. Callers use the request constructor, then bindAd, then onDestroy or
 * destoryViewAddScreenFailed when the view is no longer needed.
 */
package com.smart.system.advertisement.TTGroMorePackage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.TTGroMorePackage.TTGroMoreAdManager;

public class TTGroDrawExpressAdView extends AdBaseView<TTDrawFeedAd>
{
	private Context context;
	private ViewGroup adContainer;
	boolean renderPending = false;
	boolean exposed = false;
	boolean destroyed = false;
	private TTDrawFeedAd drawFeedAd;

	private boolean enabled = true;

	/**
	 * Android throws if a view that already has a parent is added to another one, so the SDK view
	 * is detached here before being placed in this container.
	 */
	public static void removeFromParent(View ad){
		if(ad != null){
			ViewParent parent = ad.getParent();
			if(parent instanceof ViewGroup){
				((ViewGroup)parent).removeView(ad);
			}
		}
	}
	/**
	 * Passes null attributes down the constructor chain, then stores the request and source id
	 * that the reporting calls read.
	 */
	public TTGroDrawExpressAdView(final Context context, AdRequest adRequest,String fromId)
	{
		this(context, null);
		this.context = context;
		this.mAdConfig = adRequest;
		this.mFromId = fromId;
		setNetType("TTGM");
	}
	/**
	 * Returns this when binding works, or null when the SDK view's class name contains
	 * "com.baidu". The callbacks read getPartnerAd(), which is only set further down, after this
	 * listener is registered.
	 */
	public TTGroDrawExpressAdView bindAd(final TTDrawFeedAd ad, final AdRequest adRequest) {
		ad.setExpressRenderListener(new MediationExpressRenderListener() {
			@Override
			public void onRenderFail(View view, String msg, int code) {
				//渲染失败
			}

			@Override
			public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
				//渲染成功
				AdDebugLog.logDebug("TTGroExpressDrawAdView", "onRenderSuccess --");

			}

			@Override
			public void onAdShow() {
				AdDebugLog.logDebug("TTGroExpressDrawAdView", "onAdShow --");
				if (adRequest.getNativeListener() != null) {
					adRequest.getNativeListener().onADExposure();
				}
				if(getFeedViewOperateListener() != null){
					getFeedViewOperateListener().onADExposure();
				}
				try{
					// getEcpm() is parsed with Double.valueOf; a non-numeric value throws, the
					// empty catch swallows it and no price is recorded. For example, "12.5" stores
					// 12.5 in the manager, the cache and the show eCPM, while "0" fails the > 0
					// test and nothing is stored.
					if(getPartnerAd().getMediationManager() != null && getPartnerAd().getMediationManager().getShowEcpm() != null
							&& Double.valueOf(getPartnerAd().getMediationManager().getShowEcpm().getEcpm()) > 0){
						double price = Double.valueOf(getPartnerAd().getMediationManager().getShowEcpm().getEcpm());
						//价格获取
						TTGroMoreAdManager.getInstance().setPrice(adRequest.getAdPosConfig().getPartnerPosId(),price);
						AdCacheManager.getInstance().updateEcpm(adRequest.getAdPosConfig().adId,adRequest.getAdPosConfig().partnerPosId,price);
						//获取展示的ecpm
						setAdShowEcpm(price);
					}
				}catch(Exception e){}

				//展示原因
				setAdCacheDataList(adRequest.cacheDataList);
				setAdCahcheState(adRequest.cacheState);
				setShowReason(adRequest.showReason);
				setRe_group_ad_time(adRequest.regroupAdTime);
				setAd_exp_time(System.currentTimeMillis());
				isUploadService=true;
				AdEventReporter.reportAdViewExceptionWithView(getContext().getApplicationContext(),adRequest.getAdPosConfig(),adRequest.getFromId(),1,"templateAd",TTGroDrawExpressAdView.this);
				// The static set is shared by every instance, so each shown position stays in it
				// after this view is gone.
				AdPreloader.smartCacheBlockedPosIds.add(adRequest.getAdPosConfig().partnerPosId);
			}

			@Override
			public void onAdClick() {
				AdDebugLog.logDebug("TTGroExpressDrawAdView", "onAdClick --");
				setAd_click_time(System.currentTimeMillis());
				AdEventReporter.reportAdClick(getContext().getApplicationContext(),adRequest.getAdPosConfig(),adRequest.getFromId(),null,TTGroDrawExpressAdView.this);
				if (adRequest.getAdListener() != null) {
					adRequest.getAdListener().onAdClick();
				}
				if(getFeedViewOperateListener() != null){
					getFeedViewOperateListener().onAdClick();
				}

			}
		});
		renderPending = false;
		setPartnerAd(ad);
		drawFeedAd = ad;
		AdDebugLog.logDebug("TTGroExpressDrawAdView", "renderAdView --> adType=");
		//加载广告数据数据
		adContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_draw_express, this, true)
				.findViewById(R.id.iv_listitem_express);
		// If the SDK gives no view, the container stays empty and this is still returned.
		View drawView = ad.getAdView();
		AdDebugLog.logDebug("TTGroExpressDrawAdView", "renderAdView --> drawView="+(drawView==null));
		if(drawView!=null)
		{
			removeFromParent(drawView);
			FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Clearing first keeps a second bindAd from stacking ad views in the same container.
			adContainer.removeAllViews();
			//if we have a ad rendered, try to display it
			String adViewPlatformName = drawView.getClass().getName();
			// By this point the container is already cleared and the view detached, so a null
			// return leaves an empty view that the caller must drop.
			if(adViewPlatformName.contains("com.baidu")){
				return null;
			}
			adContainer.addView(drawView, adParams);
		}
		return this;
	}

	@Override
	public void destoryViewAddScreenFailed() {
		destroyed = true;
		setOnClickListener(null);
		setFeedViewOperateListener(null);
		this.removeAllViews();
		if(getParent() instanceof ViewGroup){
			((ViewGroup)getParent()).removeView(this);
		}
	}

	@Override
	public void onDestroy() {
		AdDebugLog.logDebug("TTGroExpressDrawAdView", "onDestroy");
		destroyed = true;
		// Nulling the field after destroy() means a repeated onDestroy will not destroy the ad
		// twice.
		if(drawFeedAd != null){
			drawFeedAd.destroy();
			drawFeedAd = null;
		}

		setOnClickListener(null);
		setFeedViewOperateListener(null);
		this.removeAllViews();
		if(getParent() instanceof ViewGroup)
		{
			((ViewGroup)getParent()).removeView(this);
		}
	}

	/**
	 * The constructors that take attributes leave context, mAdConfig and mFromId unset, so
	 * reporting depends on the request constructor.
	 */
	public TTGroDrawExpressAdView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TTGroDrawExpressAdView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public TTGroDrawExpressAdView(final Context context, final AttributeSet attrs, final int defStyleAttr,
			final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

}
