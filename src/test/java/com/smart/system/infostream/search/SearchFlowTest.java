package com.smart.system.infostream.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.R;
import com.smart.system.infostream.search.data.SearchSettings;
import com.smart.system.infostream.search.view.SearchBoxView3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** Search box -> search home -> a typed word -> the results page gets the word; the word joins the history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchFlowTest {

    @Test
    public void searchBoxOpensHomeAndATypedWordOpensTheResults() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        ChannelType.setPrivacyAccepted(true);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SearchBoxView3 box = new SearchBoxView3(page, null);
        box.performClick();
        ShadowLooper.idleMainLooper();
        Intent toHome = Shadows.shadowOf(page).getNextStartedActivity();
        assertNotNull(toHome);
        assertEquals(SearchHomeActivity.class.getName(), toHome.getComponent().getClassName());

        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class, toHome).setup().get();
        EditText input = home.findViewById(R.id.editSearch);
        input.setText("芯片");
        home.findViewById(R.id.tvSearch).performClick();
        Intent toResults = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(toResults);
        assertEquals("com.smart.system.infostream.search.SearchResultActivity", toResults.getComponent().getClassName());
        assertEquals("芯片", toResults.getStringExtra("title"));
        assertEquals("input_word", toResults.getStringExtra("scene"));
        assertTrue(SearchSettings.getInstance().getHistoryWords().contains("芯片"));
    }
}
