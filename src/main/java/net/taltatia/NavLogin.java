package net.taltatia;

import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.commonlib.network.JsonResult;

import model.LoginInfoBean;
import report.ErrorInfo;

/**
 * The user's login at the nav server ({@code /api/user/login.do}), which AdDataManager runs before the requests
 * that need a user (set with {@code AdDataManager.getInstance().setLogin(new NavLogin())} at the app's start).
 */
public class NavLogin implements AdDataManager.Login {

    @Override
    public void login(String scene, Callback<LoginInfoBean> callback) {
        CallExecutor.enqueue(NavApi.api.loginUser(scene, "0", CommonParams.defaultParams()),
                new ResultCallback<JsonResult<LoginInfoBean>>() {
                    @Override
                    public void onError(ErrorInfo error) {
                        callback.call(null);
                    }

                    @Override
                    public void onSuccess(JsonResult<LoginInfoBean> result) {
                        callback.call(result != null && result.isSuccessful() ? result.getData() : null);
                    }
                });
    }
}
