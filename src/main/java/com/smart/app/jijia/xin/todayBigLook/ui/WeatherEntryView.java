/*
 * Floating weather entry button with a close button. Pressing close hides the entry: the close
 * button disappears, the entry can no longer be dragged, turns half transparent and slides past
 * the edge of its side by 66% of its size. Showing it again puts it back at the edge. The entry's
 * layout listener reapplies the current state without animation, so the position survives
 * relayouts and drags.
 */
package com.smart.app.jijia.xin.todayBigLook.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import util.AppLogger;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.databinding.TblWeatherEntryViewBinding;

public class WeatherEntryView extends FrameLayout implements View.OnClickListener {
    /**
     * Only setHidden changes this; updateEntryWidgetTx reads it to choose the docked or
     * tucked-away position.
     */
    private boolean hidden = false;
    private TblWeatherEntryViewBinding binding;

    public WeatherEntryView(@NonNull Context context) {
        super(context);
        binding = TblWeatherEntryViewBinding.inflate(LayoutInflater.from(context), this);
        binding.btnClose.setOnClickListener(this);
        // Any layout change of the entry snaps it back to the position its state calls for,
        // without animation.
        binding.btnEntry.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateEntryWidgetTx(false);
            }
        });
    }

    private void updateEntryWidgetTx(boolean animate) {
        boolean isLeftSide = binding.btnEntry.isOnLeftSide();
        AppLogger.debugFormat("WeatherEntryView", "updateEntryWidgetTx isLeftSide[%s]", isLeftSide);
        if (hidden) {
            binding.btnClose.setVisibility(View.GONE);
            binding.btnEntry.setDraggable(false);

            int activeWidth = getResources().getDimensionPixelSize(R.dimen.tbl_weather_entry_size);

            // Fraction of the entry's size pushed past the edge. Example: if
            // tbl_weather_entry_size resolves to 100 px on the left side, tx = minTx − 66, so
            // about a third stays visible.
            final float factor = 0.66f;

            float tx;
            if (isLeftSide) {
                tx = binding.btnEntry.getMinTx() - activeWidth * factor;

            } else {
                tx = binding.btnEntry.getMaxTx() + activeWidth * factor;
            }

            // The animated path runs after a close tap; the direct path is used from the layout
            // listener.
            if (animate) {
                binding.btnEntry.animate()
                    .alpha(0.5f)
                    .translationX(tx)
                    .setDuration(200)
                    .start();
            } else {
                binding.btnEntry.setAlpha(0.5f);
                binding.btnEntry.setTranslationX(tx);
            }
        } else {
            binding.btnClose.setVisibility(View.VISIBLE);
            // When visible, the entry sits exactly at the limit of the side it is on.
            binding.btnEntry.setTranslationX(isLeftSide ? binding.btnEntry.getMinTx() : binding.btnEntry.getMaxTx());
            binding.btnEntry.setAlpha(1.0f);

            binding.btnEntry.setDraggable(true);
        }
    }

    public void setHidden(boolean hidden, boolean animate) {

        AppLogger.debugFormat("WeatherEntryView", "setHidden %s -> %s", this.hidden, hidden);

        // Repeated calls with the same state return early, so an animation is not restarted and
        // the layout is not reapplied.
        if (hidden == this.hidden) {
            return;
        }
        this.hidden = hidden;

        updateEntryWidgetTx(animate);
    }

    @Override
    public void onClick(View v) {
        AppLogger.debugFormat("WeatherEntryView", "onClick [%s]", v);

        // Only the close button uses this listener; the entry button's clicks are not handled
        // here.
        if (v == binding.btnClose) {
            setHidden(true, true);
        }
    }

    public View getCloseBtn() {
        return binding.btnClose;
    }

    public View getEntryBtn() {
        return binding.btnEntry;
    }
}
