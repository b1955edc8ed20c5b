package com.smart.system.infostream.ui.videoDetail;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.module.rv.ItemData;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the video detail's list (the player row, the title row, the loading/error row, then the
 * related items as their pages come), the video playing now and the one to play after it, and the
 * paging state of the related list (page from 0).
 */
public class AdapterData {

    private final List<Object> items = new ArrayList<>();
    @NonNull
    private InfoStreamNewsBean current;
    @Nullable
    private InfoStreamNewsBean next;
    private int cursor;
    private boolean loading;
    private boolean canLoadMore = true;

    public AdapterData(@NonNull InfoStreamNewsBean current) {
        this.current = current;
        items.add(new ItemData<Void>(null, CustomDetailAdapter.ViewType.VIDEO_PLAYER));
        items.add(new ItemData<Void>(null, CustomDetailAdapter.ViewType.TITLE_AREA));
        items.add(new ItemData<Void>(null, CustomDetailAdapter.ViewType.ERROR_PAGE));
    }

    public List<Object> getItems() {
        return items;
    }

    public void addItems(@Nullable List<?> related) {
        if (related != null) {
            items.addAll(related);
        }
    }

    @NonNull
    public InfoStreamNewsBean getCurrent() {
        return current;
    }

    /** The video set to play next, else the first related video after the one playing now. */
    @Nullable
    public InfoStreamNewsBean getNext() {
        if (next != null) {
            return next;
        }
        int from = items.indexOf(current) + 1;
        for (int i = from; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof InfoStreamNewsBean && item != current
                    && !TextUtils.isEmpty(((InfoStreamNewsBean) item).getVideoUrl())) {
                return (InfoStreamNewsBean) item;
            }
        }
        return null;
    }

    public void setNext(@Nullable InfoStreamNewsBean next) {
        this.next = next;
    }

    /** The next video becomes the one playing now. */
    public void advance() {
        InfoStreamNewsBean following = getNext();
        if (following != null) {
            current = following;
        }
        next = null;
    }

    public int getCursor() {
        return cursor;
    }

    /** A page of the related list came: the next request asks for the page after it. */
    public void notifyChanged() {
        cursor++;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean canLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    @Override
    public String toString() {
        return "AdapterData{current=" + current.getId() + ", rows=" + items.size() + ", cursor=" + cursor
                + ", loading=" + loading + ", canLoadMore=" + canLoadMore + '}';
    }
}
