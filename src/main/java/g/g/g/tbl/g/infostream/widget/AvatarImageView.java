/*
 * Shows a circular avatar and serves as a BitmapDisplayView: callers set the wanted image path,
 * then deliver a correct, default or fail result. mImagePath is the wanted path and
 * mPlayingImagePath the path already on screen; a correct bitmap is applied only when they differ,
 * so a repeat delivery for the same path does not reset the image. Default and fail both show
 * mDefDrawable and clear the shown path so the next correct bitmap gets through.
 */
package g.g.g.tbl.g.infostream.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

import g.g.g.tbl.g.infostream.listimageloader.BitmapDisplayView;

/**
 * 这个类用来显示头像
 */
@SuppressLint("AppCompatCustomView")
public class AvatarImageView extends CircleImageView implements BitmapDisplayView {
    // logcat tag
    private String TAG = "AvatarImageView";

    // 展示的图片的图片路径
    @Nullable
    private String mImagePath;

    // 正在播放的图片路径
    private String mPlayingImagePath;


    /**
     * 控制是否需要使用动画
     */
    private boolean useAnim = true;
    /**
     * Solid color drawable shared by the default and fail states.
     */
    private ColorDrawable mDefDrawable;
    private int mFixedWidth;
    private int mFixedHeight;

    /**
     * This constructor leaves mPlayingImagePath null, so the first correct bitmap is always
     * shown.
     */
    public AvatarImageView(Context context) {
        super(context);
        mDefDrawable = new ColorDrawable(0xff999999);
    }

    public AvatarImageView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
       mPlayingImagePath= "";
       mDefDrawable = new ColorDrawable(0xff999999);
    }

    public void setUseAnim(boolean useAnim){
        this.useAnim = useAnim;
    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        // Example: after path "a" is shown, another bitmap for "a" is skipped; after
        // setImagePath("b") the next bitmap is drawn and "b" is recorded.
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)){
            setImageBitmap(bitmap);
            mPlayingImagePath = mImagePath;
        }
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
    public ImageView getDisplayBitmapImageView() {
        return this;
    }

    @Override
    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    @Override
    @Nullable
    public String getImagePath() {
        return mImagePath;
    }

    @Override
    public void loadImgComplete(String imgPath) {

    }


    @Override
    public int getFixedWidth() {
        // Stays 0 until setFixdWidth is called; getFixedHeight behaves the same way with
        // setFixdHeight.
        return mFixedWidth;
    }

    public void setFixdWidth(int fixdWidth) {
        this.mFixedWidth = fixdWidth;
    }

    @Override
    public int getFixedHeight() {
        return mFixedHeight;
    }

    public void setFixdHeight(int fixdHeight) {
        this.mFixedHeight = fixdHeight;
    }
}
