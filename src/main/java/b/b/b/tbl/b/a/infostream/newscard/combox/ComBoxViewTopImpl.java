/*
 * Bottom bar that behaves like the base one but inflates the smart_info_combox_top layout.
 */
package b.b.b.tbl.b.a.infostream.newscard.combox;

import android.content.Context;
import android.view.ViewGroup;

import sdk.news.core.tbl.module.infostream.R;

public class ComBoxViewTopImpl extends ComBoxViewImpl {
    public ComBoxViewTopImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_top;
    }
}
