package com.smart.app.jijia.xin.todayBigLook.search.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.app.jijia.xin.todayBigLook.search.ItemEventListener;

/** A list row; rows with data bind it in onBindViewHolder. A plain one holds a header view. */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected ItemEventListener<T> itemClickListener;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setItemClickListener(ItemEventListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void onBindViewHolder(T item, int position) {
    }

    public void onViewRecycled() {
    }
}
