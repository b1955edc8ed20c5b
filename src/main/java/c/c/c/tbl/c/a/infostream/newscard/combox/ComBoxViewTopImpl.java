/*
 * Keeps all the base behavior and only swaps the inflated layout for smart_info_combox_top, so
 * every base lookup and setter works against that layout's ids.
 */
package c.c.c.tbl.c.a.infostream.newscard.combox;

import android.content.Context;
import android.view.ViewGroup;

import com.app.sdk.tbl.feed.infostream.R;

public class ComBoxViewTopImpl extends ComBoxViewImpl {

    public ComBoxViewTopImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_top;
    }
}
