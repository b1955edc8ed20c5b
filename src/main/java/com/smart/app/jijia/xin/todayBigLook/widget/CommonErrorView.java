package com.smart.app.jijia.xin.todayBigLook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.smart.app.jijia.xin.todayBigLook.databinding.TblCommonErrorViewBinding;

/**
 * A full-area notice (image and text, layout tbl_common_error_view) over a page: an error with a retry
 * click, a loading notice, or a message such as the teen-mode rest time.
 */
public class CommonErrorView extends FrameLayout {
    private final TblCommonErrorViewBinding binding;

    public CommonErrorView(Context context) {
        this(context, null);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = TblCommonErrorViewBinding.inflate(LayoutInflater.from(context), this);
    }

    /** Shows message and image; a click anywhere goes to clickListener (null: not clickable). */
    public void show(String message, int imageRes, View.OnClickListener clickListener) {
        binding.tv.setText(message);
        binding.iv.setImageResource(imageRes);
        setOnClickListener(clickListener);
        setClickable(true);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void showLoadErrorPage(String message, int imageRes, View.OnClickListener retryListener) {
        show(message, imageRes, retryListener);
    }

    public void showLoadingPage() {
        show("加载中…", 0, null);
    }

    public void setGone() {
        hide();
    }
}
