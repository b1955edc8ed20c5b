/*
 * An editable search field with a clear button and a search button that passes the trimmed query
 * to an OnSearchListener. A search fires from the search button or the keyboard's search action,
 * but only when a listener is set and the input holds more than whitespace. The clear button shows
 * only while the field has text, kept in step by the TextWatcher and by setEditText.
 */
package com.smart.system.infostream.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.channel.ThrottledClickListener;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.databinding.SmartInfoSearchBox2Binding;

import app.log.Logger;

public class SearchBoxView2 extends BaseSearchBoxView implements View.OnClickListener, TextWatcher {
    private SmartInfoSearchBox2Binding binding;

    public SearchBoxView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        binding = SmartInfoSearchBox2Binding.inflate(LayoutInflater.from(context), this);

        binding.editSearch.addTextChangedListener(this);
        ThrottledClickListener listener = new ThrottledClickListener(this);
        binding.editClear.setOnClickListener(listener);
        binding.tvSearch.setOnClickListener(listener);

        // The box gets a 1dp black outline with rounded corners and the search button gets its own
        // red fill. Both are drawn once, here.
        DrawableCreater.create(getContext())
                .strokeWidth(ScreenUtils.dp2px(getContext(), 1))
                .cornerRadius(8)
                .strokeColor(0xff000000)
                .into(this);
        DrawableCreater.create(getContext())
                .solidColor(0xffff0000)
                .cornerRadii(0, 8, 8, 0)
                .into(binding.tvSearch);
        // 软键盘搜索触发
        binding.editSearch.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    @Override
    public void onClick(View v) {
        // Setting null text fires onTextChanged, which hides the clear button.
        if (v == binding.editClear) {
            binding.editSearch.setText(null);
        } else if (v == binding.tvSearch) {
            // Whitespace-only input gives null from getInputKeyWords, so no search fires.
            String input = getInputKeyWords();
            if (listener != null && !TextUtils.isEmpty(input)) {
                listener.onSearch(input);
            }
        }
    }

    /**
     * Consumes the IME search action, returning true even when nothing is searched, which stops
     * the keyboard's default handling. Any other action returns false and keeps its default
     * behaviour.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger.debugFormat("SearchBoxView2", "onEditorAction actionId[%d]", actionId);
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String input = getInputKeyWords();
            if (listener != null && !TextUtils.isEmpty(input)) {
                listener.onSearch(input);
            }
            return true;
        }
        return false;
    }

    /**
     * Any non-empty text counts, spaces included, so a field holding only spaces shows the clear
     * button even though it cannot be searched.
     */
    private void updateClearButton() {
        Editable editable = binding.editSearch.getText();
        if (editable != null && editable.length() > 0) {
            binding.editClear.setVisibility(VISIBLE);
        } else {
            binding.editClear.setVisibility(GONE);
        }
    }

    /**
     * Returns the trimmed text, or null for empty or whitespace-only input. For example, "  news "
     * gives "news" and "   " gives null.
     */
    private String getInputKeyWords() {
        Editable editable = binding.editSearch.getText();
        if (!TextUtils.isEmpty(editable)) {
            String word = editable.toString().trim();
            if (word.length() > 0) {
                return word;
            }
        }
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every edit, including a programmatic setText, refreshes the clear button.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.debug("SearchBoxView2", "onTextChanged " + s);
        updateClearButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Replaces the text and brings the clear button in step; null or empty text hides it.
     */
    public void setEditText(CharSequence text) {
        binding.editSearch.setText(text);
        updateClearButton();
    }

    public void focusInput() {
        binding.editSearch.requestFocus();
    }

    public void setOnEventListener(OnSearchListener listener){
        this.listener = listener;
    }

    /**
     * With true, focusing the field selects all of its text, so typing replaces a prefilled word.
     */
    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        binding.editSearch.setSelectAllOnFocus(selectAllOnFocus);
    }

    public interface OnSearchListener {
        void onSearch(String key);
    }

    /**
     * Null until setOnEventListener is called; searches are not delivered while it is null.
     */
    private OnSearchListener listener;
}
