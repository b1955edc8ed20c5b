package com.smart.system.infostream.ui.combox;

import android.content.Context;

/**
 * The bar of topic list cards; when not enabled it shows no close button.
 */
public class ComBoxTopicImpl extends ComBoxTxtImgImpl {

    public ComBoxTopicImpl(Context context) {
        super(context);
    }

    public ComBoxTopicImpl setEnabled(boolean enabled) {
        setClosable(enabled);
        return this;
    }
}
