/*
 * A vertical LinearLayout that inflates the download-style card layout into itself and finds its
 * child views once, in the constructor. The shorter constructors each pass down to the
 * four-argument one, so inflation and lookup happen exactly once whichever is used. Callers get no
 * data binding here: they fetch the child views through the getters and set text, listeners and
 * visibility on them directly.
 */
package a.a.a.tbl.a.a.infostream.newscard.combox;

import shaded.vendor.sdk.tbl.module.infostream.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 下载样式
 */
public class ComBoxDownload2 extends LinearLayout {

    /**
     * All view fields are filled by findViewById right after inflation, so each refers to a child
     * of this view's own inflated layout.
     */
    private final TextView mBtnDownload;
    private final TextView mTvAppName;
    private View mCreativeView;
    private final View mDownTvMisLike;
    private final TextView mBtnAppPrivacy;
    private final TextView mBtnAppPermission;
    private final TextView mBtnAppFunction;
    final TextView mTvAppPublisher;
    final TextView mTvAppVersion;

    public ComBoxDownload2(Context context) {
        this(context, null);
    }

    public ComBoxDownload2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComBoxDownload2(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ComBoxDownload2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument LinearLayout constructor exists only from API level 21, so every
        // constructor path here depends on that platform level.
        super(context, attrs, defStyleAttr, defStyleRes);

        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's contents as its children, which
        // is why the findViewById calls below can see them.
        LinearLayout.inflate(context, R.layout.smart_info_combox_download2, this);

        mBtnDownload = findViewById(R.id.download);
        mTvAppName = findViewById(R.id.app_name);
        mCreativeView = findViewById(R.id.creativeView);
        mDownTvMisLike = findViewById(R.id.downTvMisLike);

        mBtnAppPrivacy = findViewById(R.id.tvAppPrivacy);
        mBtnAppPermission = findViewById(R.id.tvAppPermission);
        mBtnAppFunction = findViewById(R.id.tvAppFunction);

        mTvAppPublisher = findViewById(R.id.tvAppPublisher);
        mTvAppVersion = findViewById(R.id.tvAppVersion);
    }

    @NonNull
    public TextView geTvAppName() {
        return mTvAppName;
    }

    @NonNull
    public TextView getBtnAppFunction() {
        return mBtnAppFunction;
    }

    @NonNull
    public TextView getBtnAppPermission() {
        return mBtnAppPermission;
    }

    @NonNull
    public TextView getBtnAppPrivacy() {
        return mBtnAppPrivacy;
    }

    @NonNull
    public TextView getBtnDownload() {
        return mBtnDownload;
    }

    /**
     * 获取“不喜欢”按钮
     */
    @NonNull
    public View getBtnMisLike() {
        return mDownTvMisLike;
    }

    public View getCreativeView() {
        return mCreativeView;
    }

    public TextView getTvAppPublisher() {
        return mTvAppPublisher;
    }

    public TextView getTvAppVersion() {
        return mTvAppVersion;
    }
}
