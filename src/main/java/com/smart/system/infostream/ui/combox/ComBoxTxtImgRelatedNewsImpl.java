package com.smart.system.infostream.ui.combox;

import android.content.Context;

/**
 * The bar of news cards on detail and search pages, the same as the list's.
 */
public class ComBoxTxtImgRelatedNewsImpl extends ComBoxTxtImgImpl {

    public ComBoxTxtImgRelatedNewsImpl(Context context) {
        super(context);
    }
}
