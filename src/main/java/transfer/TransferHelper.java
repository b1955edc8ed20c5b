/*
 * Forwards an activity to a deeplink passed in by a launcher, both at creation and on each new
 * intent. The link comes from the transfer_deeplink extra or, failing that, from EventReporter
 * under the same key. Links under smartsdk/smartinfo/ are aimed at this app's own package. Both
 * handlers return true whenever a link was found, whether or not it opened.
 */
package transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.EventReporter;

import com.smart.system.commonlib.util.LogUtil;

public class TransferHelper {

    private boolean handled = false;

    /**
     * Reads activity.getIntent(), so call it from onCreate; only this path records a successful
     * open in handled.
     */
    public boolean handleOnCreate(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            String deeplink = intent.getStringExtra("transfer_deeplink");
            Bundle extras = intent.getBundleExtra("transfer_extras");

            LogUtil.log("MainActivityTransferHelper", "onCreate deeplink获取方式1:%s", deeplink);

            if (deeplink == null) {
                // Fallback when the link did not come as an extra; extras may still be null and
                // are passed on as is.
                deeplink = (String) EventReporter.getInstance().get("transfer_deeplink", true);
                LogUtil.log("MainActivityTransferHelper", "onCreate deeplink获取方式2:%s", deeplink);
            }

            if (deeplink != null) {
                String targetPack = null;
                // Other links get a null target package.
                if (deeplink.startsWith("smartsdk/smartinfo/")) {
                    targetPack = activity.getPackageName();
                }

                boolean result = CollectionUtils.openDeeplink(activity, deeplink, targetPack, null, extras);
                if (result) {
                    handled = true;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the intent passed in, since activity.getIntent() still returns the launch intent unless
     * setIntent was called; the open result is ignored.
     */
    public boolean handleOnNewIntent(Activity activity, Intent intent) {
        if (intent != null) {
            String deeplink = intent.getStringExtra("transfer_deeplink");
            Bundle extras = intent.getBundleExtra("transfer_extras");

            LogUtil.log("MainActivityTransferHelper", "onNewIntent deeplink获取方式1:%s", deeplink);

            if (deeplink == null) {
                deeplink = (String) EventReporter.getInstance().get("transfer_deeplink", true);
                LogUtil.log("MainActivityTransferHelper", "onNewIntent deeplink获取方式2:%s", deeplink);
            }

            if (deeplink != null) {
                String targetPack = null;
                if (deeplink.startsWith("smartsdk/smartinfo/")) {
                    targetPack = activity.getPackageName();
                }

                CollectionUtils.openDeeplink(activity, deeplink, targetPack, null, extras);
                return true;
            }
        }
        return false;
    }


}
