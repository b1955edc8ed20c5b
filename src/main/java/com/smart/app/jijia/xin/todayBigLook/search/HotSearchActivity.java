/*
 * Runs the search screen: a text box whose edits, after a 500 ms pause, start a background
 * suggestion request that fills a suggestion list. Below it is a hot-topic list headed by saved
 * search-history chips. onCreate finds the views, prefills the box from an optional HotInfo extra,
 * then builds the history, hot list and suggestion list, since the hot list adapter takes the
 * history view as its header. Searches from typed text, chips, suggestions or hot rows all open
 * through SearchNavigator. Typed and suggested words are saved through SearchHistoryManager.
 */
package com.smart.app.jijia.xin.todayBigLook.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.app.jijia.xin.todayBigLook.DebugLogUtil;
import com.smart.app.jijia.xin.todayBigLook.SerCfgManager;
import com.smart.app.jijia.xin.todayBigLook.activity.BaseActivity;
import com.smart.app.jijia.xin.todayBigLook.network.BasePostService;
import com.smart.app.jijia.xin.todayBigLook.network.NetException;
import com.smart.app.jijia.xin.todayBigLook.network.NetworkGson;
import com.smart.app.jijia.xin.todayBigLook.search.api.SuggestWordsRequest;
import com.smart.app.jijia.xin.todayBigLook.search.api.SuggestWordsResponse;
import com.smart.system.infostream.search.view.FlowLayout;
import com.smart.system.uikit.dialog.CustomDialog;
import com.smart.app.jijia.xin.todayBigLook.utils.AppUtils;
import com.smart.app.jijia.xin.todayBigLook.utils.ViewUtils;
import com.smart.app.jijia.xin.todayBigLook.widget.CommonErrorView;
import com.smart.app.jijia.xin.todayBigLook.widget.CustomRecyclerView;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.webview.R;
import com.smart.system.commonlib.FnRunnable;

import com.smart.system.infostream.search.data.HotInfo;

import java.util.List;

/**
 * 热点列表页
 */
public class HotSearchActivity extends BaseActivity implements View.OnClickListener {
    private CommonErrorView errorView;
    private View historyHeaderView;
    private ViewGroup historyContainer;
    private FlowLayout historyFlowLayout;
    private MultiItemAdapter hotAdapter;
    private CustomRecyclerView hotRecyclerView;
    private CustomRecyclerView sugRecyclerView;
    private View searchBarView;
    private SearchSugAdapter sugAdapter;
    private View clearInputButton;
    private EditText searchEditText;
    private TextView searchActionText;
    /**
     * Topic passed in through the "hot_info" extra. It is the fallback search when the action
     * button is pressed with blank input. The clear button sets it to null, which ends that
     * fallback.
     */
    @Nullable
    private HotInfo hotInfo;
    /**
     * Main-looper handler that both delays suggestion lookups and carries network results back to
     * the UI thread; removing its callbacks is how a pending lookup is cancelled.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Attached only after any prefill in onCreate, so setting the initial title does not start a
     * suggestion lookup.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            DebugLogUtil.log("ActivitySearch", "onTextChanged " + s);
            onSearchTextChanged(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Posted with the current input as its argument; when it fires it fetches suggestions and
     * hands the list to updateSugList on the main thread.
     */
    private FnRunnable<String> sugSearchRunnable = new FnRunnable<String>() {

        @Override
        public void call(@Nullable String inputWord) {
            fetchSugWords(inputWord, new FnRunnable<List<SugWord>>() {
                @Override
                public void call(@Nullable List<SugWord> sugWords) {
                    updateSugList(sugWords);
                }
            });
        }
    };

    @MainThread
    private void updateSugList(@Nullable List<SugWord> sugWords) {
        boolean isEmpty = AppUtils.isEmpty(sugWords);
        sugRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        sugAdapter.setData(sugWords);
    }

    /**
     * 保存搜索记录
     * @param word 搜索词
     */
    private void saveSearchHistory(String word) {
        // Only stores the word: chips are built once in initSearchHistoryView, so the current
        // screen does not gain a chip for it.
        SearchHistoryManager.getInstance().save(word);
    }

    /**
     * Builds one clickable chip for a stored word and makes the history block visible, so the
     * block is shown only once a chip exists. Clicking a chip searches the word again without
     * saving it.
     */
    private void addHistoryView(String word) {
        historyContainer.setVisibility(View.VISIBLE);
        int margin8 = ViewUtils.dp2px(this, 8);
        int dp5 = ViewUtils.dp2px(this, 5);

        TextView textView = new TextView(this);
        textView.setText(word);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setMaxWidth(ViewUtils.dp2px(this, 180));
        textView.setMaxLines(1);
        textView.setTextColor(Color.BLACK);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(dp5, dp5, dp5, dp5);
        ViewUtils.setRoundBackground(textView, 4, 0xFFE2E2E2, Color.WHITE, Color.WHITE);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left and top margins of 8dp space the chips from each other as they wrap inside the flow
        // layout.
        layoutParams.setMargins(margin8, margin8, 0, 0);
        historyFlowLayout.addView(textView, layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = SearchNavigator.buildSearchUrl(word);
                SearchNavigator.openUrl(HotSearchActivity.this, url, "history_word");
            }
        });
    }

    /**
     * 清空历史记录
     */
    private void clearSearchHistory() {
        // Hides the block and removes the chips on screen as well as the stored list, so the view
        // matches the emptied history without a rebuild.
        historyContainer.setVisibility(View.GONE);
        historyFlowLayout.removeAllViews();
        SearchHistoryManager.getInstance().clear();
    }

    /**
     * 初始化历史记录
     */
    private void initSearchHistoryView() {
        // Reads the stored list once, and each entry becomes a chip in list order; with no history
        // nothing here makes the block visible.
        List<String> historyList = SearchHistoryManager.getInstance().getHistory();
        DebugLogUtil.log("ActivitySearch", "initSearchHistoryView 搜索历史：" + historyList);

        // The header is inflated without a parent, so it has no layout params; RecyclerView params
        // with MATCH_PARENT width let it span the list once it is added as an adapter header.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);

        historyHeaderView.setLayoutParams(layoutParams);
        // The clear link is routed to onClick, which asks for confirmation before anything is
        // cleared.
        historyHeaderView.findViewById(R.id.tv_clear_history).setOnClickListener(this);
        if (!AppUtils.isEmpty(historyList)) {
            for (int i = 0; i < historyList.size(); i++) {
                addHistoryView(historyList.get(i));
            }
        }
    }

    private void initHotListView() {
        // This server config flag decides both whether the hot label header is added and whether
        // the list is requested; when it is off, the adapter holds only the history header.
        boolean isHotListEnable = SerCfgManager.getInstance().getCfgDto().getSearch().isHotListEnable();

        DebugLogUtil.logf("ActivitySearch", "initRvHotInfos isHotListEnable[%s]", isHotListEnable);
        SimpleItemDecoration itemDecoration = new SimpleItemDecoration(getApplicationContext(), 1, 1
                , new int[]{ViewUtils.dp2px(this, 24) + ViewUtils.sp2px(this, 17)
                , ViewUtils.dp2px(this, 12)
        });
        itemDecoration.setDrawable( new ColorDrawable(Color.parseColor("#d9d9d9")));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        hotRecyclerView.setLayoutManager(layoutManager);
        hotRecyclerView.addItemDecoration(itemDecoration);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        hotRecyclerView.setItemAnimator(animator);
        hotRecyclerView.setFlingRatio(0.5f);
        hotAdapter = new MultiItemAdapter(this);
        // The history header is added first, so it gets the first header key and sits above the
        // hot label.
        hotAdapter.addHeaderView(historyHeaderView);
        if (isHotListEnable) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = ViewUtils.dp2px(this, 10);
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.ic_app_search_label_hot);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setLayoutParams(layoutParams);
            hotAdapter.addHeaderView(imageView);
        }

        hotAdapter.setItemClickListener(new ItemEventListener<HotInfo>() {
            @Override
            public void onItemClick(View view, HotInfo hotInfo, int index) {
                SearchNavigator.openUrl(HotSearchActivity.this, hotInfo.getLink(), "hot_list");
            }
        });
        hotRecyclerView.setAdapter(hotAdapter);

        // Loading starts only after the adapter is attached, so rows passed to setData go to a
        // list that is already bound.
        if (isHotListEnable) {
            loadHotList();
        }
    }

    private void initSugListView() {
        SimpleItemDecoration itemDecoration = new SimpleItemDecoration(getApplicationContext(), 1, 1
                , new int[]{ViewUtils.dp2px(this, 33), 0});
        itemDecoration.setDrawable( new ColorDrawable(Color.parseColor("#d9d9d9")));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        sugAdapter = new SearchSugAdapter(this);
        sugRecyclerView.addItemDecoration(itemDecoration);
        sugRecyclerView.setLayoutManager(layoutManager);
        sugRecyclerView.setAdapter(sugAdapter);
        // The adapter calls onItemExposed on every bind, so exposure and click events are each
        // reported at most once per SugWord object, guarded by flags kept on the item.
        sugAdapter.setItemClickListener(new ItemEventListener<SugWord>() {
            @Override
            public void onItemExposed(View view, final SugWord item, int index) {
                if(!TextUtils.isEmpty(item.getShowEventUrl())) {
                    if(!item.hasReportedExp()) {
                        item.setHasReportedExp(true);
                        NetworkGson.getInstance().reportEvent(item.getShowEventUrl(), null);
                    }
                }
            }

            @Override
            public void onItemClick(View view, final SugWord item, int index) {
                // Hides and empties the suggestion list before navigating, so the hot list is
                // uncovered again.
                sugRecyclerView.setVisibility(View.GONE);
                updateSugList(null);
                SearchNavigator.openUrl(HotSearchActivity.this, item.getLink(), "sug_word");
                saveSearchHistory(item.getText());
                if(!TextUtils.isEmpty(item.getClickEventUrl())) {
                    if(!item.hasReportedClick()) {
                        item.setHasReportedClick(true);
                        NetworkGson.getInstance().reportEvent(item.getClickEventUrl(), null);
                    }
                }
            }
        });
    }

    /**
     * Debounces lookups: each change cancels the pending lookup and schedules a new one 500 ms
     * later, so typing a, ab, abc quickly sends one request, for abc. Empty input instead hides
     * the clear button and empties the list.
     */
    private void onSearchTextChanged(CharSequence filter) {
        mainHandler.removeCallbacks(sugSearchRunnable);
        if(filter.length() > 0) {
            mainHandler.postDelayed(sugSearchRunnable.setArg(filter.toString()), 500);
            clearInputButton.setVisibility(View.VISIBLE);
        } else {
            clearInputButton.setVisibility(View.GONE);
            updateSugList(null);
        }
    }

    /**
     * The boolean from fetchHotList decides whether the loading page is shown. An empty or null
     * result shows a retry page, and a click on it reaches onClick through the view_try_again id
     * and calls this method again. Otherwise the rows go to the adapter and the error view is
     * hidden.
     */
    private void loadHotList() {
        if(SearchHistoryManager.getInstance().fetchHotList(new FnRunnable<List<HotInfo>>() {
            @Override
            public void call(@Nullable List<HotInfo> response) {
                if (AppUtils.isEmpty(response)) {
                    errorView.showLoadErrorPage("加载失败，点击页面重试", R.drawable.ic_app_retry, HotSearchActivity.this);
                } else {
                    hotAdapter.setData(response);
                    errorView.setVisibility(View.GONE);
                    errorView.setGone();
                }
            }
        })) {
            errorView.showLoadingPage();
        }
    }

    /**
     * The request runs on a new thread because service.execute returns its response synchronously.
     * The input is encoded for the request, while the raw word is stored on each result so
     * SearchSugAdapter can highlight it.
     */
    private void fetchSugWords(final String inputWord, final FnRunnable<List<SugWord>> listener) {
        DebugLogUtil.log("ActivitySearch", "getSearchSug inputWord:" + inputWord);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String encodeInputWord = AppUtils.encode(inputWord);
                BasePostService<SuggestWordsResponse> service = new SuggestWordsRequest(encodeInputWord);

                try {
                    SuggestWordsResponse response = service.execute();
                    if(response != null && response.getData() != null) {
                        List<SugWord> words = response.getData().getWords();
                        if(!AppUtils.isEmpty(words)) {
                            for (SugWord word : words) {
                                word.setInputWord(inputWord);
                            }
                        }
                        listener.setArg(words);
                    }
                    // Hops back to the main thread before touching views; a NetException skips
                    // this, so the list keeps what it showed. The check compares the raw input, so
                    // a slow reply for "ab" arriving after the box reads "abc" is dropped.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only apply results that still match the current input.
                            if (inputWord.equals(searchEditText.getText().toString())) {
                                listener.run();
                            }
                        }
                    });
                } catch (NetException e) {
                    DebugLogUtil.log("ActivitySearch", "getSearchSug NetException:" + e);
                }
            }
        }).start();
    }

    /**
     * Clearing happens only from the positive button; the negative button or a cancel just
     * dismisses the dialog.
     */
    private void showClearHistoryDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(HotSearchActivity.this);
        customBuilder.setMessage("是否清空搜索历史？");
        customBuilder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        clearSearchHistory();
                    }
                });

        customBuilder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customBuilder.setCancelable(true);
        customBuilder.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.iv_search_delete) {
            // Clearing the text fires the watcher, which hides the clear button and empties the
            // list. hotInfo is nulled so the action button no longer falls back to the prefilled
            // topic.
            searchEditText.setText(null);
            updateSugList(null);
            hotInfo = null;
        } else if (v.getId() == R.id.tv_action) {
            // Trimmed input wins. For example "  " trims to empty, and then, if a hotInfo was
            // passed in, its link is opened and its title saved instead; with neither, nothing
            // happens.
            boolean isExec = false;
            Editable text = searchEditText.getText();
            if (!TextUtils.isEmpty(text)) {
                String searchTxt = text.toString().trim();
                if (searchTxt.length() > 0) {
                    isExec = true;
                    String url = SearchNavigator.buildSearchUrl(searchTxt);
                    SearchNavigator.openUrl(HotSearchActivity.this, url, "input_word");
                    saveSearchHistory(searchTxt);
                }
            }

            if (!isExec && hotInfo != null) {
                SearchNavigator.openUrl(HotSearchActivity.this, hotInfo.getLink(), "input_word");
                saveSearchHistory(hotInfo.title);
            }

        } else if (v.getId() == R.id.view_try_again) {
            loadHotList();
        } else if (v.getId() == R.id.tv_clear_history) {
            showClearHistoryDialog();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this,0xFFFFFFFF, 0xFFFFFFFF, true);
        setContentView(R.layout.activity_layout_search);
        // Both extras are optional: without hot_info the box starts empty, and exec_search only
        // acts when hot_info is also present.
        hotInfo = getIntent().getParcelableExtra("hot_info");
        boolean isExec = getIntent().getBooleanExtra("exec_search", false);
        //加载失败时
        errorView = findViewById(R.id.view_try_again);
        searchBarView = findViewById(R.id.ll_search_bar);
        searchActionText = searchBarView.findViewById(R.id.tv_action);
        clearInputButton = findViewById(R.id.iv_search_delete);
        sugRecyclerView = findViewById(R.id.rv_sug_words);
        sugRecyclerView.setBlockInput(true);
        hotRecyclerView = findViewById(R.id.rv_hot_info);
        hotRecyclerView.setBlockInput(true);
        searchEditText = findViewById(R.id.et_search);
        if(hotInfo != null) {
            searchEditText.setText(hotInfo.getTitle());
            clearInputButton.setVisibility(View.VISIBLE);
            // Selecting all on focus lets the first keystroke replace the prefilled title.
            searchEditText.setSelectAllOnFocus(true);
        }
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.requestFocus();

        // Must exist before initSearchHistoryView and initHotListView, which fill it with chips
        // and add it as the hot list's first header.
        historyHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_search_history, null);
        historyFlowLayout = historyHeaderView.findViewById(R.id.flow_layout);
        historyContainer = historyHeaderView.findViewById(R.id.ll_history_container);
        ViewUtils.setViewBorder(searchBarView, 6, 5, Color.BLACK);
        ViewUtils.setCornerBackground(searchActionText, new float[]{0, 0, 12, 12, 12, 12, 0, 0}, Color.RED, Color.WHITE, Color.WHITE);

        initSearchHistoryView();
        initHotListView();
        initSugListView();
        // With exec_search set, the topic's title is searched at once, tagged home_search_box,
        // after all views are built.
        if(isExec) {
            if(hotInfo != null) {
                String searchTxt = hotInfo.getTitle();
                String url = SearchNavigator.buildSearchUrl(searchTxt);
                SearchNavigator.openUrl(HotSearchActivity.this, url, "home_search_box");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLogUtil.log("ActivitySearch", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DebugLogUtil.log("ActivitySearch", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogUtil.log("ActivitySearch", "onResume");
    }
}
