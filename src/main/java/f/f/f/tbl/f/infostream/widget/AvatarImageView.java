/*
 * A circular image view that implements BitmapDisplayView, so an image loader can drive it through
 * setImagePath and the display callbacks. It tracks the path whose bitmap is currently shown in
 * mPlayingImagePath, and displayCorrectBitmap skips redrawing that same path, avoiding flicker
 * when a recycled row is rebound while scrolling. The default and failure callbacks show a flat
 * grey drawable and clear the tracked path so the next real bitmap is applied.
 */
package f.f.f.tbl.f.infostream.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

import f.f.f.tbl.f.infostream.listimageloader.BitmapDisplayView;

/**
 * 用于显示来源头像，避免滚动时有加载闪烁
 */
@SuppressLint("AppCompatCustomView")
public class AvatarImageView extends CircleImageView implements BitmapDisplayView {
    private String TAG = "AvatarImageView";
    private boolean useAnim = true;

    @Override
    public ImageView getDisplayBitmapImageView() {
        return this;
    }

    @Override
    public void loadImgComplete(String mImagePath) {

    }

    /**
     * Opaque grey placeholder shared by the default and failure states, built in each constructor.
     */
    private ColorDrawable mDefDrawable;

    public void setFixdWidth(int mFixedWidth) {
        this.mFixedWidth = mFixedWidth;
    }

    /**
     * Stays 0 until setFixdWidth is called; the value is only stored and reported through
     * getFixedWidth.
     */
    private int mFixedWidth;

    public void setFixdHeight(int mFixedHeight) {
        this.mFixedHeight = mFixedHeight;
    }

    private int mFixedHeight;


    @Override
    public int getFixedWidth() {
        return mFixedWidth;
    }

    @Override
    public int getFixedHeight() {
        return mFixedHeight;
    }


    @Nullable
    private String mImagePath;
    /**
     * Path of the bitmap now on screen, or "" after a placeholder was shown; it stays null with
     * the single-argument constructor, which still lets the first bitmap through because
     * equals(null) is false.
     */
    private String mPlayingImagePath;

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
        // Unlike displayCorrectBitmap, this always replaces the image, even when the current
        // path's bitmap is already shown.
        setImageDrawable(mDefDrawable);
        mPlayingImagePath = "";
    }

    @Override
    public void displayFailBitmap() {
        setImageDrawable(mDefDrawable);
        mPlayingImagePath = "";
    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        // Skips both a null path and a repeat of the path already shown, so the same avatar
        // delivered twice is drawn once.
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)) {
            setImageBitmap(bitmap);

            mPlayingImagePath = mImagePath;
        }

    }

    public void setUseAnim(boolean useAnim) {
        this.useAnim = useAnim;
    }


    public AvatarImageView(Context context) {
        super(context);
        mDefDrawable = new ColorDrawable(0xff999999);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPlayingImagePath = "";
        mDefDrawable = new ColorDrawable(0xff999999);
    }


}
