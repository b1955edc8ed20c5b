/*
 * Checks the transfer path of InfoBroadcastReceiver. A pending intent is built from an
 * InfoBroadcastBuilder, and its saved intent is handed to onReceive directly. The receiver is
 * expected to send the broadcast the builder describes. A broadcast type yields a broadcast with
 * the builder's action, target class and extras, while an activity type adds no broadcast.
 */
package com.smart.system.infostream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfoBroadcastReceiverTest {

    @Test
    public void transferIntentIsSentAgainAsTheBroadcastItDescribes() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        // Widget id 7 is put in the extras so they can be compared on the rebroadcast.
        extras.putIntArray("appWidgetIds", new int[]{7});
        InfoBroadcastBuilder builder = new InfoBroadcastBuilder()
                .setType("broadcast")
                .setAction("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE")
                .setTargetClass("com.example.WidgetProvider")
                .setPackage(app.getPackageName())
                .setExtras(extras);

        PendingIntent pending = InfoBroadcastReceiver.createTransferPendingIntent(app, builder);
        // The shadow hands back the intent inside the pending intent, the same one the system
        // would deliver to the receiver.
        Intent transfer = shadowOf(pending).getSavedIntent();
        new InfoBroadcastReceiver().onReceive(app, transfer);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The broadcast onReceive sent is the last one recorded.
        Intent update = sent.get(sent.size() - 1);
        assertEquals("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE", update.getAction());
        assertEquals("com.example.WidgetProvider", update.getComponent().getClassName());
        assertArrayEquals(new int[]{7}, update.getIntArrayExtra("appWidgetIds"));
    }

    @Test
    public void transferOfAnotherTypeSendsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        InfoBroadcastBuilder builder = new InfoBroadcastBuilder().setType("activity").setAction("x.ACTION")
                .setClassName("com.example.Target").setPackageName(app.getPackageName());
        // The count is taken before, so the check is that onReceive added none, whatever had
        // already been sent.
        int before = shadowOf(app).getBroadcastIntents().size();

        new InfoBroadcastReceiver().onReceive(app,
                shadowOf(InfoBroadcastReceiver.createTransferPendingIntent(app, builder)).getSavedIntent());

        assertTrue(shadowOf(app).getBroadcastIntents().size() == before);
    }
}
