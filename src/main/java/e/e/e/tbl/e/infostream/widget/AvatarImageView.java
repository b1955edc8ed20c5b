/*
 * Circular avatar view that also acts as a BitmapDisplayView target. Callers store the wanted path
 * with setImagePath, then one of the display callbacks draws either a grey placeholder or the
 * loaded bitmap. mPlayingImagePath records which path is currently drawn, so a repeat delivery for
 * the same path is skipped. The placeholder and failure callbacks clear it, so the next real
 * bitmap for any path is drawn. The fixed width and height are only stored and handed back through
 * the getters.
 */
package e.e.e.tbl.e.infostream.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

import e.e.e.tbl.e.infostream.listimageloader.BitmapDisplayView;

/**
 * 圆形头像
 */
@SuppressLint("AppCompatCustomView")
public class AvatarImageView extends CircleImageView implements BitmapDisplayView {

    private String TAG = "AvatarImageView";

    @Nullable
    private String mImagePath;
    private String mPlayingImagePath;

    private ColorDrawable mDefDrawable;
    private int mFixedHeight;
    private int mFixedWidth;
    private boolean useAnim = true;

    public AvatarImageView(Context context) {
        super(context);
        // The one-argument constructor leaves mPlayingImagePath null; equals(null) returns false,
        // so the first bitmap is still drawn.
        mDefDrawable = new ColorDrawable(0xff999999);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPlayingImagePath = "";
        mDefDrawable = new ColorDrawable(0xff999999);
    }

    @Override
    public void displayDefaultBitmap() {
        setImageDrawable(mDefDrawable);
        mPlayingImagePath = "";
    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        // Example: path a is set and its bitmap drawn, so a second delivery for a is ignored;
        // after setImagePath(b) the next bitmap is drawn. With a null path nothing is drawn.
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)) {
            setImageBitmap(bitmap);
            mPlayingImagePath = mImagePath;
        }
    }

    @Override
    public void displayFailBitmap() {
        setImageDrawable(mDefDrawable);
        mPlayingImagePath = "";
    }

    public void setFixdHeight(int fixdHeight) {
        this.mFixedHeight = fixdHeight;
    }

    public void setFixdWidth(int fixdWidth) {
        this.mFixedWidth = fixdWidth;
    }

    @Override
    public void setImagePath(String path) {
        mImagePath = path;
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
    public ImageView getDisplayBitmapImageView() {
        return this;
    }

    @Override
    public void loadImgComplete(String imgUrl) {
    }

    public void setUseAnim(boolean useAnim) {
        this.useAnim = useAnim;
    }
}
