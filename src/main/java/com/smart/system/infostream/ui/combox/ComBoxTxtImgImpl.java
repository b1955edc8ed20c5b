package com.smart.system.infostream.ui.combox;

import android.content.Context;

/**
 * The bar of text and image cards: source and close button.
 */
public class ComBoxTxtImgImpl extends ComBoxView {

    public ComBoxTxtImgImpl(Context context) {
        super(context);
    }
}
