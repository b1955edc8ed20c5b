/*
 * Checks that constructing a TwoImgVideoHolder applies the card config's item padding to the root
 * of the inflated two-image layout.
 */
package app.infostream.news;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.databinding.SmartInfoNews2ImgBinding;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.MultiChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.channel.CardConfigBuilder;

/** A two-image video card is padded as its card config says, like every other card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwoImgVideoHolderTest {

    @Test
    public void theCardTakesTheItemPaddingOfItsCardConfig() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        // Four distinct values catch a swap of sides, for example left with right.
        CardConfigBuilder cardConfig = CardConfigBuilder.create().setItemPadding(new Rect(1, 2, 3, 4));
        // attachToRoot false leaves the view detached; the parent only supplies layout params for
        // the inflation.
        SmartInfoNews2ImgBinding binding = SmartInfoNews2ImgBinding.inflate(LayoutInflater.from(app), new FrameLayout(app), false);

        // Only the constructor runs here; no bind call happens before the padding is read.
        new TwoImgVideoHolder(app, binding, new MultiChannel(new ChannelBean(), true), cardConfig);

        View root = binding.getRoot();
        // Compared as Rects, so a mismatch shows all four sides at once.
        assertEquals(new Rect(1, 2, 3, 4), new Rect(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom()));
    }
}
