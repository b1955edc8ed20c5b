/*
 * Checks that ThrottledClickListener drops a repeat click on the same view within 800 ms, while
 * each view keeps its own timing.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThrottledClickListenerTest {

    @Test
    public void cardClicksWithin800msOfTheLastOnTheSameViewAreDropped() {
        Application app = RuntimeEnvironment.getApplication();
        View card = new View(app);
        View other = new View(app);
        List<View> clicks = new ArrayList<>();
        card.setOnClickListener(new ThrottledClickListener(clicks::add));
        other.setOnClickListener(new ThrottledClickListener(clicks::add));

        card.performClick();
        // At exactly 800 ms the next click on card is still dropped, while the first click on
        // other passes, so two clicks are recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        card.performClick();
        other.performClick();
        assertEquals(2, clicks.size());

        // One more millisecond makes 801 ms since card's first click, so this click passes and
        // becomes the third recorded one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        card.performClick();
        assertEquals(3, clicks.size());
        assertEquals(card, clicks.get(2));
    }
}
