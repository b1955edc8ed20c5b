/*
 * Binding for activity_settings. inflate builds the layout with no parent, and the constructor
 * looks up the two switch items and the back button once by id, as final fields. setClickListener
 * wires only the back button; callers attach getRoot to the screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.smart.system.fontscale.FontScaleSwitchItem;
import com.smart.system.fontscale.R;

/** Binding of layout activity_settings; its variable clickListener handles the back button. */
public final class ActivitySettingsBinding {
    private final View root;
    public final FontScaleSwitchItem wallpaperSwitchItem;
    public final FontScaleSwitchItem notificationSwitchItem;
    public final View backButton;

    private ActivitySettingsBinding(View root) {
        this.root = root;
        wallpaperSwitchItem = root.findViewById(R.id.wallpaperSwitchItem);
        notificationSwitchItem = root.findViewById(R.id.notificationSwitchItem);
        backButton = root.findViewById(R.id.backButton);
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        // With no parent, the root tag's layout_ attributes take effect only once the caller adds
        // the view, e.g. with setContentView.
        return new ActivitySettingsBinding(inflater.inflate(R.layout.activity_settings, null, false));
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // Replaces any listener set before; the switch items get none here.
        backButton.setOnClickListener(clickListener);
    }

    public View getRoot() {
        return root;
    }
}
