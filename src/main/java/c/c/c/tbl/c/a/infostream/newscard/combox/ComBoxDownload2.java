/*
 * Builds a vertical LinearLayout that inflates the download-style layout into itself and looks up
 * its download button, app name, publisher, version, privacy, permission, function, creative and
 * mislike views once, in the constructor. Callers fill in the text and attach listeners through
 * the getters, because this class sets no text and no listeners of its own.
 */
package c.c.c.tbl.c.a.infostream.newscard.combox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.sdk.tbl.feed.infostream.R;

public class ComBoxDownload2 extends LinearLayout{
    private final TextView mBtnDownload;   // 下载按钮
    private final TextView mTvAppName;     // app名称
    private final View mDownTvMisLike;
    private final TextView mBtnAppPrivacy;  // app隐私
    private final TextView mBtnAppPermission;  // app权限
    private final TextView mBtnAppFunction;  // app功能
    /**
     * The only view field that is not final, though the shown code assigns it just once, in the
     * constructor.
     */
    private View mCreativeView;
    final TextView mTvAppPublisher;  // 开发者
    final TextView mTvAppVersion;  // 版本

    public ComBoxDownload2(@NonNull Context context) {
        this(context, null);
    }

    public ComBoxDownload2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors all chain down to the four-argument one with null attrs and zero
     * style values, so the view lookup happens in one place.
     */
    public ComBoxDownload2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ComBoxDownload2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout. That is why the findViewById calls below must come after this line and can
        // search this view.
        inflate(context, R.layout.smart_info_combox_download2, this);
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
    /**
     * The publisher and version views are package-private as well as exposed through getters, so
     * code in this package can also reach the fields directly.
     */
    public TextView getTvAppPublisher() {
        return mTvAppPublisher;
    }

    public TextView getTvAppVersion() {
        return mTvAppVersion;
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
    public TextView  getBtnAppPermission() {
        return mBtnAppPermission;
    }
    @NonNull
    public TextView  getBtnAppPrivacy() {
        return mBtnAppPrivacy;
    }
    @NonNull
    public TextView getBtnDownload() {
        return mBtnDownload;
    }
    @NonNull
    public View getBtnMisLike() {
        return mDownTvMisLike;
    }
    public View getCreativeView() {
        return mCreativeView;
    }
}
