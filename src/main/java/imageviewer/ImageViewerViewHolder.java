/*
 * Binds one ImageItem to a photo page. The holder keeps the generated view binding and the
 * callback it is given at construction. On each bind it passes the photo view, the item and itself
 * to the image loader that the callback supplies, after the base class has recorded the item and
 * position.
 */
package imageviewer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoImageviewerPhotoBinding;

import com.smart.system.commonlib.widget.BaseViewHolder;

import imagemodel.ImageItem;
import imagemodel.ImageViewerCallback;

public class ImageViewerViewHolder extends BaseViewHolder<ImageItem> {

    private final SmartInfoImageviewerPhotoBinding photoBinding;
    private ImageViewerCallback imageViewerCallback;

    public ImageViewerViewHolder(Context context, ImageViewerCallback imageViewerCallback, @NonNull SmartInfoImageviewerPhotoBinding binding) {
        super(context, binding.getRoot());
        photoBinding = binding;
        this.imageViewerCallback = imageViewerCallback;
    }

    @Override
    public void onBindViewHolder(ImageItem imageItem, int position) {
        super.onBindViewHolder(imageItem, position);
        // The image loader is fetched from the callback on every bind, not cached, so the holder
        // always uses whatever loader the callback returns at that moment.
        imageViewerCallback.getImageLoader().load(photoBinding.photoView, imageItem, this);
    }
}
