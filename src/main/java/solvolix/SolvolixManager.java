/*
 * Process-wide holder of ad-free feature state. It keeps an activation flag that triggers one-time
 * model loading. It also keeps a red-dot flag for the ad-free entry, stored as a preference and
 * cached in memory. A listener added through addListener gets the current state at once and each
 * later change. The handle methods write the preference and pass its re-read value to
 * setRedDotEnabled, which notifies only on a real change.
 */
package solvolix;

import app.log.Logger;
import app.userinfo.InfoPreferences;
import app.userinfo.ModelManager;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 去广告管理类
 */
public class SolvolixManager {
    private static final String TAG = "SolvolixManager";

    /**
     * Holds red-dot listeners; a listener already present is not added again.
     */
    private List<RedDotListener> dialogListeners = new ArrayList<>();
    /**
     * Null until first read or set, meaning the preference has not been loaded yet. Because of
     * this, the first setRedDotEnabled call always notifies.
     */
    private Boolean redDotEnabled = null;
    private boolean active = false;
    private boolean initialized = false;

    /**
     * The holder idiom creates the instance when getInstance first touches this class, and JVM
     * class initialisation makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final SolvolixManager INSTANCE = new SolvolixManager();

        private SingletonHolder() {
        }
    }

    private SolvolixManager() {

    }

    public static SolvolixManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 是否已激活，激活时会预加载模型数据
     */
    public boolean isActive() {
        return active;
    }

    /**
     * 开始处理去广告相关的业务
     */
    public void setActive(boolean activeValue) {
        // Only a change from false to true calls init. Deactivating leaves the loaded models and
        // the initialized flag unchanged.
        if (active != activeValue) {
            active = activeValue;
            if (activeValue) {
                init();
            }
        }
    }

    public void addListener(RedDotListener listener) {
        if (listener != null) {
            CollectionUtils.addIfAbsent(dialogListeners, listener);
            // The new listener is told the current state right away, which loads the preference if
            // this is the first read.
            listener.onRedDotStateChanged(isRedDotEnabled());
        }
    }

    public void removeListener(RedDotListener listener) {
        if (listener != null) {
            dialogListeners.remove(listener);
        }
    }

    private void init() {
        // Prevents loading the models a second time when active is turned off and on again.
        if (!initialized) {
            initialized = true;
            ModelManager.getExtraModel().initUserInfo();
            ModelManager.getComboModel().init();
        }
    }

    private void notifyRedDotStateChanged(boolean enable) {
        Logger.debugFormat(TAG, "notifyRedDotStateChanged enable:%s", enable);
        // Iterating backward means a listener that removes itself during the callback does not
        // cause another listener to be skipped.
        for (int i = dialogListeners.size() - 1; i >= 0; i--) {
            dialogListeners.get(i).onRedDotStateChanged(enable);
        }
    }

    /**
     * 去广告入口小圆点的状态
     */
    public boolean isRedDotEnabled() {
        if (redDotEnabled == null) {
            redDotEnabled = readRedDotPreference();
        }
        return redDotEnabled;
    }

    /**
     * 设置去广告入口红点的状态
     */
    public void setRedDotEnabled(boolean enable) {
        // Notification happens when the cache was empty or the value differs. For example, null
        // then false notifies, but false then false does not.
        boolean needNotify = true;
        if (redDotEnabled != null) {
            if (redDotEnabled == enable) {
                needNotify = false;
            }
        }
        redDotEnabled = enable;
        if (needNotify) {
            notifyRedDotStateChanged(enable);
        }
    }

    /**
     * 处理【再想想】按钮
     */
    public void handleThinkAgain() {
        Logger.debug(TAG, "handleThinkAgain");
        InfoPreferences.getPreferences().putBoolean(AppContext.getContext(), "solvolix_red_dot_reminder", true);
        // Re-reading the value just written keeps the cache and listeners matched to storage.
        setRedDotEnabled(readRedDotPreference());
    }

    /**
     * 处理再次购买
     */
    public void handleBuyAgain() {
        Logger.debug(TAG, "handleBuyAgain");
        InfoPreferences.getPreferences().putBoolean(AppContext.getContext(), "solvolix_red_dot_reminder", false);
        setRedDotEnabled(readRedDotPreference());
    }

    /**
     * 点击了去广告入口的小红点，清除红点提醒
     */
    public void handleClickRedDotWidget() {
        Logger.debug(TAG, "handleClickRedDotWidget");
        InfoPreferences.getPreferences().putBoolean(AppContext.getContext(), "solvolix_red_dot_reminder", false);
        setRedDotEnabled(readRedDotPreference());

    }

    private boolean readRedDotPreference() {
        // Defaults to false when the preference has never been written.
        boolean redDotReminder = InfoPreferences.getPreferences().getBoolean(AppContext.getContext(), "solvolix_red_dot_reminder", false, true);
        if (Logger.debugEnabled) {
            Logger.debugFormat(TAG, "refreshRedDotEnable redDotReminder:%s", redDotReminder);
        }
        return redDotReminder;
    }
}
