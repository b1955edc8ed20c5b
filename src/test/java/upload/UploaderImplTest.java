/*
 * Calls UploaderImpl synchronously against the shared server. It then reads the JSON body of the
 * last request received, which lastUpload first requires to have gone to /api/nav/transform/data.
 */
package upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.system.commonlib.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import active.UniqueId;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploaderImplTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
    }

    private JsonObject lastUpload() {
        List<StandInServer.Request> received = server.received();
        // Taking the last request assumes the upload was the most recent one; with no requests,
        // get throws.
        StandInServer.Request request = received.get(received.size() - 1);
        assertEquals("/api/nav/transform/data", request.path);
        return JsonParser.parseString(request.body).getAsJsonObject();
    }

    @Test
    public void nextDayUploadIsRecordedWithItsSceneAndTheDeviceId() {
        UniqueId id = new UniqueId();
        id.oaid = "oaid-1";

        // The scene argument 3 goes in here, and the body below must record scene 4.
        UploadResult result = new UploaderImpl().uploadWithScene(3, id);

        assertTrue(result.success);
        JsonObject body = lastUpload();
        assertEquals(4, body.get("scene").getAsInt());
        assertEquals("oaid-1", body.get("oaid").getAsString());
    }

    @Test
    public void uploadTheServerRefusesIsNoSuccess() {
        // An empty UniqueId is sent on launch; the server's answer to it must not count as
        // success.
        UploadResult result = new UploaderImpl().uploadLaunch(new UniqueId());

        assertFalse(result.success);
        // A launch upload is recorded with scene 101 even though it failed.
        assertEquals(101, lastUpload().get("scene").getAsInt());
    }
}
