/*
 * Adapts a plain ImageView to BitmapDisplayView so the image loader can drive it. Loaded bitmaps
 * and the gray placeholder both go to the view's background, not its image source. As in the
 * avatar view, mPlayingImagePath remembers which path is showing, so a repeat delivery is skipped.
 * Unlike the avatar view, the default and failure calls leave a bitmap in place when it already
 * belongs to the current path.
 */
package c.c.c.tbl.c.a.infostream.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.feed.sdk.tbl.lib.core.infostream.listimageloader.BitmapDisplayView;
import com.feed.sdk.tbl.lib.infostream.R;

public class ImageViewWrapper implements BitmapDisplayView {
    private String TAG = "BitmapDisplayViewWrapper";
    private ImageView mImageView;
    private int mFixedWidth;
    private int mFixedHeight;
    @Nullable
    private String mImagePath;
    private String mPlayingImagePath;

    public ImageViewWrapper(ImageView view) {
        mImageView = view;
        mPlayingImagePath = "";
    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)) {
            // Set as a background drawable, so the bitmap is stretched to the view's bounds.
            mImageView.setBackground(new BitmapDrawable(bitmap));
            mPlayingImagePath = mImagePath;
        }
    }

    @Override
    public void displayDefaultBitmap() {
        // Example: with "a.jpg" already showing, a default call for "a.jpg" keeps the bitmap. A
        // null path or a new path switches to the placeholder color and clears the record.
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
    public void loadImgComplete(String path) {
    }

    @Override
    public int getFixedWidth() {
        return mFixedWidth;
    }

    @Override
    public int getFixedHeight() {
        return mFixedHeight;
    }

    @Override
    public ImageView getDisplayBitmapImageView() {
        return mImageView;
    }


    @Override
    public String getImagePath() {
        return mImagePath;
    }


    public void setFixdHeight(int fixedHeight) {
        mFixedHeight = fixedHeight;
    }

    public void setFixdWidth(int fixedWidth) {
        mFixedWidth = fixedWidth;
    }

    @Override
    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }
}
