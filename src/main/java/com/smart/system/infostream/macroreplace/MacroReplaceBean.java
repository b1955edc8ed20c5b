/*
 * A chained value holder for the parameters of one tracking event, created only through
 * obtain(eventTime), which fixes the millisecond timestamp and its seconds form. Callers chain the
 * setters, which each return this, then read the values back through getters. The numeric getters
 * turn values into strings and give "0" when a value was never set. toString prints only the
 * fields that are set, for debug logging.
 */
package com.smart.system.infostream.macroreplace;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Description : url后加密方式所需的替换的参数 
 *
 */
public class MacroReplaceBean {
	/** 自动完成  */
	public static final String VIDEO_STATE_AUTO_COMPLETE = "0";
	/** 重置  */
	public static final String VIDEO_STATE_RESET = "1";
	
	/** 详情页 */
	public static final String REFER_PAGE_DETAIL = "detail";
	/** 列表页 */
	public static final String REFER_PAGE_LIST = "list";
	public static final String VIDEO_PLAY_AUTO = "VideoPlayAutoLog";
	public static final String VIDEO_PLAY_MANUAL = "VideoPlayLog";
	
	/** 事件发生时间戳 */
	private final long eventTime;
	/** 事件发生时间戳,秒为单位 */
	private final long eventTimeSecond;
	/** 流量来源，详情页、列表页  */
	private String referPage = "";
	/** 位置  */
	private String position = "";
	/** 视频结束原因  */
	private String videoEndReason = "";
	/** 视频开始播放的位置  */
	private String videoStart = "";
	/** 视频播放时长  */
	private Long videoPlayDuration;

	/** 详情页停留时长(单位ms) */
	private Long newsDetailStayDuration;

	/** 火山版视频播放最大进度  */
	private Integer videoMaxPlayPercent;
	/** 火山版视频真实播放时长 */
	private Long videoRealPlayDuration;
	/** 火山版视频是自动播放还是手动播放 */
	private String autoPlayVideo;
	/** 火山版-播放行为 */
	@Nullable
	private String mHuoshanVideoPlayAction;
	/** 阅读百分比 */
	private Integer mReadPercent;
	/** 首个视频ID（用于统计进入视频内流场景） */
	@Nullable
	private String rootGid;


	/**
	 * eventTimeSecond is derived once here by integer division, so sub-second parts are dropped:
	 * 12345 ms gives 12 s.
	 */
	private MacroReplaceBean(long eventTime) {
		this.eventTime = eventTime;
		eventTimeSecond = (eventTime / 1000);
	}
	
	@Override
	public String toString() {
		// Each optional field is appended only when set: the strings when non-empty and the boxed
		// numbers when non-null. An event that only has a timestamp prints just
		// {eventTime(时间戳)=..., }.
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("eventTime(时间戳)=").append(eventTime).append(", ");
		if(!TextUtils.isEmpty(referPage)) {
			sb.append("referPage(页面)=").append(referPage).append(", ");
		}
		if(!TextUtils.isEmpty(position)) {
			sb.append("position(位置)=").append(position).append(", ");
		}
		if(!TextUtils.isEmpty(videoEndReason)) {
			sb.append("videoEndReason(视频结束原因)=").append(videoEndReason).append(", ");
		}
		if(videoPlayDuration != null) {
			sb.append("videoPlayDuration(视频播放位置)=").append(videoPlayDuration).append(", ");
		}
		if(newsDetailStayDuration != null) {
			sb.append("newsDetailStayDuration(详情页停留时长)=").append(newsDetailStayDuration).append("ms, ");
		}
		if(videoMaxPlayPercent != null) {
			sb.append("videoMaxPlayPercent(视频播放最大进度)=").append(videoMaxPlayPercent).append(", ");
		}
		if(videoRealPlayDuration != null) {
			sb.append("videoRealPlayDuration(视频真实播放时长)=").append(videoRealPlayDuration).append("ms, ");
		}
		if(!TextUtils.isEmpty(autoPlayVideo)) {
			sb.append("autoPlayVideo(手动or自动播放)=").append(autoPlayVideo).append(", ");
		}
		if(mHuoshanVideoPlayAction != null) {
			sb.append("mHuoshanVideoPlayAction(火山视频播放行为)=").append(mHuoshanVideoPlayAction).append(", ");
		}
		if(mReadPercent != null) {
			sb.append("mReadPercent(文章阅读百分比)=").append(mReadPercent);
		}
		if(rootGid != null) {
			sb.append("rootGid(进入视频内流场景的首个视频id)=").append(rootGid);
		}

		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Sole factory, because the constructor is private; eventTime cannot change after this call.
	 */
	public static MacroReplaceBean obtain(long eventTime) {
		return new MacroReplaceBean(eventTime);
	}

	/**
	 * autoPlayVideo starts as null, unlike the other string fields, which start as "", so null is
	 * mapped to "" here.
	 */
	public String getAutoPlayVideoString() {
		return autoPlayVideo != null? String.valueOf(autoPlayVideo) : "";
	}

	public long getEventTime() {
		return eventTime;
	}

	public String getEventTimeSecondString() {
		return String.valueOf(eventTimeSecond);
	}

	public String getEventTimeString() {
		return String.valueOf(eventTime);
	}

	@Nullable
	public String getHuoshanVideoPlayAction() {
		return mHuoshanVideoPlayAction;
	}

	/**
	 * Unset durations and percents come out as "0", so a value that was never set reads the same
	 * as a real zero.
	 */
	public String getNewsDetailStayDurationString() {
		return newsDetailStayDuration != null? String.valueOf(newsDetailStayDuration) : "0";
	}

	/**
	 * position, referPage, videoEndReason and videoStart start as "", but their setters accept
	 * null, so these getters return null if null was passed in.
	 */
	public String getPosition() {
		return position;
	}

	/**
	 * Unlike the other numeric getters, read percent is returned as a nullable Integer, so callers
	 * must handle the unset case themselves.
	 */
	@Nullable
	public Integer getReadPercent() {
		return mReadPercent;
	}

	public String getReferPage() {
		return referPage;
	}

	@Nullable
	public String getRootGid() {
		return rootGid;
	}

	public String getVideoEndReason() {
		return videoEndReason;
	}

	public String getVideoMaxPlayPercentString() {
		return videoMaxPlayPercent != null? String.valueOf(videoMaxPlayPercent) : "0";
	}

	public String getVideoPlayDurationString() {
		return videoPlayDuration != null? String.valueOf(videoPlayDuration) : "0";
	}

	public String getVideoRealPlayDurationString() {
		return videoRealPlayDuration != null? String.valueOf(videoRealPlayDuration) : "0";
	}

	public String getVideoStart() {
		return videoStart;
	}

	public MacroReplaceBean setAutoPlayVideo(String autoPlayVideo) {
		this.autoPlayVideo = autoPlayVideo;
		return this;
	}

	public MacroReplaceBean setHuoshanVideoPlayAction(@Nullable String action) {
		this.mHuoshanVideoPlayAction = action;
		return this;
	}

	/**
	 * The numeric setters take primitives and box them into wrapper fields, so once a value is set
	 * it can no longer go back to null. setReadPercent is the only numeric setter that takes an
	 * Integer, and passing null to it clears the value.
	 */
	public MacroReplaceBean setNewsDetailStayDuration(long newsDetailStayDuration) {
		this.newsDetailStayDuration = newsDetailStayDuration;
		return this;
	}
	public MacroReplaceBean setPosition(String position) {
		this.position = position;
		return this;
	}

	/**
	 * Takes a boxed Integer, so null is stored as is and getReadPercent then returns null.
	 */
	public MacroReplaceBean setReadPercent(Integer percent) {
		this.mReadPercent = percent;
		return this;
	}

	public MacroReplaceBean setReferPage(String referPage) {
		this.referPage = referPage;
		return this;
	}

	public MacroReplaceBean setRootGid(@Nullable String rootGid) {
		this.rootGid = rootGid;
		return this;
	}

	public MacroReplaceBean setVideoEndReason(String videoEndReason) {
		this.videoEndReason = videoEndReason;
		return this;
	}

	public MacroReplaceBean setVideoMaxPlayPercent(int maxPlayPercent) {
		this.videoMaxPlayPercent = maxPlayPercent;
		return this;
	}

	public MacroReplaceBean setVideoPlayDuration(long videoPlayDuration) {
		this.videoPlayDuration = videoPlayDuration;
		return this;
	}

	public MacroReplaceBean setVideoRealPlayDuration(long videoRealPlayDuration) {
		this.videoRealPlayDuration = videoRealPlayDuration;
		return this;
	}

	public MacroReplaceBean setVideoStart(String videoStart) {
		this.videoStart = videoStart;
		return this;
	}
}
