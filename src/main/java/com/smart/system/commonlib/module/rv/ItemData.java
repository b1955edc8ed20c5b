package com.smart.system.commonlib.module.rv;

import wrapper.ServerItemWrapper;

/** A list row (item and view type) under the name some rows use; see {@link ServerItemWrapper}. */
public class ItemData<T> extends ServerItemWrapper<T> implements MultiItemEntity {
    public ItemData(T data, int type) {
        super(data, type);
    }

    @Override
    public int getItemViewType() {
        return getType();
    }
}
