package detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The images of an article's HTML (&lt;img src&gt;): each shows first as the placeholder, as wide
 * as the text, and is replaced by the loaded picture scaled to the text width (e.g. a 600x400 image
 * in a 984px wide text is drawn 984x656); the text is laid out again when it arrives.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    private final int maxWidth;
    @DrawableRes
    private int placeholder;

    public HtmlImageGetter(Context context, TextView textView, int maxWidth) {
        this.context = context;
        this.textView = textView;
        this.maxWidth = Math.max(1, maxWidth);
    }

    public void setPlaceholder(@DrawableRes int placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public Drawable getDrawable(String source) {
        final Slot slot = new Slot();
        Drawable placeholderDrawable = placeholder != 0 ? ContextCompat.getDrawable(context, placeholder) : null;
        if (placeholderDrawable != null) {
            int w = placeholderDrawable.getIntrinsicWidth() > 0 ? placeholderDrawable.getIntrinsicWidth() : maxWidth;
            int h = placeholderDrawable.getIntrinsicHeight() > 0 ? placeholderDrawable.getIntrinsicHeight() : maxWidth / 2;
            slot.set(placeholderDrawable, w, h, maxWidth);
        } else {
            slot.setBounds(0, 0, maxWidth, maxWidth / 2);
        }
        if (source != null && !source.isEmpty()) {
            Glide.with(context).load(source).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    slot.set(resource, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), maxWidth);
                    // The span keeps the slot; setting the text again lays the lines out for its new height.
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(@Nullable Drawable cleared) {
                }
            });
        }
        return slot;
    }

    /** The drawable an image span holds: the placeholder first, the picture once loaded. */
    static class Slot extends Drawable {
        @Nullable
        private Drawable content;

        void set(Drawable drawable, int width, int height, int maxWidth) {
            int w = width > 0 ? width : maxWidth;
            int h = height > 0 ? height : maxWidth / 2;
            int scaledHeight = Math.round(h * (maxWidth / (float) w));
            content = drawable;
            drawable.setBounds(0, 0, maxWidth, scaledHeight);
            setBounds(0, 0, maxWidth, scaledHeight);
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (content != null) {
                content.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (content != null) {
                content.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            if (content != null) {
                content.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
