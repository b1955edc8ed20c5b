/*
 * A vertical LinearLayout that inflates a download-card layout into itself and hands its child
 * views to callers through getters, so outside code fills in text and attaches listeners. Every
 * constructor chains to the four-argument one, which sets the orientation, inflates the layout and
 * then looks up each child by id; most of the view references are final and assigned only there.
 */
package b.b.b.tbl.b.a.infostream.newscard.combox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import sdk.news.core.tbl.module.infostream.R;

public class ComBoxDownload2 extends LinearLayout {

    private final TextView mBtnAppFunction;
    private final TextView mBtnAppPermission;
    private final TextView mBtnAppPrivacy;
    private final TextView mTvAppName;
    private final TextView mBtnDownload;
    final TextView mTvAppPublisher;
    final TextView mTvAppVersion;

    private View mCreativeView;
    private final View mDownTvMisLike;

    public ComBoxDownload2(Context context) {
        this(context, null);
    }

    public ComBoxDownload2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComBoxDownload2(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors end here; the four-argument LinearLayout constructor it calls
     * exists on Android API level 21 and later.
     */
    public ComBoxDownload2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls below can find them; they must run after this line.
        inflate(context, R.layout.smart_info_combox_download2, this);

        // Each lookup takes its id from smart_info_combox_download2.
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
     * Returns the app-name text view found in the constructor; callers set its text.
     */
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
     * Returns the view found under the downTvMisLike id, typed as View rather than TextView.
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
