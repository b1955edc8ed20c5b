package app.infostream.news;

import android.content.res.Resources;
import android.graphics.Rect;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.R;

/**
 * The list video's full-screen mode (0 none, 1 full screen, 2 full screen with its button
 * reported and a first-time tip) and the cards' inner padding.
 */
public class ScreenUtil {
    private static final ScreenUtil INSTANCE = new ScreenUtil();
    private int fullscreenMode = 1;

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    public int getFullscreenMode() {
        return fullscreenMode;
    }

    public static Rect getItemPadding() {
        Resources res = AppContext.getContext().getResources();
        int h = res.getDimensionPixelSize(R.dimen.smart_info_card_item_paddingStartOrEnd);
        int v = res.getDimensionPixelSize(R.dimen.smart_info_card_item_paddingTopOrBottom);
        return new Rect(h, v, h, v);
    }
}
