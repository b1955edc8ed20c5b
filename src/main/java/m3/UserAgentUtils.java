package m3;

import android.app.Application;
import android.os.Build;

import com.smart.system.commonlib.CommonUtils2;

/** The User-Agent of the app's requests: the app, its version and the device. */
public class UserAgentUtils {

    public static String getUserAgent(Application app) {
        return app.getPackageName() + "/" + CommonUtils2.getVersionName(app, true)
                + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
