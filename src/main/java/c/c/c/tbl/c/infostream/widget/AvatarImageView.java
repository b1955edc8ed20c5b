/*
 * Circular avatar view that a list image loader drives through the BitmapDisplayView callbacks.
 * The loader records the wanted path with setImagePath, then calls displayDefaultBitmap,
 * displayFailBitmap or displayCorrectBitmap. A bitmap is applied only when the recorded path
 * differs from the path already on screen, so delivering the same path again causes no redraw.
 * Default and fail display show a grey color and reset the shown path to "", so the next good
 * bitmap is always applied.
 */
package c.c.c.tbl.c.infostream.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import c.c.c.tbl.c.infostream.listimageloader.BitmapDisplayView;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressLint("AppCompatCustomView")
public class AvatarImageView extends CircleImageView implements BitmapDisplayView {

    private String TAG = "AvatarImageView";

    /**
     * Path whose bitmap is on screen now; it becomes "" after a default or fail display.
     */
    private String mPlayingImagePath;
    @Nullable private String mImagePath;
    private ColorDrawable mDefDrawable;
    private boolean useAnim = true;
    private int mFixedWidth;
    private int mFixedHeight;

    public AvatarImageView(Context context) {
        super(context);
        mDefDrawable = new ColorDrawable(Color.parseColor("#999999"));
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPlayingImagePath = "";
        mDefDrawable = new ColorDrawable(Color.parseColor("#999999"));
    }

    @Override
    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    @Override
    public String getImagePath() {
        return mImagePath;
    }

    @Override
    public void displayDefaultBitmap() {
        setImageDrawable(mDefDrawable);
        mPlayingImagePath = "";
    }

    @Override
    public void displayFailBitmap() {
        setImageDrawable(mDefDrawable);
        mPlayingImagePath = "";
    }

    @Override
    public void loadImgComplete(String imagePath) {

    }

    /**
     * Example: shown "a" and recorded "a" leaves the view unchanged. Recorded "b" sets the bitmap
     * and makes "b" the shown path. With no recorded path nothing happens.
     */
    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        if (mImagePath == null)
            return;

        if (!mImagePath.equals(mPlayingImagePath)) {
            setImageBitmap(bitmap);
            mPlayingImagePath = mImagePath;
        }
    }

    public void setUseAnim(boolean useAnim) {
        this.useAnim = useAnim;
    }

    /**
     * The fixed size values are only stored here and returned by getFixedWidth and getFixedHeight.
     */
    public void setFixdWidth(int width) {
        this.mFixedWidth = width;
    }

    public void setFixdHeight(int height) {
        this.mFixedHeight = height;
    }

    @Override
    public ImageView getDisplayBitmapImageView() {
        return this;
    }

    @Override
    public int getFixedWidth() {
        return mFixedWidth;
    }

    @Override
    public int getFixedHeight() {
        return mFixedHeight;
    }
}
