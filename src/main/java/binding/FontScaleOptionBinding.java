/*
 * Inflates the merge layout font_scale_option straight into a given parent, which becomes the
 * binding's root. It then finds titleView, subtitleView and useButton under that parent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.system.fontscale.R;

/** View binding of layout font_scale_option (a merge layout inflated into the option view). */
public final class FontScaleOptionBinding {
    public final ViewGroup root;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView useButton;

    private FontScaleOptionBinding(ViewGroup root) {
        this.root = root;
        titleView = root.findViewById(R.id.titleView);
        subtitleView = root.findViewById(R.id.subtitleView);
        useButton = root.findViewById(R.id.useButton);
    }

    public static FontScaleOptionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A merge layout has no root of its own, so it is inflated into parent and its children
        // are looked up there. Parent must not be null.
        inflater.inflate(R.layout.font_scale_option, parent);
        return new FontScaleOptionBinding(parent);
    }

    public ViewGroup getRoot() {
        return root;
    }
}
