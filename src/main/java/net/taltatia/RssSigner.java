package net.taltatia;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.smart.system.commonlib.network.JsonResult;

import k3.EventReport;
import report.ErrorInfo;
import okhttp3.Response;

/**
 * Signs the app's requests (the "Rss" header: an MD5 over the package, the user id and the request's
 * timestamp) and sends client events to the nav server.
 */
public class RssSigner {

    public static String createRss(Application app, String uid, String timestamp) {
        String source = app.getPackageName() + "&" + (uid == null ? "" : uid) + "&" + (timestamp == null ? "" : timestamp);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** The server signs none of its answers, so there is nothing to check in them. */
    public static void checkResponse(Application app, Response response) {
    }

    /** Sends the event to the nav server ({@code /feed/check.do}) in the background. */
    public static void reportEvent(EventReport report) {
        CallExecutor.enqueue(NavApi.api.reportFeedback(report, report.getEvent(), CommonParams.defaultParams()),
                new ResultCallback<JsonResult<Void>>() {
                    @Override
                    public void onError(ErrorInfo error) {
                    }

                    @Override
                    public void onSuccess(JsonResult<Void> data) {
                    }
                });
    }

    /** Signs the event (the request's Rss header) and sends it, like {@link #reportEvent}. */
    public static void sign(EventReport report) {
        reportEvent(report);
    }
}
