/*
 * Adapts a plain ImageView to the BitmapDisplayView callbacks used by the image loader, and draws
 * loaded bitmaps as the view's background rather than its image. mPlayingImagePath tracks which
 * path is shown. Repeated deliveries for that path are skipped, and a later failure or default
 * call does not cover a bitmap that is already shown.
 */
package d.d.d.tbl.d.infostream.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import d.d.d.tbl.d.infostream.R;
import d.d.d.tbl.d.infostream.listimageloader.BitmapDisplayView;

public class ImageViewWrapper implements BitmapDisplayView {
    private String TAG = "BitmapDisplayViewWrapper";
    @Nullable
    private String mImagePath;
    /**
     * Starts as "" and goes back to "" whenever the placeholder colour is painted.
     */
    private String mPlayingImagePath;
    private ImageView mImageView;
    private int mFixedWidth;
    private int mFixedHeight;

    public ImageViewWrapper(ImageView imageView) {
        mImageView = imageView;
        mPlayingImagePath = "";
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
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)) {
            // As a background the bitmap is stretched to the view's bounds; the ImageView
            // scaleType does not apply to it.
            mImageView.setBackground(new BitmapDrawable(bitmap));
            mPlayingImagePath = mImagePath;
        }
    }

    @Override
    public void displayFailBitmap() {
        // The placeholder is skipped when the requested path is already displayed: with path "a"
        // shown, displayFailBitmap for "a" keeps the bitmap. Otherwise the default colour is
        // painted and the shown path is cleared.
        if (mImagePath == null || !mImagePath.equals(mPlayingImagePath)) {
            mImageView.setBackgroundColor(mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
            mPlayingImagePath = "";
        }
    }

    @Override
    public void displayDefaultBitmap() {
        // Same guard as the failure case, so a bitmap already shown for the current path stays.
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
