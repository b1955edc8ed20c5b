package com.smart.system.infostream.ui.combox;

import android.content.Context;

/**
 * The bar of news cards on detail and search pages, the same as the list's.
 */
public class ComBoxNewsImpl2 extends ComBoxTxtImgImpl {

    public ComBoxNewsImpl2(Context context) {
        super(context);
    }
}
