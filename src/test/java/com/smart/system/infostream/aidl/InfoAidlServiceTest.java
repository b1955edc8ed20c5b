/*
 * Checks the data service another process binds to for news widget data. After privacy acceptance,
 * the widget position and a login are set up, the test binds InfoAidlService and wraps the binder
 * with InfoAIDLInterface.Stub.asInterface. It then sends named calls with JSON arguments. The
 * getData call runs on its own thread while the test keeps idling the main looper, and its answer
 * must be a JSON array of two news items with titles.
 */
package com.smart.system.infostream.aidl;

import com.smart.app.jijia.xin.todayBigLook.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoGlobalSettings;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;

/** Another process asks the bound service for the news widget's data and gets the server's news as JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfoAidlServiceTest {

    @Test
    public void getDataAnswersTheWidgetNewsFromTheServer() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        ChannelType.setPrivacyAccepted(true);
        InfoGlobalSettings.get().setNewsWidgetPosId("news_widget");
        AppTestSupport.loginFirst();

        // onBind is called directly on a Robolectric-built service; asInterface on a binder from
        // the same process returns the local stub, so calls run in this process.
        InfoAIDLInterface service = InfoAIDLInterface.Stub.asInterface(
                Robolectric.buildService(InfoAidlService.class).create().get().onBind(new Intent()));
        assertEquals("true", service.call("NewsWidgetManager_isUserAlreadyConfirm", null));

        AtomicReference<String> answer = new AtomicReference<>();
        // getData runs off the test thread so the test thread stays free to idle the main looper
        // while the call is in progress.
        Thread binderThread = new Thread(() -> {
            try {
                // Asks for 2 items for widget 7 with none excluded; 2 is the length checked below.
                answer.set(service.call("NewsWidgetManager_getData", "{\"appWidgetId\":7,\"size\":2,\"exclusionNewsIds\":[]}"));
            } catch (Exception e) {
                // A failure is kept as text, so the JSON parse below fails and shows the exception
                // instead of the answer staying empty.
                answer.set("error " + e);
            }
        });
        binderThread.start();
        // Idles the main looper, then waits up to 20 ms for the thread, repeating until it ends;
        // there is no overall time limit.
        while (binderThread.isAlive()) {
            ShadowLooper.idleMainLooper();
            binderThread.join(20);
        }
        assertNotNull(answer.get());
        JSONArray news = new JSONArray(answer.get());
        assertEquals(2, news.length());
        assertFalse(news.getJSONObject(0).getJSONObject("news").optString("title").isEmpty());
    }
}
