/*
 * A lazily created singleton that owns one channel model, one config model, one user-info model
 * and one combo model. Static getters expose them so the models can call one another. init loads
 * each model's cache and starts its first fetch, in the order config, channel, user info, combo.
 */
package com.smart.system.infostream.data;

public class InfoDataModel {
    private final InfoChannelModel mChannelModel;
    private final InfoConfigModel mConfigModel;
    private final InfoUserInfoModel mUserInfoModel;
    private final InfoComboModel mComboModel;

    /**
     * Java class initialization builds INSTANCE once, on the first access to Holder through
     * getInstance.
     */
    static final class Holder {
        private static final InfoDataModel INSTANCE = new InfoDataModel();
    }

    public static InfoChannelModel getChannelModel() {
        return getInstance().mChannelModel;
    }

    public static InfoComboModel getComboModel() {
        return getInstance().mComboModel;
    }

    public static InfoConfigModel getConfigModel() {
        return getInstance().mConfigModel;
    }

    public static InfoDataModel getInstance() {
        return InfoDataModel.Holder.INSTANCE;
    }

    public static InfoUserInfoModel getUserInfoModel() {
        return getInstance().mUserInfoModel;
    }

    private InfoDataModel() {
        mChannelModel = new InfoChannelModel();
        mConfigModel = new InfoConfigModel();
        mUserInfoModel = new InfoUserInfoModel();
        mComboModel = new InfoComboModel();
    }

    /**
     * Each init call reads its model's cached data and may start a network request.
     */
    public void init() {
        mConfigModel.init();
        mChannelModel.init();
        mUserInfoModel.init();
        mComboModel.init();
    }

}
