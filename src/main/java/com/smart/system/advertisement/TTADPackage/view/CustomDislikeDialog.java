/*
 * Shows a dialog listing an ad's dislike reasons and reports the one the user taps. The
 * constructor flattens the nested filter words from the given DislikeInfo into one list. The inner
 * adapter renders that list as centered text rows in the list view from the dialog layout. A row
 * click dismisses the dialog before passing the tapped word to the listener registered through
 * setListener, so the listener must be set before a click for anything to be reported.
 */
package com.smart.system.advertisement.TTADPackage.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTDislikeListView;
import com.smart.system.advertisement.R;

import java.util.ArrayList;
import java.util.List;

public class CustomDislikeDialog extends TTDislikeDialogAbstract {
    private FilterSelectListener listener;

    final List<FilterWord> filterWords;
    final DislikeInfo dislikeInfo;

    public CustomDislikeDialog(@NonNull Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        // dislikeInfo must be non-null here, since its filter words are read at once; the
        // flattened list is fixed for the dialog's lifetime and backs the adapter.
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords());

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same id is returned by getTTDislikeListViewIds, and the lookup is cast to that list
        // type.
        ListView listView = (TTDislikeListView) findViewById(R.id.lv_dislike_custom);
        DislikeFilterAdapter dislikeAdapter = new CustomDislikeDialog.DislikeFilterAdapter();
        listView.setAdapter(dislikeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //item click
                dismiss();
                if (listener != null) {
                    FilterWord selectedWord = null;
                    // If the item lookup fails, the listener is still called, with a null word.
                    try {
                        selectedWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignore) {
                    }
                    listener.onFilterSelected(selectedWord);
                }

            }

        });
    }

    public void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    public interface FilterSelectListener {
        void onFilterSelected(FilterWord filterWord);
    }


    /**
     * Recursively keeps only leaf words: a word with second-level options is replaced by its
     * flattened options. For example, [A, B{B1, B2}, C] becomes [A, B1, B2, C]; a null list yields
     * an empty list.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> ret = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (filterWord.hasSecondOptions()) {
                    ret.addAll(flattenFilterWords(filterWord.getOptions()));
                } else {
                    ret.add(filterWord);
                }
            }
        }
        return ret;
    }


    class DislikeFilterAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);

            // A new TextView is built for every row; convertView is not reused.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            notifyDataSetChanged();
            return textView;
        }

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, matching indices in the flattened list.
            return position;
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }
}
