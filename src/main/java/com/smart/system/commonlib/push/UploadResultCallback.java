/*
 * Handles the switch-state upload response: on success the sent values are merged into the
 * manager's cached remote map and saved, so the next comparison in uploadChangedStates treats them
 * as in sync. On error the remote map is left unchanged, so the same keys differ again next time.
 * Both paths show a toast only while logging is enabled.
 */
package com.smart.system.commonlib.push;

import android.widget.Toast;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.network.JsonResult;

import util.AppLogger;
import net.taltatia.ResultCallback;
import report.ErrorInfo;

class UploadResultCallback extends ResultCallback<JsonResult<Void>> {
    final SwitchStateUploadCallback outer;

    UploadResultCallback(SwitchStateUploadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        if (AppLogger.enabled) Toast.makeText(AppContext.getContext(), "上传失败 " + outer.changedStates, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(JsonResult<Void> result) {
        outer.remoteStates.putAll(outer.changedStates);
        //成功的时候保存
        outer.manager.saveRemoteStates();
        if (AppLogger.enabled) Toast.makeText(AppContext.getContext(), "上传成功 " + outer.changedStates, Toast.LENGTH_LONG).show();
    }
}
