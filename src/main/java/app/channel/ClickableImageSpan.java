/*
 * Abstract ImageSpan built from a Drawable; subclasses supply onClick(View), and getSource() just
 * returns ImageSpan's value.
 */
package app.channel;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public abstract class ClickableImageSpan extends ImageSpan {

    public abstract void onClick(View widget);

    public ClickableImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public String getSource() {
        return super.getSource();
    }
}
