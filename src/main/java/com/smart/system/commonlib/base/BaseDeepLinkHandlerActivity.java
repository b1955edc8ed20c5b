/*
 * Receives an incoming link, rewrites it into the app's internal link form and hands it on, then
 * finishes itself. onCreate reads a scheme and an optional legacy host from this activity's
 * manifest metadata, maps legacy and old-style links onto that scheme, then picks a route by
 * prefix. launchDeepLink either opens the link on the running main screen, stores it in
 * EventReporter when the privacy terms are not agreed, or starts the app's launch intent with the
 * link and extras attached. Subclasses supply the main-screen lookup and the privacy check.
 */
package com.smart.system.commonlib.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.EventReporter;

import util.AppLogger;

public abstract class BaseDeepLinkHandlerActivity extends BaseActivity {

    protected abstract boolean isPrivacyAgreed();
    /**
     * A non-null result is taken to mean the main screen is running, and the same activity is the
     * context the link is opened from.
     */
    protected abstract Activity getMainActivity();

    private boolean isMainActivityRunning() {
        return getMainActivity() != null;
    }

    private void launchDeepLink(String deeplink, Bundle extras) {
        boolean isMainActivityRunning = isMainActivityRunning();
        AppLogger.logf(logTag, "startAppAfterLaunchMainActivity isMainActivityRunning:%s ", isMainActivityRunning);
        if (isMainActivityRunning) {
            boolean agreePrivacyPolicy = isPrivacyAgreed();
            AppLogger.logf(logTag, "startAppAfterLaunchMainActivity agreePrivacyPolicy:%s ", agreePrivacyPolicy);
            if (agreePrivacyPolicy) {
                CollectionUtils.openDeepLink(getMainActivity(), deeplink, null, extras);
            } else {
                // The link is only stored in EventReporter, under the same key the launch intent
                // uses; nothing is opened in this case.
                EventReporter.getInstance().put("transfer_deeplink", deeplink);
            }
            return;
        }
        // Used only when the main screen is not running; the extras added below carry the link,
        // the original extras, the minorsAlert flag, showSplashAd set to false and "from" naming
        // this handler as the source.
        Intent launchIntent = CollectionUtils.getLaunchIntent(BaseDeepLinkHandlerActivity.this);
        if (launchIntent != null) {
            boolean minorsAlert = false;
            try {
                // A malformed link or a missing parameter leaves minorsAlert false; only the exact
                // value "1", as in ?minorsAlert=1, turns it on.
                minorsAlert = "1" .equals(Uri.parse(deeplink).getQueryParameter("minorsAlert"));
            } catch (Exception e) {
            }
            launchIntent.putExtra("transfer_extras", extras);
            launchIntent.putExtra("transfer_deeplink", deeplink);
            launchIntent.putExtra("showSplashAd", false);
            launchIntent.putExtra("minorsAlert", minorsAlert);
            launchIntent.putExtra("from", "deeplinkHandler");
        }
        AppLogger.logf(logTag, "startAppAfterLaunchMainActivity launchIntent:%s, flags:%s",
                launchIntent, CollectionUtils.describeFlags(launchIntent));
        CollectionUtils.startLaunchIntent(this, launchIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String legacyHost = null;
        String scheme = null;
        Bundle bundle = CollectionUtils.getActivityMetaData(this, getComponentName());
        if (bundle != null) {
            legacyHost = bundle.getString("smart_app_host_legacy");
            scheme = bundle.getString("scheme");
        }
        // Without a scheme none of the rewritten links can be built, so the screen closes at once.
        if (scheme == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        // The do/while(false) lets each dead end break out to the single finish() below.
        do {
            if (intent != null) {
                final Uri uri = intent.getData();
                if (uri == null) {
                    break;
                }
                final String uriString = uri.toString();
                AppLogger.logf(logTag, "uriString1:%s", uriString);

                final Bundle extras = intent.getExtras();

                String uriString2 = uriString;
                if (legacyHost != null) {
                    if (uriString2.startsWith("smartapp://" + legacyHost + "/home?deeplink=")) {
                        uriString2 = CollectionUtils.decodeDeepLink(uri.getQueryParameter("deeplink"));
                    } else if (uriString2.startsWith("smartapp://" + legacyHost + "/home")) {
                        uriString2 = uriString2.replace("smartapp://" + legacyHost + "/home", scheme + "://home");
                    }
                }
                if (uriString2 != null) {
                    // 适配旧链接
                    if (uriString2.startsWith("smartapp://smartinfo/customdetail")) {
                        uriString2 = uriString2.replace("smartapp://smartinfo/customdetail", scheme + "internal://customdetail");
                    } else if (uriString2.startsWith("smartapp://smartinfo/detail")) {
                        uriString2 = uriString2.replace("smartapp://smartinfo/detail", scheme + "internal://detail");
                    }
                }
                AppLogger.logf(logTag, "uriString2:%s", uriString2);
                if (uriString2 == null) {
                    break;
                }

                if (uriString2.startsWith(scheme + "://dl/")) {
                    // scheme://dl/host/path 转为 host://path
                    String uriString3 = uriString2.replace(scheme + "://dl/", "").replaceFirst("/", "://");
                    AppLogger.logf(logTag, "uriString3:%s", uriString3);
                    launchDeepLink(uriString3, extras);
                } else if (uriString2.startsWith(scheme + "://home")) {
                    String uriString4 = uriString2.replace(scheme + "://home", scheme + "internal://home");
                    AppLogger.logf(logTag, "uriString4:%s", uriString4);
                    CollectionUtils.openDeepLink(this, uriString4,
                            new int[] {Intent.FLAG_ACTIVITY_SINGLE_TOP, Intent.FLAG_ACTIVITY_CLEAR_TOP},
                            extras);
                } else if (uriString2.startsWith(scheme + "://internal/")) {
                    // scheme://internal/ 转为 schemeinternal://
                    String uriString5 = uriString2.replace(scheme + "://internal/", scheme + "internal://");
                    AppLogger.logf(logTag, "uriString5:%s", uriString5);
                    launchDeepLink(uriString5, extras);
                } else if (uriString2.startsWith(scheme + "internal://")) {
                    AppLogger.logf(logTag, "uriString6:%s", uriString2);
                    launchDeepLink(uriString2, extras);
                }
            }
        } while (false);
        // Reached on every path once a scheme was found, including after the link was handed off.
        finish();
    }
}
