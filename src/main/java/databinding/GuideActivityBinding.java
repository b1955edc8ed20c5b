/*
 * Inflates the guide_activity layout and keeps only its root view; no child views are looked up,
 * so callers reach them through getRoot().
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.smart.system.fontscale.R;

/** View binding of layout guide_activity. */
public final class GuideActivityBinding {
    private final View root;

    private GuideActivityBinding(View root) {
        this.root = root;
    }

    public static GuideActivityBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's XML layout params are not applied until a caller attaches
        // the view.
        return new GuideActivityBinding(inflater.inflate(R.layout.guide_activity, null, false));
    }

    public View getRoot() {
        return root;
    }
}
