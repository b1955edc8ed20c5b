/*
 * Circular avatar view that the list image loader drives through BitmapDisplayView: a caller sets
 * the image path, then the loader calls one of the display methods. mPlayingImagePath records
 * which path's bitmap is on screen, so a repeated delivery for the same path is skipped. The
 * default and fail callbacks set that record to null, so the next correct bitmap is always drawn.
 * The fixed width and height are plain values that the loader reads back through the getters.
 */
package a.a.a.tbl.a.a.infostream.widget;

import app.sdk.core.tbl.feed.main.infostream.listimageloader.BitmapDisplayView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressLint("AppCompatCustomView")
public class AvatarImageView extends CircleImageView implements BitmapDisplayView {

    private String TAG = "AvatarImageView";
    private boolean useAnim = true;
    @Nullable
    private String mImagePath;
    private String mPlayingImagePath;
    private ColorDrawable mDefDrawable;
    private int mFixedWidth;
    private int mFixedHeight;

    public AvatarImageView(Context context) {
        super(context);
        mPlayingImagePath = "";
        mDefDrawable = new ColorDrawable(0xFF999999);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPlayingImagePath = "";
        mDefDrawable = new ColorDrawable(0xFF999999);
    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        // Draws only when a path is set and it is not the one already shown. For example, with "a"
        // shown, a second callback for "a" does nothing; after setImagePath("b") the new bitmap is
        // set. After a placeholder, the record is null, equals(null) is false, and the bitmap is
        // drawn.
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)) {
            setImageBitmap(bitmap);
            mPlayingImagePath = mImagePath;
        }
    }

    @Override
    public void displayDefaultBitmap() {
        // Default and failure both show the same flat grey placeholder. mPlayingImagePath is
        // cleared here, since no bitmap is shown any more.
        setImageDrawable(mDefDrawable);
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

    /**
     * Stored as given and returned by getFixedHeight; it stays 0 until set.
     */
    public void setFixdHeight(int fixedHeight) {
        this.mFixedHeight = fixedHeight;
    }

    public void setFixdWidth(int fixedWidth) {
        this.mFixedWidth = fixedWidth;
    }


    @Override
    public void loadImgComplete(String path) {
    }

    @Override
    public void setImagePath(String imagePath) {
        this.mImagePath = imagePath;
    }

    public void setUseAnim(boolean use) {
        useAnim = use;
    }
}
