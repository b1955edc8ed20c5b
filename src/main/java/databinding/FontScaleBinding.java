/*
 * Binding for font_scale, built like the other bindings: inflate creates the layout detached, and
 * the constructor resolves each view once by id into a final field. It exposes six option views
 * numbered 0 to 5 and two switch items, which callers read and wire directly. setClickListener
 * sends back and settings taps to one listener, which must tell them apart by view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.smart.system.fontscale.FontScaleOptionView;
import com.smart.system.fontscale.FontScaleSwitchItem;
import com.smart.system.fontscale.R;

/** Binding of layout font_scale; its variable clickListener handles the back and settings buttons. */
public final class FontScaleBinding {
    private final View root;
    public final View topBar;
    public final View headerLayout;
    public final View back;
    public final View settings;
    public final FontScaleOptionView fontScaleOption0;
    public final FontScaleOptionView fontScaleOption1;
    public final FontScaleOptionView fontScaleOption2;
    public final FontScaleOptionView fontScaleOption3;
    public final FontScaleOptionView fontScaleOption4;
    public final FontScaleOptionView fontScaleOption5;
    public final View switchesLayout;
    public final FontScaleSwitchItem wallpaperSwitch;
    public final FontScaleSwitchItem notificationSwitch;

    private FontScaleBinding(View root) {
        this.root = root;
        topBar = root.findViewById(R.id.topBar);
        headerLayout = root.findViewById(R.id.headerLayout);
        back = root.findViewById(R.id.back);
        settings = root.findViewById(R.id.settings);
        // Six separate fields rather than an array, so code that works over all options must name
        // each one.
        fontScaleOption0 = root.findViewById(R.id.fontScaleOption0);
        fontScaleOption1 = root.findViewById(R.id.fontScaleOption1);
        fontScaleOption2 = root.findViewById(R.id.fontScaleOption2);
        fontScaleOption3 = root.findViewById(R.id.fontScaleOption3);
        fontScaleOption4 = root.findViewById(R.id.fontScaleOption4);
        fontScaleOption5 = root.findViewById(R.id.fontScaleOption5);
        switchesLayout = root.findViewById(R.id.switchesLayout);
        wallpaperSwitch = root.findViewById(R.id.wallpaperSwitch);
        notificationSwitch = root.findViewById(R.id.notificationSwitch);
    }

    public static FontScaleBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller places getRoot.
        return new FontScaleBinding(inflater.inflate(R.layout.font_scale, null, false));
    }

    public void setClickListener(View.OnClickListener clickListener) {
        back.setOnClickListener(clickListener);
        // Both buttons share the listener; the options and switches get none from this method.
        settings.setOnClickListener(clickListener);
    }

    public View getRoot() {
        return root;
    }
}
