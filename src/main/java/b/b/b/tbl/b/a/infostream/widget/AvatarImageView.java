/*
 * Shows a circular avatar that an image loader drives through the BitmapDisplayView callbacks. The
 * caller stores a path and a fixed size, the loader reads them back, and then it calls one of the
 * display methods. The view keeps the path it last drew, so a bitmap is applied only when the
 * requested path has changed. The default and fail states draw a flat color and clear that
 * last-drawn path, so the next bitmap for a non-null path is applied again.
 */
package b.b.b.tbl.b.a.infostream.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import lib.module.core.tbl.sdk.impl.infostream.listimageloader.BitmapDisplayView;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressLint("AppCompatCustomView")
public class AvatarImageView extends CircleImageView implements BitmapDisplayView {
    private String TAG = "AvatarImageView";
    @Nullable
    private String mImagePath;
    /**
     * Returned as is by getFixedHeight; it stays 0 until setFixdHeight is called.
     */
    private int mFixedHeight;
    private int mFixedWidth;
    private boolean useAnim = true;


    private String mPlayingImagePath;
    /**
     * A placeholder of one solid color, shared by the default and fail states.
     */
    private ColorDrawable mDefDrawable;

    public AvatarImageView(Context context) {
        super(context);
        mDefDrawable = new ColorDrawable(0xFF999999);
    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        // A bitmap is dropped while no path is set. Example: path "a" draws once, a second
        // delivery for "a" is skipped, and after setImagePath("b") the next bitmap draws. With the
        // one-argument constructor the last-drawn path starts null, and equals(null) is false, so
        // the first bitmap draws.
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)) {
            setImageBitmap(bitmap);
            mPlayingImagePath = mImagePath;
        }
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets the last-shown path. With the one-argument constructor it
        // stays null.
        mPlayingImagePath = "";
        mDefDrawable = new ColorDrawable(0xFF999999);
    }

    @Override
    public void displayDefaultBitmap() {
        setImageDrawable(mDefDrawable);
        // Clearing the last-drawn path lets the next displayCorrectBitmap draw even if the
        // requested path has not changed.
        mPlayingImagePath = null;
    }

    @Override
    public void displayFailBitmap() {
        setImageDrawable(mDefDrawable);
        mPlayingImagePath = null;
    }

    @Override
    public ImageView getDisplayBitmapImageView() {
        return this;
    }

    @Override
    public int getFixedHeight() {
        return mFixedHeight;
    }

    @Override
    public int getFixedWidth() {
        return mFixedWidth;
    }

    @Override
    public String getImagePath() {
        return mImagePath;
    }

    @Override
    public void loadImgComplete(String filePath) {

    }

    public void setFixdHeight(int fixdHeight) {
        mFixedHeight = fixdHeight;
    }

    public void setFixdWidth(int fixdWidth) {
        mFixedWidth = fixdWidth;
    }

    @Override
    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setUseAnim(boolean useAnim) {
        this.useAnim = useAnim;
    }
}
