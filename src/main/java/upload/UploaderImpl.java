/*
 * Sends a signed report for a unique id and turns the response into an UploadResult. Each public
 * upload picks a scene code and calls doUpload, which builds the body, signs it with one shared
 * timestamp and runs the request synchronously.
 */
package upload;

import androidx.annotation.IntRange;
import androidx.annotation.WorkerThread;

import com.smart.system.commonlib.network.JsonResult;

import net.taltatia.CallExecutor;
import net.taltatia.CommonParams;
import net.taltatia.NavApi;

import util.AppLogger;

import model.Result;

import active.UniqueId;

import report.ReportResultCode;

import report.UploadBodyBuilder;

import util.SignUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploaderImpl implements Uploader{
    @WorkerThread
    private UploadResult doUpload(UniqueId uniqueId, int scene) {
        long timestamp = System.currentTimeMillis();
        String body = UploadBodyBuilder.build(scene, uniqueId, timestamp);

        AppLogger.log("UploadBehaviorJiJiaImpl", "body:%s", body);

        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), body);

        Map<String, String> headers = new HashMap<>();
        // Signs the body text followed by the timestamp, then lowercases the result.
        headers.put("signature", SignUtils.sign(body + timestamp).toLowerCase());
        headers.put("timestamp", String.valueOf(timestamp));

        // 扩展公参
        Map<String, String> commonParams = CommonParams.buildParamsAt(timestamp, null);
        final Result result = CallExecutor.execute(NavApi.api.transformData(headers, requestBody, commonParams));
        JsonResult data = (JsonResult) result.getData();

        // Success needs an OK code, non-null data and a successful JSON result. An OK code with an
        // unsuccessful body still yields false, with error OK.
        if (result.getError() == ReportResultCode.OK && data != null && data.isSuccessful()) {
            return new UploadResult(true, result.getError());
        }

        return  new UploadResult(false, result.getError());
    }

    private int toReportCode(@IntRange(from = 1, to = 7) int scene) {
        // Shifts scenes 1 to 7 up by one, e.g. scene 3 sends code 4; any other value sends 0.
        switch (scene) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            default:
                return 0;
        }
    }

    @Override
    public UploadResult uploadLaunch(UniqueId uniqueId) {
        // Launch reports code 101 and uploadDefault reports 1, both outside the 2 to 8 that scenes
        // map to.
        return doUpload(uniqueId, 101);
    }

    @Override
    public boolean isAfterCutoff(long deadline) {
        return deadline >= 10000001;
    }

    @Override
    public UploadResult uploadWithScene(@IntRange(from = 1, to = 7) int scene, UniqueId uniqueId) {
        final int code = toReportCode(scene);
        return doUpload(uniqueId, code);
    }

    @Override
    public UploadResult uploadDefault(UniqueId uniqueId) {
        return doUpload(uniqueId, 1);
    }
}
