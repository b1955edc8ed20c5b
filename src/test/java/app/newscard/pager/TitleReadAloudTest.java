/*
 * Drives one channel pager from app start-up to speech under Robolectric. It initialises the app
 * context, the channel types and the info-stream manager, and turns text reading on both for the
 * host and on the channel's data provider. It then attaches the pager to an activity and runs the
 * main looper until the first card's list holds items. After a fixed-size layout, it finishes the
 * TextToSpeech engine's start-up by hand through its shadow. It then checks the spoken text
 * against the item at adapter position 0.
 */
package app.newscard.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.smart.app.jijia.xin.todayBigLook.AppTestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.PagerView;
import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.newscard.view.NewsCardView;
import com.smart.system.infostream.newscard.view.PullToRefreshRecyclerView;
import com.smart.system.infostream.ui.newspager.NewsCardPagerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;


import app.infostream.news.NewsItemHolder;
import server.StandInServer;

/** With reading turned on by the host, the list reads the title of the card in view aloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleReadAloudTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so the server is up before any feed request the test makes.
        StandInServer.shared();
    }

    @Test
    public void theFocusedCardsTitleIsReadAloud() {
        Application app = RuntimeEnvironment.getApplication();
        // These initialisers run before any view is built, because createChannelPager below goes
        // through ChannelType.getInstance() and the pager reads the reading setting.
        AppContext.init(app, "test");
        ChannelType.init(app);
        InfoStreamManager.getInstance().start(app);
        // Reading is switched on in two places: here for the host, and on the provider passed to
        // createChannelPager.
        SmartInfoStream.getInstance().setSupportReadTxtByAppSetting(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagerView pager = ChannelType.getInstance().createChannelPager(activity, ChannelDataProvider.create()
                .setChannel("65ca7338a221985b7c543d241ef29787").setSupportReadText(true));
        // The view becomes the activity's content before create() and resume(), so the pager
        // starts its lifecycle already attached.
        activity.setContentView(pager.getView());
        pager.create();
        pager.resume();
        NewsCardPagerView pagerView = (NewsCardPagerView) pager.getView();
        // idleUntil gives up silently after 1000 rounds, so if no card arrives the test fails at
        // getCards().get(0) rather than here.
        idleUntil(() -> pagerView.getViewPager().getAdapter().getCount() > 0);
        NewsCardView first = (NewsCardView) ((NewsCardPagerAdapter) pagerView.getViewPager().getAdapter()).getCards().get(0);
        RecyclerView list = ((PullToRefreshRecyclerView) first.findViewById(R.id.pull_refresh_recycler_view)).getSmartInfoRecyclerView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // An exact 1080 by 1900 measure and layout gives the list on-screen children, so a card is
        // in view and findViewHolderForAdapterPosition(0) can return a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1900);

        // The engine exists only once reading starts, so the test waits until the shadow has
        // recorded a TextToSpeech instance.
        idleUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow keeps the init listener instead of calling it, so the test reports SUCCESS
        // itself, which lets the waiting code go on to speak.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idleUntil(() -> shadowOf(engine).getLastSpokenText() != null);
        IBaseNews news = ((NewsItemHolder) list.findViewHolderForAdapterPosition(0)).getItem();
        // startsWith rather than equals allows more text after the title, and the message argument
        // shows the spoken text on failure.
        assertTrue(shadowOf(engine).getLastSpokenText(), shadowOf(engine).getLastSpokenText().startsWith(news.getTitle()));
        assertTrue(news.isHasPlayTitleVoice());
    }
}
