/*
 * Collects the parts of one image viewer through chained setters, each returning this.
 * ImageViewerWidget reads the data provider, the default position and the viewer callback from it
 * when binding, and the image loader is served through the ImageViewerCallback interface. A data
 * provider must be set before binding; the viewer callback may stay null.
 */
package com.smart.system.infostream.ui.imageviewer.core;

import imagemodel.ImageViewerCallback;

/** What one image viewer is made of: its loader, its images, the page it opens at and its options. */
public class Components implements ImageViewerCallback {
    private ImageLoader imageLoader;
    private DataProvider dataProvider;
    private Transformer transformer;
    private VHCustomizer vhCustomizer;
    private ViewerCallback viewerCallback;
    private OverlayCustomizer overlayCustomizer;
    /**
     * Index into the provider's list; it is 0 when never set, so the viewer opens on the first
     * image.
     */
    private int defaultPosition;

    public Components setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Components setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        return this;
    }

    public Components setTransformer(Transformer transformer) {
        this.transformer = transformer;
        return this;
    }

    public Components setVHCustomizer(VHCustomizer vhCustomizer) {
        this.vhCustomizer = vhCustomizer;
        return this;
    }

    public Components setViewerCallback(ViewerCallback viewerCallback) {
        this.viewerCallback = viewerCallback;
        return this;
    }

    public Components setOverlayCustomizer(OverlayCustomizer overlayCustomizer) {
        this.overlayCustomizer = overlayCustomizer;
        return this;
    }

    public Components setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
        return this;
    }

    /**
     * Implements ImageViewerCallback's getter and returns whatever loader was set, which may be
     * null.
     */
    @Override
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public ViewerCallback getViewerCallback() {
        return viewerCallback;
    }

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public int getDefaultPosition() {
        return defaultPosition;
    }
}
