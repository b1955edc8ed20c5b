/*
 * Behaves exactly like the base footer but inflates the top-variant layout.
 */
package b.b.b.tbl.b.infostream.newscard.combox;

import android.content.Context;
import android.view.ViewGroup;

import app.module.sdk.tbl.feed.infostream.R;

/**
 * description : 资讯流信息流卡片底部静态布局
 */
public class ComBoxViewTopImpl extends ComBoxViewImpl {

    public ComBoxViewTopImpl(Context context, ViewGroup combox) {
        super(context, combox);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_top;
    }
}
