/*
 * Adapts a plain ImageView to BitmapDisplayView for the list image loader. It draws the bitmap as
 * the view's background rather than its image source. Like the avatar view, it records the path
 * that is currently shown, so repeated deliveries are skipped. Its placeholders reset that record
 * to "" instead of null.
 */
package a.a.a.tbl.a.a.infostream.widget;

import app.sdk.core.tbl.feed.main.infostream.listimageloader.BitmapDisplayView;
import app.sdk.core.tbl.feed.infostream.R;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class ImageViewWrapper implements BitmapDisplayView {

    private String TAG = "BitmapDisplayViewWrapper";
    private ImageView mImageView;
    @Nullable
    private String mImagePath;
    private String mPlayingImagePath;

    private int mFixedWidth;
    private int mFixedHeight;

    public ImageViewWrapper(ImageView imageView) {
        this.mImageView = imageView;
        mPlayingImagePath = "";
    }

    @Override
    public void displayCorrectBitmap(Bitmap b) {
        // Draws only when a path is set and it differs from the path already shown, so a second
        // delivery for the same path leaves the view untouched.
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)) {
            mImageView.setBackground(new BitmapDrawable(b));
            mPlayingImagePath = mImagePath;
        }
    }

    @Override
    public void displayDefaultBitmap() {
        // The placeholder colour is applied unless the current path's bitmap is already showing.
        // For example, with "x" displayed, a late default callback for "x" keeps the image. Once
        // drawn, the reset record lets the next correct bitmap through.
        if (mImagePath == null || !mImagePath.equals(mPlayingImagePath)) {
            mImageView.setBackgroundColor(mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
            mPlayingImagePath = "";
        }
    }

    @Override
    public void displayFailBitmap() {
        if (mImagePath == null || !mImagePath.equals(mPlayingImagePath)) {
            mImageView.setBackgroundColor(mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
            mPlayingImagePath = "";
        }
    }

    @Override
    public ImageView getDisplayBitmapImageView() {
        return mImageView;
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
     * Stored as given for getFixedHeight; it stays 0 until set.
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
}
