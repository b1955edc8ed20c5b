/*
 * A floating view that the user can drag around a WindowManager overlay and tap to trigger a close
 * callback. FloatWindow inflates it, hands it the window's LayoutParams through setParams and adds
 * it to the window manager. Each drag then rewrites x and y in those same params and pushes them
 * with updateViewLayout. A press released within 100 ms passes the inner image view to
 * OnCloseListener.
 */
package com.smart.system.advertisement.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.advertisement.R;

public class DragFloatView extends FrameLayout {
    private final ImageView floatView;
    private final WindowManager windowManager;
    /**
     * Shared with FloatWindow. It must be set through setParams before the first drag, because
     * ACTION_MOVE writes into it.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * The touch-down point in this view's own coordinates, used as the grab offset while dragging.
     */
    private float downX;
    private float downY;

    private boolean isClick;//点击事件

    private long downTime;
    private long upTime;

    private OnCloseListener closeListener;

    public DragFloatView(@NonNull Context context) {
        this(context, null);
    }

    public DragFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //设置悬浮窗布局
        LayoutInflater.from(context).inflate(R.layout.float_layout, this);
        floatView = findViewById(R.id.float_view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen, which is what the window position needs.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //判断速度，记录点击时间
                downTime = System.currentTimeMillis();
                isClick = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //移动悬浮窗
                float moveX = event.getX();
                float moveY = event.getY();
                // Either axis must move more than 3 px from the down point to drag the window.
                if (Math.abs(downX - moveX) > 3 || Math.abs(downY - moveY) > 3) {
                    //拖动
                    layoutParams.x = (int) (rawX - downX);
                    layoutParams.y = (int) (rawY - downY);
                    windowManager.updateViewLayout(this, layoutParams);
                    // Returning false during a drag skips the tap check below for this event.
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                long time = upTime - downTime;
                // A press of 100 ms or less counts as a tap, however far it moved. isClick keeps
                // this value until the next ACTION_DOWN.
                if (time > 100) {
                    isClick = false;
                } else {
                    isClick = true;
                }
                break;
        }
        // Only ACTION_UP can set isClick, so the callback runs at the end of a short press.
        if (isClick) {
            if (closeListener != null) {
                closeListener.onClose(floatView);
            }
        }
        // Consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.closeListener = onCloseListener;
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public interface OnCloseListener {
        void onClose(View view);
    }
}
