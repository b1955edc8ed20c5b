/*
 * Checks that AppConfigCache.loadConfig fetches the config from the server, reports it through its
 * callback with BaseDataCache.LOADED, exposes it through getCurrentCfg, and stores it as JSON
 * under the "ser_cfg" preference. The callback is reached through the main looper, so the test
 * alternates idling it with short sleeps until a code arrives.
 */
package com.smart.app.jijia.xin.todayBigLook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.smart.app.jijia.xin.todayBigLook.network.resp.CfgGetResponse;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.data.BaseDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.startup.PrefsHelper;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigCacheTest {

    @Test
    public void configIsFetchedFromTheNavServerAndKeptForTheNextStart() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        // Every code the callback receives is collected, so the final check catches both no
        // callback and a repeated one.
        List<Integer> codes = new ArrayList<>();

        AppConfigCache.getInstance().loadConfig(app, false, new AppConfigCache.ConfigCallback() {
            @Override
            public void onConfigLoaded(CfgGetResponse cfg, int code) {
                codes.add(code);
            }
        });
        // At most 250 rounds of idling plus 20 ms sleeps, about 5 s in all; the loop stops as soon
        // as the first code is recorded.
        for (int i = 0; i < 250 && codes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // List.of(LOADED) matches only when exactly one callback arrived and it carried LOADED.
        assertEquals(List.of(BaseDataCache.LOADED), codes);
        CfgGetResponse.Cfg cfg = AppConfigCache.getCurrentCfg();
        assertEquals(3, cfg.getUploadCustomActiveFrequency());
        assertEquals(2, cfg.getBalls().size());
        // The stored copy is read back raw: its "cfg" object must carry the same
        // uploadCustomActiveFrequency of 3 as the parsed config, so the next start sees the same
        // values.
        String cached = PrefsHelper.getString("ser_cfg", null);
        assertEquals(3, JsonParser.parseString(cached).getAsJsonObject().getAsJsonObject("cfg")
                .get("uploadCustomActiveFrequency").getAsInt());
    }
}
