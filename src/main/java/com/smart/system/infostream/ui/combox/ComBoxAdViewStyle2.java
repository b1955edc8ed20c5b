package com.smart.system.infostream.ui.combox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The ad bar as the list cards place it.
 */
public class ComBoxAdViewStyle2 extends ComBoxAdView {

    public ComBoxAdViewStyle2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
