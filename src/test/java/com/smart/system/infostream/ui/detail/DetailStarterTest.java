/*
 * Turns a server news bean with a landing intent into a card click through
 * InfoNewsUtils.handleNewsClick and inspects the intent that the application's shadow recorded.
 * The checks cover its action, its data string, the activity the manifest resolves it to, and the
 * news read back through WebDetailIntentHelper or CustomDetailActivityIntentParams. The last test
 * calls the three DetailStarter methods directly with a plain web link and expects each to return
 * false and start nothing.
 */
package com.smart.system.infostream.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.ui.videoDetail.CustomDetailActivityIntentParams;
import com.smart.system.infostream.ui.webDetail.WebDetailIntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.channel.FeedbackOptionBuilder;
import app.channel.InfoNewsUtils;

/**
 * A card click on a server news (dataSource 1) whose landing intent names one of the native detail
 * pages sends that page's action intent; the manifest resolves it to the page, and the page's
 * launch parameters read the news back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailStarterTest {

    /**
     * Every bean shares id n42 and its title, so assertOpens checks the read-back values without
     * being given them; only the landing intent varies.
     */
    private static InfoStreamNewsBean news(String customIntent) {
        InfoStreamNewsBean bean = new InfoStreamNewsBean();
        bean.dataSource = 1;
        bean.customIntent = customIntent;
        bean.setId("n42");
        bean.setTitle("server news 42");
        return bean;
    }

    /**
     * The click runs with the application as its context, so the started intent is taken from the
     * application's shadow; a null result from handleNewsClick means no page opened and fails
     * here.
     */
    private static Intent click(InfoStreamNewsBean bean) {
        Application app = RuntimeEnvironment.getApplication();
        String page = InfoNewsUtils.handleNewsClick(app, new View(app), bean, null, null, null,
                FeedbackOptionBuilder.create());
        assertNotNull("no page opened for " + bean.customIntent, page);
        Intent sent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        return sent;
    }

    /**
     * Checks one landing intent end to end: the intent's data is the landing string itself, the
     * manifest maps the action to activity, and WebDetailIntentHelper recovers id and title from
     * the same intent.
     */
    private static void assertOpens(String customIntent, String action, String activity) {
        InfoStreamNewsBean bean = news(customIntent);
        Intent sent = click(bean);
        assertEquals(action, sent.getAction());
        assertEquals(customIntent, sent.getDataString());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sent, 0);
        assertNotNull("manifest declares no page for " + action, info);
        assertEquals(activity, info.activityInfo.name);
        WebDetailIntentHelper params = new WebDetailIntentHelper(sent);
        assertEquals("n42", params.getNewsBean().getId());
        assertEquals("server news 42", params.getNewsBean().getTitle());
    }

    @Test
    public void cardClickOpensWebNativeDetail() {
        assertOpens("smartapp://smartinfo/webnativedetail?newsId=n42",
                "com.smart.system.infostream.ACTION_NEWS_WEB_NATIVE_DETAIL",
                "com.smart.system.infostream.ui.webNativeDetail.WebNativeDetailActivity");
    }

    @Test
    public void cardClickOpensImageTextDetail() {
        assertOpens("smartapp://smartinfo/imgtxtdetail?newsId=n42",
                "com.smart.system.infostream.ACTION_NEWS_IMGTXT_DETAIL",
                "com.smart.system.infostream.ui.imgTxtDetail.CustomImgTextDetailActivity");
    }

    @Test
    public void cardClickOpensTopic() {
        assertOpens("smartapp://smartinfo/topic?topicId=t1",
                "com.smart.system.infostream.ACTION_NEWS_TOPIC",
                "com.smart.system.infostream.ui.topic.NewsTopicActivity");
    }

    /**
     * A bean with a video URL goes to the custom detail action, and the URL travels with the bean
     * in the intent.
     */
    @Test
    public void videoNewsOpensVideoDetail() {
        InfoStreamNewsBean bean = news("smartapp://smartinfo/customdetail?newsId=n42");
        bean.setVideoUrl("http://127.0.0.1/v.mp4");
        Intent sent = click(bean);
        assertEquals("com.smart.system.infostream.ACTION_NEWS_CUSTOM_DETAIL", sent.getAction());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sent, 0);
        assertEquals("com.smart.system.infostream.ui.videoDetail.CustomDetailActivity", info.activityInfo.name);
        assertEquals("http://127.0.0.1/v.mp4", new WebDetailIntentHelper(sent).getNewsBean().getVideoUrl());
    }

    /**
     * AppContext is initialised first because the expected play URL takes its channel from
     * AppContextHolder.
     */
    @Test
    public void videoPageReadsItsLinkValues() {
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
        // The link carries percent-encoded values, and the assertions expect them read back:
        // v_title as the title, v_play_url with __CH__ replaced by the app channel and __UID__ by
        // nothing, and list_ad_pos as the list 3, 8.
        InfoStreamNewsBean bean = news("smartapp://smartinfo/customdetail?v_title=%E8%A7%86%E9%A2%91"
                + "&v_play_url=http%3A%2F%2F127.0.0.1%2Fv.mp4%3Fch%3D__CH__%26uid%3D__UID__&list_ad_pos=%5B3%2C8%5D");
        // The bean's own video URL differs, so the check shows that v_play_url from the link
        // replaces it.
        bean.setVideoUrl("http://127.0.0.1/old.mp4");
        CustomDetailActivityIntentParams params = new CustomDetailActivityIntentParams(click(bean));
        assertEquals("视频", params.getBaseNews().getTitle());
        assertEquals("http://127.0.0.1/v.mp4?ch=" + AppContextHolder.getInstance().getChannel() + "&uid=",
                params.getBaseNews().getVideoUrl());
        assertEquals(Arrays.asList(3, 8), params.getListAdPos());
    }

    @Test
    public void otherLandingIntentsOpenNoNativePage() {
        // An https link names none of the native pages, so all three starters are expected to
        // return false and record no intent.
        InfoStreamNewsBean bean = news("https://example.invalid/article");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(false, DetailStarter.startWebNativeDetail(app, "home", "c", bean, "0", null, null));
        assertEquals(false, DetailStarter.startImgTxtDetail(app, "home", "c", bean, null, null));
        assertEquals(false, DetailStarter.startTopicActivity(app, "home", "c", bean, null, null));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
