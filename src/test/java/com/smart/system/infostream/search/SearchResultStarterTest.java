/*
 * Calls SearchResultStarter.start on the application and reads the started intent from the
 * application's shadow. It checks the word and the scene extras, then resolves the intent through
 * the package manager, so the test passes only if the manifest declares an activity that this
 * intent reaches. The final 1 passed to start is not checked.
 */
package com.smart.system.infostream.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.smart.system.commonlib.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A search from the search home opens the manifest's results page with the word and where it came from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultStarterTest {

    @Test
    public void searchOpensTheResultsPageWithTheWord() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        SearchResultStarter.start(app, "芯片", "home_search_box", 1);

        Intent sent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals("芯片", sent.getStringExtra("title"));
        assertEquals("home_search_box", sent.getStringExtra("scene"));
        // resolveActivity with flags 0 returns null when no declared activity matches.
        ResolveInfo info = app.getPackageManager().resolveActivity(sent, 0);
        assertNotNull("the manifest declares no results page", info);
        assertEquals("com.smart.system.infostream.search.SearchResultActivity", info.activityInfo.name);
    }
}
