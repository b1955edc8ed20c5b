package app.userinfo;

/**
 * 数据管理类
 * 频道, 动态配置
 */

public class ModelManager {

    /**
     * Config first: channelModel.init reads the config model's channel version for its first
     * fetch. The combo and extra models are not initialized here.
     */
    public void init() {
        configModel.init();
        channelModel.init();
    }

    private final ChannelModel channelModel; // 列表频道相关
    private final ConfigModel configModel; // 动态配置相关
    private final UserInfoModel extraModel;
    private final ComboModel comboModel;

    private ModelManager() {
        this.channelModel = new ChannelModel();
        this.configModel = new ConfigModel();
        this.extraModel = new UserInfoModel();
        this.comboModel = new ComboModel();
    }

    /** The config now in force (cached or fetched). */
    public com.smart.system.infostream.entity.StreamData getStreamData() {
        return configModel.getConfigResponse();
    }

    /** Fetches the config and channels again, e.g. after the personalised-recommendation switch changed. */
    public void load(String callScene) {
        configModel.fetchIfNeed(callScene, null, true);
        channelModel.fetchIfNeed(callScene, null, true);
    }

    /** Fetches the config and channels where they are due (interval, version, app version, day). */
    public void refresh(String callScene) {
        configModel.fetchIfNeed(callScene, null, false);
        channelModel.fetchIfNeed(callScene, null, false);
    }

    public static ChannelModel getChannelModel() {
        return getInstance().channelModel;
    }

    public static ComboModel getComboModel() {
        return getInstance().comboModel;
    }

    public static ConfigModel getConfigModel() {
        return getInstance().configModel;
    }

    public static ModelManager getInstance() {
        return SingletonHolder.instance;
    }

    /** The ad id the config's keyToAdId gives an ad slot key, or null. */
    public String getAdId(String key) {
        java.util.Map<String, String> keyToAdId = ConfigModel.getConfig().getKeyToAdId();
        return keyToAdId == null || key == null ? null : keyToAdId.get(key);
    }

    public static UserInfoModel getExtraModel() {
        return getInstance().extraModel;
    }

    /**
     * The instance is created on the first getInstance call. JVM class initialization makes that
     * creation happen only once across threads.
     */
    final static class SingletonHolder {
        private static final ModelManager instance = new ModelManager();
    }

}
