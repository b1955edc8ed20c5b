/*
 * Adapts a plain ImageView to the BitmapDisplayView interface, so the image loader can drive it.
 * Loaded bitmaps are drawn as the view's background, not as its image content. The wrapper keeps
 * the requested path and the path last drawn. A bitmap is applied only when the requested path has
 * changed. The placeholder color is applied unless the current path is already on screen, and
 * applying it clears the last-drawn path.
 */
package b.b.b.tbl.b.a.infostream.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import lib.module.core.tbl.sdk.impl.infostream.listimageloader.BitmapDisplayView;
import lib.module.core.tbl.sdk.infostream.R;

public class ImageViewWrapper implements BitmapDisplayView {
    private String TAG = "BitmapDisplayViewWrapper";
    private ImageView mImageView;
    @Nullable
    private String mImagePath;
    /**
     * Returned by getFixedHeight and getFixedWidth. Both stay 0 until the setters are called.
     */
    private int mFixedHeight;
    private int mFixedWidth;
    

    private String mPlayingImagePath;
    public ImageViewWrapper(ImageView imageView) {
        mImageView = imageView;
        // Starts non-null, so the equals checks below never compare against null.
        mPlayingImagePath = "";
    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        // Example: path "x" draws once, and a second delivery for "x" is skipped until the path
        // changes. Bitmaps arriving while no path is set are dropped.
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)) {
            // The bitmap becomes the background drawable, so it is stretched to the view's bounds.
            mImageView.setBackground(new BitmapDrawable(bitmap));
            mPlayingImagePath = mImagePath;
        }
    }

    @Override
    public void displayDefaultBitmap() {
        // A late default or fail callback does not wipe a bitmap that already matches the current
        // path. Drawing the placeholder resets the last-drawn path, so the next bitmap is drawn.
        if (mImagePath == null || !mImagePath.equals(mPlayingImagePath)) {
            mImageView.setBackgroundColor(mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
            mPlayingImagePath = "";
        }
    }

    @Override
    public void displayFailBitmap() {
        // Follows the same rule as displayDefaultBitmap and shows the same placeholder color.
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

    @Override
    public void loadImgComplete(String filePath) {

    }

    public void setFixdHeight(int fixdHeight) {
        mFixedHeight = fixdHeight;
    }

    public void setFixdWidth(int fixdWidth) {
        mFixedWidth =fixdWidth;
    }

    @Override
    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }
}
