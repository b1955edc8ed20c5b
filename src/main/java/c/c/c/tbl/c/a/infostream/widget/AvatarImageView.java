/*
 * Shows avatar bitmaps in a circular image view driven by an image loader through the
 * BitmapDisplayView callbacks. The caller sets the image path and fixed size, the loader reads
 * them back through the getters, then calls one of the display methods. mPlayingImagePath records
 * which path is on screen, so a repeated delivery for the same path is skipped. The default and
 * failure calls reset it to empty, so a later bitmap for the same path is drawn again.
 */
package c.c.c.tbl.c.a.infostream.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.feed.sdk.tbl.lib.core.infostream.listimageloader.BitmapDisplayView;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressLint("AppCompatCustomView")
public class AvatarImageView extends CircleImageView implements BitmapDisplayView {
    private String TAG = "AvatarImageView";
    private int mFixedWidth;
    private int mFixedHeight;
    @Nullable
    private String mImagePath;
    private ColorDrawable mDefDrawable;
    private boolean useAnim = true;
    /**
     * Path whose bitmap is on screen; the empty string means nothing loaded, and both constructors
     * start it empty so that the first non-empty path is drawn.
     */
    private String mPlayingImagePath;

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        // With a null path nothing is drawn. Example: "a.jpg" delivered twice sets the bitmap
        // once, because the second call finds mPlayingImagePath already equal to it.
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)) {
            setImageBitmap(bitmap);
            mPlayingImagePath = mImagePath;
        }
    }

    public AvatarImageView(Context context) {
        super(context);
        mPlayingImagePath = "";
        // One opaque gray drawable per view, reused by both the default and the failure state.
        mDefDrawable = new ColorDrawable(0xff999999);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPlayingImagePath = "";
        mDefDrawable = new ColorDrawable(0xff999999);
    }

    @Override
    public void displayDefaultBitmap() {
        // Default and failure both show the same opaque gray drawable and clear the last shown
        // path.
        setImageDrawable(mDefDrawable);
        mPlayingImagePath = "";
    }

    @Override
    public void displayFailBitmap() {
        setImageDrawable(mDefDrawable);
        mPlayingImagePath = "";
    }

    @Override
    public void loadImgComplete(String path) {

    }

    @Override
    public int getFixedWidth() {
        return mFixedWidth;
    }

    @Override
    public int getFixedHeight() {
        return mFixedHeight;
    }

    @Override
    public ImageView getDisplayBitmapImageView() {
        return this;
    }

    @Override
    public String getImagePath() {
        return mImagePath;
    }

    /**
     * Only stored; the loader reads it through getFixedHeight, and this class does not apply it to
     * its own layout.
     */
    public void setFixdHeight(int fixedHeight) {
        mFixedHeight = fixedHeight;
    }

    public void setFixdWidth(int fixedWidth) {
        mFixedWidth = fixedWidth;
    }

    @Override
    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setUseAnim(boolean useAnim) {
        this.useAnim = useAnim;
    }
}
