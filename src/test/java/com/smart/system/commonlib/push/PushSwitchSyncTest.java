/*
 * Sets two push switches through PushManager's switch state manager, uploads the changes to the
 * push server and waits until rainNoti is confirmed remotely. It then checks the JSON body of the
 * last switch request, and reads the stored states back through a new manager seeded with the
 * default switch states.
 */
package com.smart.system.commonlib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.system.commonlib.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushSwitchSyncTest {

    @Test
    public void changedSwitchesReachThePushServerAndAreStoredAsConfirmed() throws Exception {
        StandInServer server = StandInServer.shared();
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
        PushOptionsSwitchStateManager manager = PushManager.getInstance().getSwitchStateManager();

        manager.setSwitchState("rainNoti", true);
        manager.setSwitchState("newsEnabled", false);
        manager.uploadChangedStates("test");
        // Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper each time so the
        // upload's result can mark rainNoti confirmed.
        for (int i = 0; i < 250 && !manager.isRemoteEnabled("rainNoti"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        StandInServer.Request upload = null;
        // Keeps the last matching request, so an earlier upload from another test does not take
        // its place.
        for (StandInServer.Request request : server.received()) {
            if (request.path.equals("/api/push/user/switch.do")) {
                upload = request;
            }
        }
        JsonObject sent = JsonParser.parseString(upload.body).getAsJsonObject();
        assertEquals(1, sent.get("rainNoti").getAsInt());
        // weatherEnabled is expected as 1 although this test never set it.
        assertEquals(1, sent.get("weatherEnabled").getAsInt());
        // off by the user and never confirmed on: nothing to send
        assertFalse(sent.has("newsEnabled"));
        assertFalse(sent.has("snowNoti"));

        // A fresh manager must see rainNoti both enabled and remotely confirmed, and newsEnabled
        // still off.
        PushOptionsSwitchStateManager readBack = new PushOptionsSwitchStateManager();
        readBack.setDefaultStates(PushOptionsSwitchStateManager.DEFAULT_SWITCH_STATES);
        assertTrue(readBack.isRemoteEnabled("rainNoti"));
        assertTrue(readBack.isEnabled("rainNoti"));
        assertFalse(readBack.isEnabled("newsEnabled"));
    }
}
