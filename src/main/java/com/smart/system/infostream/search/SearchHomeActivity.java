/*
 * Search home screen: a search box prefilled from the launch extras, a header holding related-word
 * and search-history chips, and an optional hot-search list below. Every search path (typed query,
 * history chip, related chip, hot-list row, auto-run on launch) goes through
 * SearchResultStarter.start with a source tag. Most paths except history-chip clicks also record
 * the word through the shared SearchSettings. The history chips are kept in step with
 * SearchSettings by a listener that is registered in initHotInfos and removed in onDestroy. Hot
 * words load asynchronously into SearchHomeAdapter, and the error layer doubles as a retry button.
 */
package com.smart.system.infostream.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.widget.OnRvItemEventListenerAdapter;
import com.smart.system.infostream.R;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.infostream.databinding.SmartInfoActivitySearchHomeBinding;
import com.smart.system.infostream.databinding.SmartInfoSearchHistoryBinding;
import com.smart.system.infostream.search.data.HotInfo;
import com.smart.system.infostream.search.data.SearchSettings;
import com.smart.system.infostream.ui.launchWidget.AbstractNewsWidgetService;
import com.smart.system.uikit.dialog.CustomDialog;

import display.DisplayUtils;

import app.log.Logger;

import common.DividerDecoration;
import common.SearchParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stats.StatsInfo;

import app.channel.ThrottledClickListener;
import com.smart.system.infostream.ui.UiUtils;

/**
 * 搜索页面
 */
public class SearchHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View binding of the activity layout, set in onCreate before any other member touches views.
     */
    private SmartInfoActivitySearchHomeBinding binding;
    private SearchHomeAdapter adapter;

    /**
     * Header view that holds the related-word chips, the history flow layout and the clear-history
     * button; it is inflated in initHotInfos and must exist before refreshHistoryWords runs.
     */
    private SmartInfoSearchHistoryBinding historyBinding;

    /**
     * Parsed launch extras, built from the intent in onCreate.
     */
    private SearchParams searchParams;

    /**
     * Kept so onDestroy can unregister the same instance that initHotInfos registered.
     */
    private SearchSettings.OnHistoryWordsChangedListener historyListener;

    /**
     * hotWord is only added when non-empty, so an empty string arrives the same as no hot word;
     * curRelatedWord and relatedWords are always put, even when null.
     */
    public static void launch(Context context, String hotWord, @Nullable String curRelatedWord, ArrayList<String> relatedWords, boolean execSearch, String from) {
        Intent intent = new Intent(context, SearchHomeActivity.class)
                .putExtra("execSearch", execSearch)
                .putExtra("from", from)
                .putStringArrayListExtra("relatedWords", relatedWords)
                .putExtra("curRelatedWord", curRelatedWord);
        if (!TextUtils.isEmpty(hotWord)) {
            intent.putExtra("hotWord", hotWord);
        }
        CollectionUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, Color.WHITE, Color.WHITE, true);
        binding = SmartInfoActivitySearchHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        searchParams = new SearchParams(getIntent());

        binding.rvHot.setBlockInput(true);

        // The hot word takes priority over the current related word for prefilling;
        // select-all-on-focus lets the first keystroke replace the prefilled text.
        if (!TextUtils.isEmpty(searchParams.getHotWord())) {
            binding.searchBox.setEditText(searchParams.getHotWord());
            binding.searchBox.setSelectAllOnFocus(true);
        } else if(!TextUtils.isEmpty(searchParams.getCurRelatedWord())){
            binding.searchBox.setEditText(searchParams.getCurRelatedWord());
            binding.searchBox.setSelectAllOnFocus(true);
        }

        binding.searchBox.focusInput();

        // Runs before the auto-search below, so the history listener is already registered when
        // addHistoryWord fires.
        initHotInfos();

        // Auto-search needs both the execSearch flag and a non-empty hot word; a related word
        // alone never triggers it.
        if (searchParams.isExecSearch() && !TextUtils.isEmpty(searchParams.getHotWord())) {
            SearchResultStarter.start(this, searchParams.getHotWord(), "home_search_box", 1);
            SearchSettings.getInstance().addHistoryWord("执行搜索", searchParams.getHotWord());
        }

        // The box's submit event is routed to doSearch.
        binding.searchBox.setOnEventListener(this::doSearch);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared SearchSettings instance from calling refreshHistoryWords on this
        // destroyed activity's views.
        SearchSettings.getInstance().removeHistoryWordsListener(historyListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stats are reported on each resume, but only when shouldReport allows it.
        StatsInfo statsInfo = AbstractNewsWidgetService.getInstance().getStatsInfo();
        if (statsInfo.shouldReport()) {
            statsInfo.report(this,"searchHome");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void doSearch(String word) {
        UiUtils.hideSoftInputFromWindow(this.getActivity());
        String from;
        // The source tag is "input_word_hot" only when the submitted text exactly equals the
        // prefilled hot word. For example, a hot word "abc" submitted unchanged gives
        // input_word_hot, while "abcd" or a null word gives input_word.
        if (!TextUtils.isEmpty(searchParams.getHotWord())
                && word != null && word.equals(searchParams.getHotWord())) {
            from = "input_word_hot";
        } else {
            from = "input_word";
        }
        SearchResultStarter.start(getActivity(), word, from, 1);

        SearchSettings.getInstance().addHistoryWord("点击搜索", word);
    }

    /**
     * Positive-button handler of the clear-history dialog; dismisses before clearing the stored
     * words.
     */
    private static void clearSearchHistory(DialogInterface dialog, int which) {
        dialog.dismiss();
        SearchSettings.getInstance().clearHistoryWords();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Reuses existing chips by index instead of rebuilding them. For example, with 5 chips and 3
     * words it removes the views at 3 and 4, then retexts 0 to 2. With 2 chips and 4 words it
     * retexts 0 and 1 and appends two new chips. The whole history block is hidden when the list
     * is empty.
     */
    public void refreshHistoryWords(List<String> historyWords) {
        int childCount = historyBinding.flowLayout.getChildCount();
        int historyItemCount;
        historyItemCount = CollectionUtils.sizeOf(historyWords);
        Logger.debugFormat("ActivitySearch", "handleOnHistoryWordsChanged childView：%d, 历史搜索个数:%d", childCount, historyItemCount);
        historyBinding.historyContent.setVisibility(historyItemCount > 0 ? View.VISIBLE : View.GONE);
        if (childCount > historyItemCount) {
            int removeItemCount = childCount - historyItemCount;
            // Trims from the end so the remaining chips keep the same index as their word.
            historyBinding.flowLayout.removeViews(childCount - removeItemCount, removeItemCount);
        }
        for (int i = 0; i < historyItemCount; i++) {
            String word = historyWords.get(i);
            View childAt = historyBinding.flowLayout.getChildAt(i);
            if (childAt != null) {
                TextView textView = (TextView) childAt;
                textView.setText(word);
                // The listener is replaced as well as the text, because the click target captures
                // the word and the chip at this index may now show a different one.
                textView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void afterClick(View v) {
                        SearchResultStarter.start(SearchHomeActivity.this.getActivity(), word, "history_word", 1);
                    }
                });
            } else {
                // Chips are appended in order, so the new chip lands at index i.
                addHistoryView(word);
            }
        }
    }

    private void addHistoryView(String word) {
        SmartInfoSearchHistoryBinding itemBinding = historyBinding;
        ViewGroup floLayoutHistory = itemBinding.flowLayout;
        // Re-shown here because the chip may be added right after the block was hidden for an
        // empty list.
        itemBinding.historyContent.setVisibility(View.VISIBLE);
        int spaceDp = 8;
        int spacePx = ScreenUtils.dp2px(this, spaceDp);
        int paddingH=ScreenUtils.dp2px(this,5);
        int paddingV=ScreenUtils.dp2px(this,5);
        TextView text=new TextView(this);
        text.setText(word);
        int textSizePx = getResources().getDimensionPixelSize(R.dimen.smart_info_standard_textSize_16sp);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizePx);

        // A chip may take at most half of the row's usable width. For example, a 1080 px screen
        // with no flow-layout padding and 24 px spacing gives (1080 − 48) / 2 = 516 px; longer
        // words are cut to one line with an ellipsis.
        int maxWidth = DisplayUtils.getScreenWidth(getActivity()) - floLayoutHistory.getPaddingEnd() - floLayoutHistory.getPaddingStart() - spacePx * 2;
        int textMaxWidth =maxWidth / 2;
        text.setMaxWidth(textMaxWidth);
        text.setMaxLines(1);
        text.setTextColor(0xFF000000);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setPadding(paddingH,paddingV,paddingH,paddingV);
        int strokeColor=0xFFE2E2E2;
        int normalColor=0xFFFFFFFF;
        int pressedColor=0xFFFFFFFF;
        int radiusDp=4;
        ScreenUtils.setGradientDrawable(text,radiusDp,strokeColor,normalColor, pressedColor);

        ViewGroup.MarginLayoutParams textLayoutParams=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the left and top margins are set, so chips are separated from the previous chip and
        // row, not from the trailing edge.
        textLayoutParams.setMargins(spacePx,spacePx,0,0);
        floLayoutHistory.addView(text,textLayoutParams);

        text.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void afterClick(View v) {
                // History clicks start a search but, unlike the other paths, do not call
                // addHistoryWord.
                SearchResultStarter.start(SearchHomeActivity.this.getActivity(), word, "history_word", 1);
            }
        });
    }

    /**
     * Builds the same styled chip as addHistoryView, but in the related-words container. A click
     * records the word in history, which in turn refreshes the history chips through the listener.
     */
    private void addRelatedWordView(String word) {
        ViewGroup floLayoutHistory = historyBinding.tvRelatedWords;
        int spaceDp = 8;
        int spacePx = ScreenUtils.dp2px(this, spaceDp);
        int paddingH=ScreenUtils.dp2px(this,5);
        int paddingV=ScreenUtils.dp2px(this,5);
        TextView text = new TextView(this);
        text.setText(word);
        int textSizePx = getResources().getDimensionPixelSize(R.dimen.smart_info_standard_textSize_16sp);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);

        int maxWidth = DisplayUtils.getScreenWidth(getActivity()) - floLayoutHistory.getPaddingEnd() - floLayoutHistory.getPaddingStart() - spacePx * 2;
        int textMaxWidth =maxWidth / 2;
        text.setMaxWidth(textMaxWidth);
        text.setMaxLines(1);
        text.setTextColor(0xFF000000);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setPadding(paddingH,paddingV,paddingH,paddingV);
        int strokeColor=0xFFE2E2E2;
        int normalColor=0xFFFFFFFF;
        int pressedColor=0xFFFFFFFF;
        int radiusDp=4;
        ScreenUtils.setGradientDrawable(text,radiusDp,strokeColor,normalColor, pressedColor);

        ViewGroup.MarginLayoutParams textLayoutParams=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(spacePx,spacePx,0,0);
        floLayoutHistory.addView(text,textLayoutParams);
        text.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void afterClick(View v) {
                SearchResultStarter.start(SearchHomeActivity.this.getActivity(), word, "related_word", 1);
                SearchSettings.getInstance().addHistoryWord("点击相关词", word);
            }
        });
    }

    /**
     * 初始化热门搜索
     */
    private void initHotInfos() {
        boolean isHotListEnabled = SearchSettings.getInstance().isHotListEnabled();
        Logger.debugFormat("ActivitySearch", "initRvHotInfos isHotListEnabled[%s]", isHotListEnabled);

        // The divider's left inset is 24 dp plus 17 sp and its right inset is 12 dp, so lines
        // start after the leading padding and title offset of each hot row.
        int paddingLeft = ScreenUtils.dp2px(this, 24);
        int paddingLeftOfTitle = paddingLeft + ScreenUtils.sp2px(this, 17);
        int paddingRightOfTitle = ScreenUtils.dp2px(this, 12);

        DividerDecoration dividerDecoration = new DividerDecoration(
                getApplicationContext(),
                LinearLayoutManager.VERTICAL,
                1,
                new int[]{
                        paddingLeftOfTitle,
                        paddingRightOfTitle
                }
        );
        dividerDecoration.setDrawable(new ColorDrawable(Color.parseColor("#d9d9d9")));


        binding.rvHot.setLayoutManager(new LinearLayoutManager(this));
        binding.rvHot.addItemDecoration(dividerDecoration);
        // With no item animator, setData swaps the rows without change animations.
        binding.rvHot.setItemAnimator(null);
        binding.rvHot.setFlingRatio(0.5f);

        adapter = new SearchHomeAdapter(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        // -----------------添加搜索历史
        historyBinding = SmartInfoSearchHistoryBinding.inflate(inflater, binding.rvHot, false);
        // -----------------添加搜索相关词
        List<String> relatedWords = searchParams.getRelatedWords();
        // Related-word chips are built once here and never refreshed; an empty or missing list
        // hides that section.
        if (!CollectionUtils.isEmpty(relatedWords)) {
            historyBinding.relatedWords.setVisibility(View.VISIBLE);
            for (int i = 0; i < relatedWords.size(); i++) {
                String word = relatedWords.get(i);
                addRelatedWordView(word);
            }
        }else{
            historyBinding.relatedWords.setVisibility(View.GONE);
        }

        List<String> historyWords = SearchSettings.getInstance().getHistoryWords();
        if(Logger.isEnabled()) {
            Logger.d("ActivitySearch", "initRvHotInfos 搜索历史：" + historyWords);
        }

        historyBinding.ivDeleteHistory.setOnClickListener(this);
        // historyBinding must already be assigned because the callback dereferences it; the field
        // assignment inside the call is what onDestroy later removes.
        SearchSettings.getInstance().addHistoryWordsChangedListener(true, historyListener = new SearchSettings.OnHistoryWordsChangedListener() {
            @Override
            public void onHistoryWordsChanged(List<String> words) {
                Logger.debugFormat("ActivitySearch", "onHistoryWordsChanged 搜索历史：%s", historyWords);
                refreshHistoryWords(words);
            }
        });
        // Both headers carry DividerDecoration.HIDE_DIVIDER under the divider tag key, unlike the
        // hot-word rows.
        historyBinding.getRoot().setTag(R.id.smart_info_tag_rv_divider, DividerDecoration.HIDE_DIVIDER);
        adapter.addHeaderView(historyBinding.getRoot());
        // -------------------热榜头部
        if (isHotListEnabled) {
            RecyclerView.LayoutParams rvParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rvParams.bottomMargin = ScreenUtils.dp2px(this, 10);
            ImageView ivHead = new ImageView(this);
            ivHead.setImageResource(R.drawable.smart_info_search_hotlist);
            ivHead.setScaleType(ImageView.ScaleType.CENTER);
            ivHead.setLayoutParams(rvParams);
            ivHead.setTag(R.id.smart_info_tag_rv_divider, DividerDecoration.HIDE_DIVIDER);
            adapter.addHeaderView(ivHead);
        }

        // -------------------热搜词
        binding.rvHot.setAdapter(adapter);
        // Only HotInfo items start a search; a click on any other data still hides the keyboard
        // but does nothing else.
        adapter.setItemEventListener(new OnRvItemEventListenerAdapter() {
            @Override
            public void onItemClick(View view, Object data, int groupPosition, int position, Map<String, Object> extra) {
                super.onItemClick(view, data, groupPosition, position, extra);
                UiUtils.hideSoftInputFromWindow(SearchHomeActivity.this.getActivity());
                if (data instanceof HotInfo) {
                    HotInfo currHotInfo = (HotInfo) data;
                    SearchResultStarter.start(getActivity(), currHotInfo.getWord(), "hot_list", 1);
                    SearchSettings.getInstance().addHistoryWord("点击热榜", currHotInfo.getWord());
                }
            }
        });

        // 加载热搜词
        if (isHotListEnabled) {
            loadHotList();
        }

    }

    /**
     * 加载热搜词数据
     */
    private void loadHotList() {
        // A null or empty result shows the error layer with this activity as its click handler, so
        // tapping it reaches onClick and calls loadHotList again; a non-empty result replaces the
        // adapter data and hides the layer.
        boolean netLoading = SearchSettings.getInstance().getHotInfosAsync(new Callback<List<HotInfo>>() {
            @Override
            public void call(@Nullable List<HotInfo> infos) {
                if (!CollectionUtils.isNullOrEmpty(infos)) {
                    adapter.setData(infos);
                    binding.layerError.setVisibility(View.GONE);
                    binding.layerError.hideLoading();
                } else {
                    binding.layerError.showError("加载失败，点击页面重试", R.drawable.smart_info_search_img_load_fail, SearchHomeActivity.this);
                }
            }
        });
        // The loading state is shown only when the call reports a network load; otherwise the
        // callback alone decides what is shown.
        if (netLoading) {
            binding.layerError.showLoading();
        }
    }

    private void showClearHistoryDialog() {
        // The dialog can be dismissed by back or an outside tap without clearing history.
        new CustomDialog.Builder(this).setMessage("是否清空搜索历史？")
        .setPositiveButton("确定",SearchHomeActivity::clearSearchHistory)
        .setNegativeButton("取消",SearchHomeActivity::dismissDialog)
        .setCancelable(true).create().show();
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.btnBack) {
            finish();
        }else if(id==R.id.layerError){
            // Retry path for the error layer set up in loadHotList.
            loadHotList();
        }else if(id==R.id.ivDeleteHistory){
            showClearHistoryDialog();
        }

    }
}
