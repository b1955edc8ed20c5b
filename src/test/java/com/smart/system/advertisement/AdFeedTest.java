/*
 * Tests feed ads for the news slots through JJAdManager, with the same setup as the other ad
 * tests. The shared listener marks every delivered view and data item as shown on screen and
 * collects them in views and datas. Its removeView takes a view out again, which the
 * not-interested test relies on. findText walks a view tree to read the text an express ad
 * rendered. Two tests build TTFeedAd objects by hand to check how the helpers classify ads without
 * images.
 */
package com.smart.system.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.smart.system.advertisement.TTADPackage.view.TTExpressAdView;
import com.smart.system.advertisement.TTADPackage.view.TTFeedAdView;
import com.smart.system.advertisement.TTGroMorePackage.view.TTFeedAdHelper;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.commonlib.AppContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** Feed ads for the news list: preloaded, handed over as views or as data the app lays out, and removed on "not interested". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdFeedTest {

    /**
     * Receives express ad views; removeView deletes from it, so an empty list shows that a removal
     * reached the listener.
     */
    private final List<AdBaseView> views = new ArrayList<>();
    /**
     * Receives self-render ad data, from which the tests read titles, image URLs and the partner
     * ad.
     */
    private final List<AdBaseData> datas = new ArrayList<>();
    private Activity activity;

    private final JJAdManager.ADNativeUnifiedListener listener = new JJAdManager.ADNativeUnifiedListener() {
        // The views-only callback forwards with an empty data list, so both callbacks share one
        // path.
        public void loadAdSuccess(List<AdBaseView> adViews) { loadAdSuccess(new ArrayList<>(), adViews); }
        public void loadAdSuccess(List<AdBaseData> adDatas, List<AdBaseView> adViews) {
            // As the news list does: what it takes is on screen.
            adDatas.forEach(data -> data.setShowedOnScreen(true));
            adViews.forEach(view -> view.setShowedOnScreen(true));
            datas.addAll(adDatas);
            views.addAll(adViews);
        }
        public void removeView(AdBaseView view) { views.remove(view); }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().setSmartLibsAppID("test").setNeedReqServerConfig(false).build());
        JJAdManager.getInstance().initConfigData(app, StandInServer.data("ads-spotlist.json"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Depth-first, pre-order search: returns the view itself if it is a TextView, else the first
     * TextView found among its children in order, or null when there is none.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void preloadedExpressAdIsHandedToTheListAndRemovedOnNotInterested() {
        List<Boolean> preloaded = new ArrayList<>();
        // The preload is started before the direct request for the same slot, and its result is
        // gathered in preloaded.
        JJAdManager.getInstance().preLoadFeedAd(activity.getApplicationContext(), "news", "ad_feed", 1,
                preloaded::add, new AdPosition.Builder().build());
        JJAdManager.getInstance().getFeedAdView(activity, "news", "ad_feed", 1, true, listener, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();

        // ad_feed's cache switch is off, so the preload loads nothing and says so.
        assertEquals(List.of(false), preloaded);
        assertEquals(1, views.size());
        TTExpressAdView adView = (TTExpressAdView) views.get(0);
        FrameLayout list = new FrameLayout(activity);
        activity.setContentView(list);
        // The ad view is put into the activity's content and the looper is run so it can render
        // before its text is read.
        list.addView(adView);
        ShadowLooper.idleMainLooper();
        TextView ad = findText(adView);
        // The text shown carries the source's si 946200001, which ties the view to the ad_feed
        // entry in the slot list.
        assertTrue(ad.getText().toString().contains("946200001"));

        List<String> removed = new ArrayList<>();
        adView.setFeedViewOperateListener(() -> removed.add("removed"));
        // A long click on the ad's text opens the not-interested flow. If a dialog is showing, its
        // first reason is picked. Either way the operate listener must run once and the view must
        // leave views.
        ad.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            ListView reasons = dialog.findViewById(R.id.lv_dislike_custom);
            reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("removed"), removed);
        assertTrue(views.isEmpty());
    }

    @Test
    public void preloadOfASerialGroupThatLoadsNothingEndsAsNotPreloaded() throws Exception {
        JSONObject config = new JSONObject(StandInServer.data("ads-spotlist.json"));
        // Adds a serial group whose only source has a nofill_ id to the parsed slot list, then
        // reparses the whole list so the other slots stay.
        config.getJSONArray("data").put(new JSONObject("{\"i\":\"ad_feed_serial\",\"t\":3,\"ploy\":2,\"sourceArr\":"
                + "[{\"si\":\"nofill_946200009\",\"i\":\"TT\",\"t\":2,\"at\":1,\"priority\":1}]}"));
        AdConfigHelper.parseConfig(config.toString());
        List<Boolean> preloaded = new ArrayList<>();
        JJAdManager.getInstance().preLoadFeedAd(activity.getApplicationContext(), "news", "ad_feed_serial", 1,
                preloaded::add, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(false), preloaded);
    }

    @Test
    public void selfRenderAdComesAsDataWithTheAdsTexts() {
        JJAdManager.getInstance().getFeedAdView(activity, "news", "ad_feed_native", 1, false, listener, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();

        assertEquals(1, datas.size());
        assertTrue(datas.get(0).getTitle().contains("946200002"));
        assertTrue(datas.get(0).getAdImageUrl().contains("946200002"));
    }

    @Test
    public void groMoreVideoAdWithoutCoverImageStillGetsItsNetworkName() throws Exception {
        // The three-argument constructor is not public, so it is reached by reflection and made
        // accessible.
        java.lang.reflect.Constructor<TTImage> image = TTImage.class.getDeclaredConstructor(String.class, int.class, int.class);
        image.setAccessible(true);
        TTImage icon = image.newInstance("stand-in://icon", 64, 64);
        // An ad that reports video mode but has no cover image, only a 64 by 64 icon.
        TTFeedAd videoWithoutCover = new TTFeedAd() {
            public int getImageMode() { return TTAdConstant.IMAGE_MODE_VIDEO; }
            public TTImage getVideoCoverImage() { return null; }
            public TTImage getIcon() { return icon; }
        };
        assertEquals("TTGM", TTFeedAdHelper.getPlatformName(videoWithoutCover));
    }

    @Test
    public void textOnlySelfRenderAdIsClassedAsText() {
        JJAdManager.getInstance().getFeedAdView(activity, "news", "ad_feed_native", 1, false, listener, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        // Takes the icon of the loaded self-render ad so the hand-built ad below returns that same
        // icon.
        TTImage icon = ((TTFeedAd) datas.get(0).getPartnerAd()).getIcon();
        // Overrides only getIcon, so the ad has an icon and every other method keeps its inherited
        // behavior.
        TTFeedAd textOnly = new TTFeedAd() {
            @Override
            public TTImage getIcon() { return icon; }
        };

        TTFeedAdView data = new TTFeedAdView();
        // Fills a fresh TTFeedAdView from the icon-only ad with the loaded ad's config; the
        // expected category value is 2.
        data.fillFromTtAd(activity, textOnly, datas.get(0).getmAdConfigData(), "news", null);
        assertEquals(2, data.getCp_ad_category());
    }
}
