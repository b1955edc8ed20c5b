/*
 * Adapts a plain ImageView to the BitmapDisplayView interface, drawing the loaded bitmap and
 * placeholder colour into the view's background rather than its image drawable. setImagePath
 * records the wanted path, and each display callback compares it with mPlayingImagePath, the path
 * whose bitmap is on screen, so a bitmap already shown for the current path is neither redrawn nor
 * covered by the placeholder. Fixed width and height are stored for callers of getFixedWidth and
 * getFixedHeight.
 */
package f.f.f.tbl.f.infostream.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import f.f.f.tbl.f.infostream.R;
import f.f.f.tbl.f.infostream.listimageloader.BitmapDisplayView;

public class ImageViewWrapper implements BitmapDisplayView {
    private String TAG = "BitmapDisplayViewWrapper";

    @Override
    public ImageView getDisplayBitmapImageView() {
        return mImageView;
    }

    @Override
    public void loadImgComplete(String mImagePath) {

    }

    public void setFixdWidth(int mFixedWidth) {
        this.mFixedWidth = mFixedWidth;
    }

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

    /**
     * The wrapped view, set once in the constructor and returned as the display target.
     */
    private ImageView mImageView;
    @Nullable
    private String mImagePath;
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
        // The placeholder colour is skipped when the current path's bitmap is already shown, so a
        // late default call cannot blank a loaded image; a null path always gets the placeholder.
        if (mImagePath == null || !mImagePath.equals(mPlayingImagePath)) {
            mImageView.setBackgroundColor(mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
            // Clearing the shown path makes the next displayCorrectBitmap for any non-null path
            // draw again.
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
    public void displayCorrectBitmap(Bitmap bitmap) {
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)) {
            // A fresh BitmapDrawable is created on each call and set as the background, not as the
            // image drawable.
            mImageView.setBackground(new BitmapDrawable(bitmap));

            mPlayingImagePath = mImagePath;
        }

    }


    public ImageViewWrapper(ImageView imageView) {
        mImageView = imageView;
        mPlayingImagePath = "";
    }
}
