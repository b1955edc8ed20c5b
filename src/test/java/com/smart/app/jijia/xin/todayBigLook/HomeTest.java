package com.smart.app.jijia.xin.todayBigLook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.smart.app.jijia.xin.todayBigLook.activity.MainActivity;
import com.smart.app.jijia.xin.todayBigLook.ui.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home: the main fragment with its channel tabs and settings button; back twice leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.agreed();
    }

    @Test
    public void homeShowsTabsAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("MainFragment");
        assertNotNull(home);
        assertTrue(main.findViewById(R.id.magicIndicator).isShown());
        assertTrue(main.findViewById(R.id.btnSetting).isShown());

        main.onBackPressed();
        assertEquals("再次按返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
