package imagemodel;

import com.smart.system.infostream.ui.imageviewer.core.ImageLoader;

/** What a page of the image viewer asks of the viewer: the loader that fills its image. */
public interface ImageViewerCallback {
    ImageLoader getImageLoader();
}
