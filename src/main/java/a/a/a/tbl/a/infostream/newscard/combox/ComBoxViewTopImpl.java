/*
 * Top variant of the bottom bar: it behaves exactly like the base class but inflates a different
 * layout through getLayoutResId.
 */
package a.a.a.tbl.a.infostream.newscard.combox;

import sdk.shaded.lib.tbl.core.infostream.R;

import android.content.Context;
import android.view.ViewGroup;

public class ComBoxViewTopImpl extends ComBoxViewImpl {

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_top;
    }

    public ComBoxViewTopImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
