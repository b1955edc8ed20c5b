/*
 * A selectable option row with a title, a subtitle and a use button. It is built from
 * FontScaleOptionBinding and styled from the FontScaleOptionView attributes. The button switches
 * between two pill-shaped backgrounds and labels according to the state given to setChecked.
 * Single clicks on it are forwarded to the listener supplied through setCheckBoxClickListener.
 */
package com.smart.system.fontscale;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.util.DrawableCreater;

import binding.FontScaleOptionBinding;

public class FontScaleOptionView extends LinearLayout {

    private FontScaleOptionBinding binding;
    private boolean checked;
    private View.OnClickListener checkBoxClickListener;
    private Drawable uncheckedBackground;
    private Drawable checkedBackground;

    public FontScaleOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = FontScaleOptionBinding.inflate(LayoutInflater.from(context), this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FontScaleOptionView);
        binding.titleView.setText(ta.getString(R.styleable.FontScaleOptionView_fontscale_set_title));
        binding.subtitleView.setText(ta.getString(R.styleable.FontScaleOptionView_fontscale_set_subtitle));
        // getDimension returns pixels, so sizes are applied with COMPLEX_UNIT_PX to avoid scaling
        // them again; a missing attribute gives 0 and the layout's own size stays.
        int textSize = (int)ta.getDimension(R.styleable.FontScaleOptionView_fontscale_set_title_text_size, 0);
        if (textSize > 0) {
            binding.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // The default colour doubles as a marker: when the attribute is absent or equals that
        // colour, the title keeps the layout's colour.
        int textColor = ta.getColor(R.styleable.FontScaleOptionView_fontscale_set_title_text_color, 0xFF6798DE);
        if (0xFF6798DE != textColor) {
            binding.titleView.setTextColor(textColor);
        }
        textSize = (int)ta.getDimension(R.styleable.FontScaleOptionView_fontscale_set_subtitle_text_size, 0);
        if (textSize > 0) {
            binding.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        textSize = (int)ta.getDimension(R.styleable.FontScaleOptionView_fontscale_btn_text_size, 0);
        if (textSize > 0) {
            binding.useButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // Frees the attribute array once every value has been read; any failure while recycling is
        // ignored.
        try { ta.recycle(); } catch (Exception ignored) {}

        // A corner radius of Integer.MAX_VALUE rounds the ends fully. Unchecked is opaque red and
        // checked is the same red at alpha 0x33.
        uncheckedBackground = DrawableCreater.builder(context).solidColor(0xFFFF0000).cornerRadius(Integer.MAX_VALUE).build();
        checkedBackground = DrawableCreater.builder(context).solidColor(0x33FF0000).cornerRadius(Integer.MAX_VALUE).build();
        binding.useButton.setBackground(uncheckedBackground);
        binding.useButton.setText("使用");
        // The listener field is read at click time, so setCheckBoxClickListener can be called
        // after construction; until it is, clicks do nothing.
        binding.useButton.setOnClickListener(new OnSingleClickListener(null) {
            @Override
            public void onSingleClick(View v) {
                // 处理点击事件
                if (checkBoxClickListener != null) {
                    checkBoxClickListener.onClick(v);
                }
            }
        });

    }

    public void setChecked(boolean checked) {
        // checked starts false, matching the background and label set in the constructor, so
        // setChecked(false) on a new view changes nothing and repeated calls with the same value
        // are ignored.
        if (checked != this.checked) {
            this.checked = checked;
            if (checked) {
                binding.useButton.setBackground(checkedBackground);
                binding.useButton.setText("使用中");
            } else {
                binding.useButton.setBackground(uncheckedBackground);
                binding.useButton.setText("使用");
            }
        }
    }

    public void setCheckBoxClickListener(View.OnClickListener clickListener) {
        this.checkBoxClickListener = clickListener;

    }

}
