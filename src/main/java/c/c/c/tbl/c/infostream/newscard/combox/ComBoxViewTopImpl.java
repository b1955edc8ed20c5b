/*
 * A bottom bar identical to the base one except that it inflates the top-style layout.
 */
package c.c.c.tbl.c.infostream.newscard.combox;

import android.content.Context;
import android.view.ViewGroup;

import c.c.c.tbl.c.infostream.R;

public class ComBoxViewTopImpl extends ComBoxViewImpl {
    public ComBoxViewTopImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_top;
    }
}
