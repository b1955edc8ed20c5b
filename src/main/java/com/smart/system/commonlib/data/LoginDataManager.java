package com.smart.system.commonlib.data;

/** The older name of the login record: {@link AdDataManager}. */
public class LoginDataManager {
    public static AdDataManager getInstance() {
        return AdDataManager.getInstance();
    }
}
