/*
 * Adapts a plain ImageView to the loader's BitmapDisplayView callbacks. It tracks the wanted path
 * and the path already drawn. Images go into the view's background: a colour resource for the
 * placeholder and failure states, and a BitmapDrawable for a loaded bitmap.
 */
package b.b.b.tbl.b.infostream.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import b.b.b.tbl.b.infostream.R;
import b.b.b.tbl.b.infostream.listimageloader.BitmapDisplayView;

public class ImageViewWrapper implements BitmapDisplayView {
    private String TAG = "BitmapDisplayViewWrapper";
    /**
     * Path of the bitmap currently set as background; it is empty while a placeholder colour is
     * shown.
     */
    private String mPlayingImagePath;
    private ImageView mImageView;
    private int mFixedWidth;
    private int mFixedHeight;
    @Nullable
    private String mImagePath;

    public ImageViewWrapper(ImageView img) {
        mImageView = img;
        mPlayingImagePath = "";
    }

    @Override
    public ImageView getDisplayBitmapImageView() {
        return mImageView;
    }

    @Override
    public void setImagePath(String url) {
        mImagePath = url;
    }

    @Override
    public String getImagePath() {
        return mImagePath;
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
    public void displayDefaultBitmap() {
        String currUrl = mImagePath;
        // The placeholder is applied only when no path is wanted or the drawn bitmap belongs to a
        // different path. For example, if "a" is drawn and "a" is still wanted, the bitmap stays.
        if (currUrl == null || !currUrl.equals(mPlayingImagePath)) {
            mImageView.setBackgroundColor(mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
            mPlayingImagePath = "";
        }
    }

    @Override
    public void displayFailBitmap() {
        String currUrl = mImagePath;
        // This uses the same guard as the placeholder, so a late failure for an already drawn path
        // does not erase its image.
        if (currUrl == null || !currUrl.equals(mPlayingImagePath)) {
            mImageView.setBackgroundColor(mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
            mPlayingImagePath = "";
        }
    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        String currUrl = mImagePath;
        // With no wanted path set, the finished bitmap is dropped.
        if (currUrl == null) {
            return;
        }
        if (!currUrl.equals(mPlayingImagePath)) {
            // Replacing the background also replaces the colour placeholder. The drawn path is
            // then updated so repeated successes for the same path skip redrawing.
            mImageView.setBackground(new BitmapDrawable(bitmap));
            mPlayingImagePath = mImagePath;
        }
    }


    @Override
    public void loadImgComplete(String url) {
    }

}
