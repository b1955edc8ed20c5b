/*
 * Adapts a plain ImageView to the BitmapDisplayView callbacks by painting into the view's
 * background rather than its image drawable. The placeholder and failure callbacks paint a colour
 * resource, and a loaded bitmap is painted as a BitmapDrawable. mPlayingImagePath remembers which
 * path is currently painted, and every display callback compares it with the requested path before
 * drawing.
 */
package e.e.e.tbl.e.infostream.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import e.e.e.tbl.e.infostream.R;
import e.e.e.tbl.e.infostream.listimageloader.BitmapDisplayView;

public class ImageViewWrapper implements BitmapDisplayView {

    private String TAG = "BitmapDisplayViewWrapper";

    @Nullable
    private String mImagePath;
    private String mPlayingImagePath;

    private ImageView mImageView;

    private int mFixedHeight;
    private int mFixedWidth;

    public ImageViewWrapper(ImageView imageView) {
        mImageView = imageView;
        mPlayingImagePath = "";
    }

    @Override
    public void displayDefaultBitmap() {
        // Skipped when the requested path is already painted, so a late placeholder or failure
        // callback can't cover a correct image. Example: after path a is drawn, displayFailBitmap
        // for a changes nothing. With a null path the colour is always repainted.
        if (mImagePath == null || !mImagePath.equals(mPlayingImagePath)) {
            mImageView.setBackgroundColor(mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
            mPlayingImagePath = "";
        }
    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        // Only a non-null path that isn't already painted is drawn, and that path is then recorded
        // as painted.
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)) {
            mImageView.setBackground(new BitmapDrawable(bitmap));
            mPlayingImagePath = mImagePath;
        }
    }

    @Override
    public void displayFailBitmap() {
        if (mImagePath == null || !mImagePath.equals(mPlayingImagePath)) {
            mImageView.setBackgroundColor(mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
            mPlayingImagePath = "";
        }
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
        return mImageView;
    }

    @Override
    public void loadImgComplete(String imgUrl) {
    }
}
