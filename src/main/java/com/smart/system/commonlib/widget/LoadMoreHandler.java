package com.smart.system.commonlib.widget;

import recycler.LoadMoreIndicator;

/** The load-more row, under the name some adapters use. */
public interface LoadMoreHandler extends LoadMoreIndicator {
}
