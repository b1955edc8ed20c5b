/*
 * Draws the given text as red, anti-aliased lines of text size 24 over the frame's children, and
 * redraws whenever the text is set or cleared.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A frame that draws a debug text over its children.
 */
public class DrawTextView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private String drawText;

    public DrawTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setTextSize(24);
        setWillNotDraw(false);
    }

    public void setDrawText(@Nullable String text) {
        this.drawText = text;
        // invalidate schedules a redraw, so a new text, or its removal when null, appears on the
        // next frame.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the text lands on top of them.
        super.dispatchDraw(canvas);
        if (drawText != null) {
            // Baselines start one text size down, so at size 24 the first line sits at y=24, the
            // second at 48, and so on, which keeps the first line's glyphs inside the view.
            float y = paint.getTextSize();
            for (String line : drawText.split("\n")) {
                canvas.drawText(line, 0, y, paint);
                y += paint.getTextSize();
            }
        }
    }
}
