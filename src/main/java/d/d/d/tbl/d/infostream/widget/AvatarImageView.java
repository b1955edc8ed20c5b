/*
 * Circular avatar view that receives bitmaps from an image loader through the BitmapDisplayView
 * callbacks. The loader reads the target path from getImagePath and size hints from the fixed
 * width and height getters, then calls displayCorrectBitmap, displayFailBitmap or
 * displayDefaultBitmap. mPlayingImagePath records which path is currently shown, so a repeated
 * delivery for the same path is skipped.
 */
package d.d.d.tbl.d.infostream.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import d.d.d.tbl.d.infostream.listimageloader.BitmapDisplayView;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressLint("AppCompatCustomView")
public class AvatarImageView extends CircleImageView implements BitmapDisplayView {
    private String TAG = "AvatarImageView";
    @Nullable
    private String mImagePath;
    /**
     * Path whose bitmap is on screen now; it becomes "" whenever the grey placeholder is shown, so
     * the next bitmap for any non-null path is accepted.
     */
    private String mPlayingImagePath;
    /**
     * Handed back unchanged to the loader, and 0 until setFixdWidth is called; the same holds for
     * the height.
     */
    private int mFixedWidth;
    private int mFixedHeight;
    private ColorDrawable mDefDrawable;
    private boolean useAnim = true;

    public AvatarImageView(Context context) {
        super(context);
        mDefDrawable = new ColorDrawable(0xff999999);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPlayingImagePath = "";
        mDefDrawable = new ColorDrawable(0xff999999);
    }

    public void setUseAnim(boolean useAnim) {
        this.useAnim = useAnim;
    }

    @Override
    public int getFixedWidth() {
        return mFixedWidth;
    }

    @Override
    public int getFixedHeight() {
        return mFixedHeight;
    }

    public void setFixdWidth(int fixedWidth) {
        mFixedWidth = fixedWidth;
    }

    public void setFixdHeight(int fixedHeight) {
        mFixedHeight = fixedHeight;
    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        // Example: with path "a" already showing, a second bitmap for "a" is ignored; after
        // displayDefaultBitmap resets the shown path to "", a bitmap for "a" is set again.
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)) {
            setImageBitmap(bitmap);
            mPlayingImagePath = mImagePath;
        }
    }

    @Override
    public void displayFailBitmap() {
        // Failure shows the same flat placeholder as the default state and clears
        // mPlayingImagePath.
        setImageDrawable(mDefDrawable);
        mPlayingImagePath = "";
    }

    @Override
    public void displayDefaultBitmap() {
        setImageDrawable(mDefDrawable);
        mPlayingImagePath = "";
    }

    @Override
    public ImageView getDisplayBitmapImageView() {
        return this;
    }

    @Override
    public void setImagePath(String path) {
        mImagePath = path;
    }

    @Override
    public String getImagePath() {
        return mImagePath;
    }

    @Override
    public void loadImgComplete(String imagePath) {

    }
}
