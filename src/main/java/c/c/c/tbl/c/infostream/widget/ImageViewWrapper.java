/*
 * Adapts a plain ImageView to the BitmapDisplayView callbacks, drawing the loaded bitmap, or a
 * fixed placeholder color, as the view's background rather than as its image. The path last drawn
 * is remembered for two reasons: the same path is not drawn again, and a placeholder does not
 * replace a bitmap already shown for the current path.
 */
package c.c.c.tbl.c.infostream.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import c.c.c.tbl.c.infostream.R;
import c.c.c.tbl.c.infostream.listimageloader.BitmapDisplayView;

public class ImageViewWrapper implements BitmapDisplayView {

    private String TAG = "BitmapDisplayViewWrapper";

    private ImageView mImageView;
    private String mPlayingImagePath;
    @Nullable private String mImagePath;

    private int mFixedWidth;
    private int mFixedHeight;

    public ImageViewWrapper(ImageView imageView) {
        mImageView = imageView;
        // "" means no bitmap is shown, so any real path compares as different.
        mPlayingImagePath = "";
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
        // Example: shown "a" and recorded "a" changes nothing, even on a fail callback. Recorded
        // "b", or null, paints the placeholder color and resets the shown path to "".
        if(mImagePath == null || !mImagePath.equals(mPlayingImagePath)) {
            mImageView.setBackgroundColor(mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
            mPlayingImagePath = "";
        }
    }

    @Override
    public void displayFailBitmap() {
        if(mImagePath == null || !mImagePath.equals(mPlayingImagePath)) {
            mImageView.setBackgroundColor(mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
            mPlayingImagePath = "";
        }
    }

    @Override
    public void loadImgComplete(String imagePath) {

    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        if (mImagePath == null)
            return;

        if (!mImagePath.equals(mPlayingImagePath)) {
            // Set as the background, so an image drawable set on the view would still be drawn on
            // top of it.
            mImageView.setBackground(new BitmapDrawable(bitmap));
            mPlayingImagePath = mImagePath;
        }
    }

    /**
     * Stored only; the values are returned by getFixedWidth and getFixedHeight.
     */
    public void setFixdWidth(int width) {
        this.mFixedWidth = width;
    }

    public void setFixdHeight(int height) {
        this.mFixedHeight = height;
    }

    @Override
    public ImageView getDisplayBitmapImageView() {
        return mImageView;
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
