/*
 * Base screen that measures how long the page has been in the foreground and can scale fonts. Two
 * timers run side by side: a total stay duration and a subtotal that resetSubtotalStayDuration can
 * zero. onResume starts both from the elapsed-realtime clock, and onPause, onStop and onDestroy
 * fold the running interval into the totals through addStayDuration. A start time of zero means no
 * interval is running, so the read methods add the live interval only while one is running, and
 * repeated pause, stop and destroy calls do not count twice.
 */
package com.smart.system.commonlib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.smart.system.commonlib.CollectionUtils;

import util.AdEventTracker;
import util.AppLogger;

public class BaseActivity extends AppCompatActivity {

	private long stayStartTime;
	private long subtotalStartTime;
	/**
	 * The simple class name, a dash and the hash code in hex, so two instances of the same page
	 * log under different tags.
	 */
	public String logTag = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());
	/** The name some pages read the log tag by. */
	protected final String TAG = logTag;
	protected final String tag = logTag;
	private long stayDuration = 0L;
	private long subtotalStayDuration = 0L;
	private boolean isResumed = false; 

	@Override
	protected void attachBaseContext(Context newBase) {
		// Above Android N the scale is applied by wrapping the base context before it is attached;
		// on N and below getResources applies it to the resources instead, so each device takes
		// exactly one of the two paths.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
			if (getFontScale() != 1.0f) {
				newBase = AdEventTracker.wrapFontScale(getClass().getSimpleName() + ".attachBaseContext", newBase, getFontScale());
			}
		}
		super.attachBaseContext(newBase);
	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
			if (getFontScale() != 1.0f) {
				AdEventTracker.applyFontScale(resources, getFontScale());
			}
		}
		return resources;
	}

	/**
	 * 页面返回的字大小
	 */
	protected float getFontScale() {
		// At 1.0 both scaling paths are skipped; a subclass returns another factor to turn them
		// on.
		return 1.0f;
	}

	/**
	 * Zeroing the start times after adding makes a second call before the next onResume add
	 * nothing, since onPause, onStop and onDestroy each call this on the way out.
	 */
	private void addStayDuration() {
		long now = SystemClock.elapsedRealtime();
		if (this.stayStartTime != 0) {
			this.stayDuration += (now - this.stayStartTime);
		}
		this.stayStartTime = 0L;

		if (this.subtotalStartTime != 0) {
			this.subtotalStayDuration += (now - this.subtotalStartTime);
		}
		if (AppLogger.DEBUG) AppLogger.logf(logTag, "addStayDuration mStayDuration[%d], mSubtotalStayDuration[%d]",
				stayDuration, subtotalStayDuration);
		this.subtotalStartTime = 0;
	}

	/**
	 * Reads without changing state: with 3000 ms already banked and the page resumed 500 ms ago,
	 * this returns 3500.
	 */
	public final long getStayDuration() {
		long now = SystemClock.elapsedRealtime();
		long stayDuration_pre = 0L;

		if (this.stayStartTime != 0) {
			stayDuration_pre = (now - this.stayStartTime);
		}

		return this.stayDuration + stayDuration_pre;
	}

	/**
	 * @deprecated 改用 {@link #getStayDuration()}
	 */
	@Deprecated
	public final long getStayDurationCompat() {
		return getStayDuration();
	}

	/**
	 * 小计时长，可通过 {@link #resetSubtotalStayDuration()} 重置。
	 */
	public final long getSubtotalStayDuration() {
		long now = SystemClock.elapsedRealtime();
		long subtotalStayDuration_pre = 0L;
		if (this.subtotalStartTime != 0) {
			subtotalStayDuration_pre = (now - this.subtotalStartTime);
		}
		return this.subtotalStayDuration + subtotalStayDuration_pre;
	}

	/**
	 * 重置小计时长
	 */
	public final void resetSubtotalStayDuration() {
		if (AppLogger.DEBUG) AppLogger.logf(logTag, "resetSubtotalStayDuration mIsResumed[%s]", isResumed);
		this.subtotalStayDuration = 0;
		// While resumed the subtotal restarts from now; otherwise it stays stopped until onResume
		// sets a new start time.
		if (this.isResumed) {
			this.subtotalStartTime = SystemClock.elapsedRealtime();
		} else {
			this.subtotalStartTime = 0;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (AppLogger.DEBUG) {
			AppLogger.logf(logTag, "onCreate %s", CollectionUtils.describeIntent(intent));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogger.log(logTag, "onDestroy");
		this.isResumed = false;
		addStayDuration();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (AppLogger.DEBUG) {
			AppLogger.logf(logTag, "onNewIntent %s", CollectionUtils.describeIntent(intent));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log(logTag, "onPause");
		this.isResumed = false;
		addStayDuration();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log(logTag, "onResume");
		this.isResumed = true;
		// Both timers restart from the same instant on each resume.
		this.stayStartTime = this.subtotalStartTime = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLogger.log(logTag, "onStop");
		this.isResumed = false;
		addStayDuration();
	}

	public void onAppStart(boolean justStart) {
		if (AppLogger.DEBUG) {
			AppLogger.logf(logTag, "onAppStart hotStart[%s]", justStart);
		}
	}

	public final Activity getActivity() {
		return this;
	}
}
