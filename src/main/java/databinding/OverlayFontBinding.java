/*
 * Inflates the overlay_font layout straight into a given parent, then finds its three child views
 * through that parent, so the parent itself becomes the binding's root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.system.fontscale.R;

/** View binding of layout overlay_font (a merge layout inflated into the floating view). */
public final class OverlayFontBinding {
    public final ViewGroup root;
    public final View minimizeView;
    public final View bodyView;
    public final View contentView;

    private OverlayFontBinding(ViewGroup root) {
        this.root = root;
        minimizeView = root.findViewById(R.id.minimizeView);
        bodyView = root.findViewById(R.id.bodyView);
        contentView = root.findViewById(R.id.contentView);
    }

    public static OverlayFontBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The inflated views are attached to parent here; the view returned by inflate is not
        // used, since the lookups go through parent.
        inflater.inflate(R.layout.overlay_font, parent);
        return new OverlayFontBinding(parent);
    }

    public ViewGroup getRoot() {
        return root;
    }
}
