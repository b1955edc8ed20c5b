/*
 * Tests how TransferHelper forwards a deeplink to a new activity. In one case the link comes from
 * the launching intent's extras on create; in the other it comes from a value parked in
 * EventReporter on a new intent. Each test inspects the next intent the activity started, as
 * recorded by Robolectric.
 */
package transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.smart.system.commonlib.EventReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferHelperTest {

    @Test
    public void transferredDeeplinkOpensInThisAppWithItsExtras() {
        Bundle extras = new Bundle();
        extras.putString("from", "widget");
        // The link travels as a string under transfer_deeplink, and the extras to forward travel
        // as a Bundle under transfer_extras.
        Intent intent = new Intent()
                .putExtra("transfer_deeplink", "smartsdk/smartinfo/detail?id=7")
                .putExtra("transfer_extras", extras);
        Activity activity = Robolectric.buildActivity(Activity.class, intent).create().get();

        assertTrue(new TransferHelper().handleOnCreate(activity));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("smartsdk/smartinfo/detail?id=7"), started.getData());
        // This link is confined to this app's package, which is why it opens here.
        assertEquals(activity.getPackageName(), started.getPackage());
        // The Bundle's entries come back as top-level extras of the started intent.
        assertEquals("widget", started.getStringExtra("from"));
    }

    @Test
    public void deeplinkParkedByTheSenderIsTakenOnceWhenTheIntentHasNone() {
        EventReporter.getInstance().put("transfer_deeplink", "https://news.example/a?id=9");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        assertTrue(new TransferHelper().handleOnNewIntent(activity, new Intent()));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://news.example/a?id=9"), started.getData());
        // This https link gets no package, so any app that handles it may open it.
        assertNull(started.getPackage());
        // Handling removes the parked link, so a second new intent would not reopen it.
        assertNull(EventReporter.getInstance().get("transfer_deeplink"));
    }
}
