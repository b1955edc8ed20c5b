/*
 * Collects the image loader, data provider and transformer given at construction, plus an optional
 * start position, overlay and view holder customizers and a callback set through chained setters.
 * show copies all of them into a new Components object, builds an ImageViewerWidget from it and
 * binds that widget to the given container. show reads the fields at the moment it runs, so
 * setters must be called before show to affect that widget. Each show call builds its own
 * Components and widget.
 */
package com.smart.system.infostream.ui.imageviewer;

import android.content.Context;
import android.view.ViewGroup;

import com.smart.system.infostream.ui.imageviewer.core.Components;
import com.smart.system.infostream.ui.imageviewer.core.DataProvider;
import com.smart.system.infostream.ui.imageviewer.core.ImageLoader;
import com.smart.system.infostream.ui.imageviewer.core.OverlayCustomizer;
import com.smart.system.infostream.ui.imageviewer.core.Transformer;
import com.smart.system.infostream.ui.imageviewer.core.VHCustomizer;
import com.smart.system.infostream.ui.imageviewer.core.ViewerCallback;

public class ImageViewerBuilder {

    private final Context context;
    private final DataProvider dataProvider;
    private final ImageLoader imageLoader;
    private final Transformer transformer;
    /**
     * Stays 0, the first item, unless setDefaultPosition is called before show.
     */
    private int mDefaultPosition = 0;
    /**
     * Stays null unless its setter is called, and show then passes null on to Components as is.
     */
    private OverlayCustomizer overlayCustomizer;
    private VHCustomizer vhCustomizer;
    private ViewerCallback viewerCallback;

    public ImageViewerBuilder(Context context,
                              ImageLoader imageLoader,
                              DataProvider dataProvider,
                              Transformer transformer) {

        this.context = context;
        this.imageLoader = imageLoader;
        this.dataProvider = dataProvider;
        this.transformer = transformer;
    }

    /**
     * @param ctnView container the {@link IImageViewerWidget} is bound to.
     */
    public IImageViewerWidget show(ViewGroup ctnView) {
        ImageViewerWidget widget;
        // A fresh Components on every call, so setter calls made after show do not reach widgets
        // already returned.
        Components components = new Components();
        components.setImageLoader(imageLoader)
                .setDataProvider(dataProvider)
                .setTransformer(transformer)
                .setVHCustomizer(vhCustomizer)
                .setViewerCallback(viewerCallback)
                .setOverlayCustomizer(overlayCustomizer)
                .setDefaultPosition(mDefaultPosition);

        widget = new ImageViewerWidget(context, components);
        // Binding happens before returning, so the caller gets a widget already attached to
        // ctnView.
        widget.bind(ctnView);
        return widget;
    }

    /**
     * Returns this so the setters can be chained; the value is only read when show runs.
     */
    public ImageViewerBuilder setDefaultPosition(int defaultPosition) {
        mDefaultPosition = defaultPosition;
        return this;
    }

    public ImageViewerBuilder setOverlayCustomizer(OverlayCustomizer overlayCustomizer) {
        this.overlayCustomizer = overlayCustomizer;
        return this;
    }

    public ImageViewerBuilder setVHCustomizer(VHCustomizer vhCustomizer) {
        this.vhCustomizer = vhCustomizer;
        return this;
    }

    public ImageViewerBuilder setViewerCallback(ViewerCallback viewerCallback) {
        this.viewerCallback = viewerCallback;
        return this;
    }
}
