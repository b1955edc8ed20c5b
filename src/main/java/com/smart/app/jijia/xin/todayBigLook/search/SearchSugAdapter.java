/*
 * Adapter for the suggestion list: each SugWord row shows its text with the typed input
 * highlighted, and clicks and every bind, as an exposure, go to an ItemEventListener. Data is
 * replaced wholesale through setData.
 */
package com.smart.app.jijia.xin.todayBigLook.search;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.app.jijia.xin.todayBigLook.DebugLogUtil;
import com.smart.app.jijia.xin.todayBigLook.utils.AppUtils;
import com.smart.system.infostream.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSugAdapter extends RecyclerView.Adapter<SearchSugAdapter.ViewHolder> {
    private static String logTag = "SearchSugAdapter";
    private LayoutInflater inflater;
    private List<SugWord> words = new ArrayList<>();
    private ItemEventListener<SugWord> itemClickListener;

    public SearchSugAdapter(Context context) {
        this(context, null);
    }

    /**
     * Goes through setData, so a null list starts the adapter empty.
     */
    public SearchSugAdapter(Context context, @Nullable List<SugWord> words) {
        inflater = LayoutInflater.from(context);
        setData(words);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SugWord item = words.get(position);
        String text = item.getText();
        String inputWord = item.getInputWord();
        // The highlighted text is built once and cached on the item, so rebinding reuses it. Only
        // the first occurrence is coloured red: text "java tutorial" with input "java" gets a span
        // from 0 to 4, and no match leaves plain text.
        SpannableStringBuilder spannable = item.getSpannable();
        if(spannable == null) {
            spannable = new SpannableStringBuilder(text);
            item.setSpannable(spannable);
            int start = text.indexOf(inputWord);
            if (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(Color.RED), start, start + inputWord.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        holder.contentText.setText(spannable);
        // A new listener is set on each bind to capture this row's item and position; exposure
        // also fires on each bind, so any deduplication is left to the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(v, item, position);
                }
            }
        });
        if(itemClickListener != null) {
            itemClickListener.onItemExposed(holder.itemView, item, position);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_layout_search_sug, parent, false);
        return new ViewHolder(itemView);
    }

    public void setItemClickListener(ItemEventListener<SugWord> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    /**
     * Unlike the hot list adapter, null or empty input clears all rows, which is how the
     * suggestion list is emptied.
     */
    public void setData(@Nullable List<SugWord> response) {
        DebugLogUtil.log(logTag, "setData  :" + AppUtils.describe(response));
        words.clear();
        if(response != null) {
            words.addAll(response);
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;

        public ViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
