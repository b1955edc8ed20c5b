/*
 * Fetches the nav config synchronously through CallExecutor, passing the client info and the
 * default common parameters. It checks the decoded answer from the shared server and the package
 * parameter of the request that was sent.
 */
package net.taltatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.google.gson.JsonObject;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.network.JsonResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import model.Result;
import report.ReportResultCode;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavConfigTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
    }

    @Test
    public void configOfThisAppIsFetchedFromTheNavServer() {
        Application app = RuntimeEnvironment.getApplication();
        Result<JsonResult<JsonObject>> result = CallExecutor.execute(
                NavApi.api.fetchNavConfig(CommonUtils2.getClientInfo(app), CommonParams.defaultParams()));

        assertSame(ReportResultCode.SUCCESS, result.getError());
        assertEquals(0, result.getData().getCode());
        // The config served to this app must have cfg.uploadCustomActiveFrequency equal to 3.
        assertEquals(3, result.getData().getData().getAsJsonObject("cfg").get("uploadCustomActiveFrequency").getAsInt());
        // Because execute is synchronous, the last received request is taken to be this fetch.
        StandInServer.Request request = server.received().get(server.received().size() - 1);
        assertEquals(app.getPackageName(), request.params.get("pkg"));
    }
}
