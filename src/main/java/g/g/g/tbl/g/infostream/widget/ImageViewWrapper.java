/*
 * Adapts a plain ImageView to BitmapDisplayView, putting loaded bitmaps and the placeholder color
 * into the view's background rather than its image. mImagePath is the wanted path and
 * mPlayingImagePath the one already drawn; comparing them keeps repeat deliveries from redrawing.
 */
package g.g.g.tbl.g.infostream.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import g.g.g.tbl.g.infostream.R;
import g.g.g.tbl.g.infostream.listimageloader.BitmapDisplayView;

public class ImageViewWrapper implements BitmapDisplayView {
    // logcat tag
    private String TAG = "BitmapDisplayViewWrapper";

    // 展示的图片的图片路径
    @Nullable
    private String mImagePath;

    // 正在播放的图片路径
    private String mPlayingImagePath;
    private ImageView mImageView;
    private int mFixedWidth;
    private int mFixedHeight;

    /**
     * Starting from the empty string, the first correct bitmap for any non-empty path is drawn.
     */
    public ImageViewWrapper(ImageView imageView) {
        mImageView =imageView;
        mPlayingImagePath= "";
    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        if (mImagePath != null && !mImagePath.equals(mPlayingImagePath)){
            mImageView.setBackground(new BitmapDrawable(bitmap));
            mPlayingImagePath = mImagePath;
        }
    }

    @Override
    public void displayDefaultBitmap() {
        // Skipped when the wanted path is already drawn, so a late default or fail call does not
        // cover a correct bitmap; a null path always resets to the placeholder color. Example:
        // with path "a" drawn, displayFailBitmap() while the path is still "a" leaves the bitmap
        // in place.
        if (mImagePath == null || !mImagePath.equals(mPlayingImagePath)) {
            mImageView.setBackgroundColor( mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
            mPlayingImagePath = "";
        }
    }

    @Override
    public void displayFailBitmap() {
        if (mImagePath == null || !mImagePath.equals(mPlayingImagePath)) {
            mImageView.setBackgroundColor( mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
            mPlayingImagePath = "";
        }

    }

    @Override
    public ImageView getDisplayBitmapImageView() {
        return mImageView;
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
