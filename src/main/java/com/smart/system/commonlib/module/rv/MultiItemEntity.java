package com.smart.system.commonlib.module.rv;

/** A list item that names its own view type. */
public interface MultiItemEntity {
    int getItemViewType();
}
