/*
 * Runs once login info is available and, when it is non-null, sends the changed switch states with
 * the common request parameters to the push URL; null login info sends nothing. It holds the
 * manager and the manager's cached remote-state map, so UploadResultCallback can record an
 * accepted upload in that same map.
 */
package com.smart.system.commonlib.push;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.Callback;

import net.taltatia.CallExecutor;
import net.taltatia.CommonParams;

import api.RequestFactory;
import api.UrlProvider;

import model.LoginInfoBean;

import java.util.Map;

class SwitchStateUploadCallback extends Callback<LoginInfoBean> {
    final PushOptionsSwitchStateManager manager;
    final Map changedStates;
    final Map remoteStates;

    SwitchStateUploadCallback(PushOptionsSwitchStateManager manager, Map changedStates, Map remoteStates) {
        this.manager = manager;
        this.changedStates = changedStates;
        this.remoteStates = remoteStates;
    }

    @Override
    public void call(@Nullable LoginInfoBean loginInfoBean) {
        if (loginInfoBean != null) {
            CallExecutor.execute(RequestFactory.DEFAULT.build(UrlProvider.pushUrl(), changedStates, CommonParams.defaultParams()), new UploadResultCallback(this));
        }
    }
}
