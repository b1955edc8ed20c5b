package com.smart.system.infostream.ui.videoDetail;

import androidx.annotation.Nullable;

import java.util.List;

/** A page of related items under the name the image-text and search detail presenters use: a {@link DetailPageResult}. */
public class RelatedDataBean extends DetailPageResult {

    public RelatedDataBean(@Nullable List<?> items, boolean hasMore, boolean noMoreData) {
        super(items, hasMore, noMoreData);
    }
}
