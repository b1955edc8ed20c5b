/*
 * Binding for activity_successful. inflate builds the layout detached, and the private constructor
 * finds the prompt, its action button and the close and done buttons once by id. No listeners are
 * set here: callers wire the public fields and put getRoot on screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.smart.system.fontscale.R;

/** View binding of layout activity_successful. */
public final class ActivitySuccessfulBinding {
    private final View root;
    public final View promptLayout;
    public final TextView promptText;
    public final TextView promptActionButton;
    public final View closeButton;
    public final View doneButton;

    private ActivitySuccessfulBinding(View root) {
        this.root = root;
        // findViewById gives null for an id the layout lacks, so each field relies on the layout
        // defining it.
        promptLayout = root.findViewById(R.id.promptLayout);
        promptText = root.findViewById(R.id.promptText);
        promptActionButton = root.findViewById(R.id.promptActionButton);
        closeButton = root.findViewById(R.id.closeButton);
        doneButton = root.findViewById(R.id.doneButton);
    }

    public static ActivitySuccessfulBinding inflate(LayoutInflater inflater) {
        // parent null and attachToRoot false, so the caller must attach the root itself.
        return new ActivitySuccessfulBinding(inflater.inflate(R.layout.activity_successful, null, false));
    }

    public View getRoot() {
        return root;
    }
}
