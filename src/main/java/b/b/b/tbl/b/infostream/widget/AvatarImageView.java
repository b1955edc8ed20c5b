/*
 * Circular avatar view that an image loader can drive through the BitmapDisplayView callbacks. The
 * loader sets the wanted path, then calls displayDefaultBitmap, displayFailBitmap or
 * displayCorrectBitmap. The view remembers which path it last drew, so repeated success calls for
 * the same path do not redraw. The placeholder and failure image are the same solid colour
 * drawable.
 */
package b.b.b.tbl.b.infostream.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import b.b.b.tbl.b.infostream.listimageloader.BitmapDisplayView;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressLint("AppCompatCustomView")
public class AvatarImageView extends CircleImageView implements BitmapDisplayView {
    private String TAG = "AvatarImageView";
    private boolean useAnim = true;
    /**
     * Path whose bitmap is currently drawn. It is empty while the placeholder is shown, so the
     * next success call redraws.
     */
    private String mPlayingImagePath;
    private ColorDrawable mDefDrawable;
    private int mFixedWidth;
    private int mFixedHeight;
    @Nullable
    private String mImagePath;

    public AvatarImageView(Context context) {
        super(context);
        mPlayingImagePath = "";
        // One solid colour drawable per view, reused for both the placeholder and the failure
        // state.
        mDefDrawable = new ColorDrawable(0xFF999999);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPlayingImagePath = "";
        mDefDrawable = new ColorDrawable(0xFF999999);
    }

    @Override
    public ImageView getDisplayBitmapImageView() {
        return this;
    }

    @Override
    public void setImagePath(String url) {
        // Only records the wanted path and draws nothing. Call it before the display methods,
        // which compare against it.
        mImagePath = url;
    }

    @Override
    public String getImagePath() {
        return mImagePath;
    }

    @Override
    public void displayDefaultBitmap() {
        setImageDrawable(mDefDrawable);
        // Clearing the drawn path means a later displayCorrectBitmap for the same URL is not
        // skipped.
        mPlayingImagePath = "";
    }

    @Override
    public void displayFailBitmap() {
        setImageDrawable(mDefDrawable);
        mPlayingImagePath = "";
    }

    public void setFixdWidth(int w) {
        mFixedWidth = w;
    }

    @Override
    public int getFixedWidth() {
        return mFixedWidth;
    }

    public void setFixdHeight(int h) {
        mFixedHeight = h;
    }

    @Override
    public int getFixedHeight() {
        return mFixedHeight;
    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        String currUrl = mImagePath;
        // With no wanted path set, a finished bitmap is ignored.
        if (currUrl == null) {
            return;
        }
        // Redraws only when the wanted path differs from the drawn one. For example, a second
        // success for the same URL leaves the view untouched.
        if (!currUrl.equals(mPlayingImagePath)) {
            setImageBitmap(bitmap);
            mPlayingImagePath = mImagePath;
        }
    }


    @Override
    public void loadImgComplete(String url) {
    }

    public void setUseAnim(boolean useAnim) {
        this.useAnim = useAnim;
    }
}
