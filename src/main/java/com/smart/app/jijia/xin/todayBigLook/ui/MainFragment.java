/*
 * Home screen fragment: a channel pager from the info-stream library with a MagicIndicator tab
 * strip above it, a search box or logo chosen by remote config, a settings button and a red dot.
 * MainFragmentHolder registers a ChannelConfig in EventReporter and passes only its key; onCreate
 * resolves it, falling back to saved state. onCreateView inflates the binding once, builds the
 * pager and then the other views. When the library reports its channel set, the tab strip is bound
 * to the pager's ViewPager and filled through ChannelNavigatorAdapter, whose title clicks run the
 * library's per-channel actions. Config and red-dot listeners live from view creation to view
 * destruction.
 */
package com.smart.app.jijia.xin.todayBigLook.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.smart.app.jijia.xin.todayBigLook.AppConfigCache;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.activity.SettingActivity;
import com.smart.app.jijia.xin.todayBigLook.databinding.TblFragmentHomeBinding;
import com.smart.app.jijia.xin.todayBigLook.network.resp.CfgGetResponse;
import com.smart.system.commonlib.EventReporter;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.indicator.MagicIndicator;
import com.smart.system.indicator.buildins.commonnavigator.CommonNavigator;
import com.smart.system.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.LpContentCallback;
import com.smart.system.infostream.PagerView;
import com.smart.system.infostream.StyleConfig;
import com.smart.system.infostream.newscard.ChannelCallback;
import com.smart.system.uikit.round.RoundFrameLayout;

import solvolix.RedDotListener;
import solvolix.SolvolixManager;
import com.smart.system.infostream.ui.UiUtils;
import dimen.DimenUtils;
import app.log.Logger;
import pager.PagerAdapter2;
import pager.PagerIndicator;
import pager.PagerTitleView;
import infostream.analytics.InfoStreamAnalytics;
import util.AppLogger;
import util.ListParamUtils;
import util.ValueHolder;
import viewpager.ViewPagerHelper;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {
    private MagicIndicator magicIndicator;
    private PagerView infoStream;
    /**
     * Channel titles shown as tabs; refilled on each channel-set change and read by
     * ChannelNavigatorAdapter for the tab count and labels.
     */
    List<String> channels = new ArrayList<>();
    /**
     * Supplied by the library along with the channel set; TitleClickListener runs its action for a
     * tapped tab index.
     */
    ChannelCallback<Integer> channelCallback;
    private ChannelConfig config;
    private StyleConfig style;
    private AppConfigCache.ConfigListener configListener;
    /**
     * Starts false, so updateSearchBox changes visibility only once config reports search enabled,
     * or later when the flag flips back.
     */
    @Nullable
    private boolean searchEnabled = false;
    private TblFragmentHomeBinding binding;
    /**
     * Static, so the search-box exposure is reported once per process across all MainFragment
     * instances.
     */
    private static boolean analyticsSent;

    /**
     * Needs binding already inflated. Example: a 72px status bar plus 5dp at density 3 (15px)
     * gives vp1 a top margin of 87px; when not status-bar aware the layout's own margin is kept.
     */
    private void setupViews(Context context, ChannelConfig config) {
        if (config.isStatusBarAware()) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
            ((ViewGroup.MarginLayoutParams) binding.vp1.getLayoutParams()).topMargin = statusBarHeight + ScreenUtils.dp2px(context, 5);
        }

        ScreenUtils.setGradientDrawable(binding.searchBoxView, Integer.MAX_VALUE, Color.WHITE, Color.WHITE, Color.WHITE);
        binding.btnSetting.setOnClickListener(this);
    }

    /**
     * Runs on every channel-set change but builds the navigator and binds it to the ViewPager only
     * the first time; later calls return early and the caller just refreshes the navigator.
     * magicIndicator is non-null afterwards, which the caller relies on.
     */
    private void setupIndicator(ViewPager vp, StyleConfig style) {
        if (magicIndicator != null) {
            return;
        }
        MagicIndicator indicator = binding.magicIndicator;
        magicIndicator = indicator;

        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(style.isAdjustMode());
        commonNavigator.setAdapter(new ChannelNavigatorAdapter(this, style));
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, vp);
    }

    /**
     * Only the EventReporter key goes into the arguments; the ChannelConfig is fetched by that key
     * in onCreate.
     */
    public static MainFragment newInstance(String widgetParamsId) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString("widgetParamsId", widgetParamsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info("MainFragment", "onCreate: ");
        // When the key was already released, config is taken from the saved state; it stays null
        // if neither holds it. onCreateView needs it non-null.
        Bundle args = getArguments();
        if (args != null) {
            String key = args.getString("widgetParamsId");
            config = (ChannelConfig) EventReporter.getInstance().get(key);
        }
        if (config == null && savedInstanceState != null && savedInstanceState.getBoolean("hasChannelConfig")) {
            // Rebuilds only title, posId and statusBarAware, the three values onSaveInstanceState
            // writes.
            config = ChannelConfig.create()
                    .setTitle(savedInstanceState.getString("channelTitle"))
                    .setPosId(savedInstanceState.getString("channelPosId"))
                    .setStatusBarAware(savedInstanceState.getBoolean("channelStatusBarAware"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes nothing when config is null, so a recreated fragment then finds hasChannelConfig
        // false.
        if (config != null) {
            outState.putBoolean("hasChannelConfig", true);
            outState.putString("channelTitle", config.getTitle());
            outState.putString("channelPosId", config.getPosId());
            outState.putBoolean("channelStatusBarAware", config.isStatusBarAware());
        }


    }

    /**
     * Reads the current config from AppConfigCache rather than the argument. Visibility is touched
     * only when the enabled flag changes; the hot-list flag is reapplied on every call while
     * search is enabled.
     */
    public void updateSearchBox(@Nullable CfgGetResponse response) {
        CfgGetResponse.Cfg.SearchDTO searchDTO = AppConfigCache.getCurrentCfg().getSearch();
        boolean enable = searchDTO.getEnable();
        if (searchEnabled != enable) {
            searchEnabled = enable;
            if (enable) {
                binding.searchBoxView.setVisibility(View.VISIBLE);
                binding.logoView.setVisibility(View.GONE);
                if (!analyticsSent) {
                    analyticsSent = true;
                    InfoStreamAnalytics.reportSearchBoxExposure(getActivity(), "homePage");
                }
            } else {
                binding.searchBoxView.setVisibility(View.GONE);
                binding.logoView.setVisibility(View.VISIBLE);
            }

        }
        if (searchEnabled) {
            boolean hotListEnable = searchDTO.isHotListEnable();
            binding.searchBoxView.setHotListEnabled(hotListEnable);

        }
    }

    /**
     * Requires config and binding to be set, since it reads title and posId and adds the pager
     * view to the binding root. style is kept in a field because setupIndicator and the tab
     * adapter read it when channels arrive later.
     */
    public void setupInfoStream(Context context) {
        // Text size is given in pixels from a dimension resource, so the tab adapter receives
        // COMPLEX_UNIT_PX as the unit; adjust mode is off, which gives tabs horizontal padding.
        style = StyleConfig.create()
                .setBackground(new ColorDrawable(Color.WHITE))
                .setNormalColor(0xFF353742)
                .setSelectedColor(Color.BLACK)
                .setAllTitlesBold(false)
                .setLineIndicatorEnabled(true)
                .setTabGravity(Gravity.TOP)
                .setIndicatorAlwaysVisible(false)
                .setAdjustMode(false)
                .setSelectedScale(1.10F)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tab_item_text_size))
                .setDividerVisible(false)
                .setSelectedTitleBold(true);

        infoStream = ChannelType.getInstance()
                .createChannelPager(getActivity(), ChannelDataProvider.create()
                        .setShowTitleBar(false)
                        .setChannel(config.getTitle())
                        .setRefreshEnabled(false)
                        .setPreloadCount(4)
                        .setPosId(config.getPosId())
                        .setStyle(style)
                        .setCallback(new LpContentCallback() {
                            @Override
                            public void onChannelSetChanged(@Nullable ViewPager vp, @Nullable List<String> channels, @Nullable ChannelCallback<Integer> channelCallback) {
                                AppLogger.infoFormat("MainFragment", "onChannelSetChanged %s", channels);

                                // The callback can arrive after the fragment is detached; without
                                // an activity the tab strip is left untouched.
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                // The field list is refilled via ListParamUtils before the
                                // navigator is notified, so getCount and createTitleView see the
                                // new titles.
                                ListParamUtils.replaceAll(MainFragment.this.channels, channels);
                                setupIndicator(vp, style);
                                MainFragment.this.channelCallback = channelCallback;
                                magicIndicator.getNavigator().notifyDataSetChanged();
                                // Example: a single channel with indicatorAlwaysVisible false, as
                                // set above, hides the tab strip; two or more channels show it.
                                int visibility = (channels.size() > 1 || style.isIndicatorAlwaysVisible()) ? View.VISIBLE : View.GONE;
                                magicIndicator.setVisibility(visibility);
                            }
                        }));
        View view = infoStream.getView();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT);
        // Places the pager below the tab strip in the root RelativeLayout with a 4dp gap.
        layoutParams.addRule(RelativeLayout.BELOW, binding.magicIndicator.getId());
        layoutParams.topMargin = ScreenUtils.dp2px(context, 4);

        binding.getRoot().addView(view, layoutParams);
        // Only a RoundFrameLayout view gets the shape: top corners rounded by 4dp, bottom corners
        // square.
        if (view instanceof RoundFrameLayout) {
            RoundFrameLayout rfl = (RoundFrameLayout) view;
            int radius = ScreenUtils.dp2px(context, 4);
            rfl.setShape(RoundFrameLayout.SHAPE_ROUND_RECT);
            rfl.setCornerRadius(radius, radius, 0, 0);
        }
        // create() runs after the view is attached to the layout.
        infoStream.create();

    }

    /**
     * Shows the red dot while an update is flagged; binding is checked because it is null before
     * the first onCreateView.
     */
    private RedDotListener redDotListener = new RedDotListener() {
        @Override
        public void onRedDotStateChanged(boolean hasUpdate) {
            if (binding != null) {
                binding.redDot.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        AppLogger.info("MainFragment", "onCreateView: ");
        // binding survives onDestroyView, so a recreated view reuses the same root and pager and
        // this setup runs once per fragment instance; setupInfoStream goes first because it adds
        // the pager to the freshly inflated root.
        if (binding == null) {
            binding = TblFragmentHomeBinding.inflate(inflater, container, false);
            setupInfoStream(getActivity());
            setupViews(getActivity(), config);
            binding.searchBoxView.setSearchBoxPosId("homePage");
            // Applied after setupViews, so this border and fill are set on the search box after
            // setGradientDrawable's.
            DrawableCreater.with(getContext())
                    .setStrokeWidth(ScreenUtils.dp2px(getContext(), 1))
                    .setStrokeColor(Color.BLACK)
                    .setSolidColor(Color.WHITE)
                    .setCornerRadius(Integer.MAX_VALUE)
                    .applyTo(binding.searchBoxView);
        }
        // Registered on each view creation and removed in onDestroyView, keeping one registration
        // per live view.
        SolvolixManager.getInstance().addListener(redDotListener);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.configListener = new AppConfigCache.ConfigListener() {
            @Override
            public void onChanged(CfgGetResponse cache) {
                updateSearchBox(cache);
            }
        };
        // Replaced on each onViewCreated and removed in onDestroyView, so the search box is only
        // updated while a view exists.
        AppConfigCache.getInstance().addListener(true, configListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info("MainFragment", "onDestroy: ");
        // The pager lives until the fragment itself is destroyed, not just its view, matching the
        // binding reuse in onCreateView.
        if (infoStream != null) {
            infoStream.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SolvolixManager.getInstance().removeListener(redDotListener);

        if (configListener != null) {
            AppConfigCache.getInstance().removeListener(configListener);
            configListener = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.info("MainFragment", "onStop: ");
        if (infoStream != null) {
            infoStream.stop();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.info("MainFragment", "onPause: ");
        if (infoStream != null) {
            infoStream.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.info("MainFragment", "onResume: ");
        if (infoStream != null) {
            infoStream.resume();
        }

    }

    /**
     * Feeds the tab strip from the fragment's channels list and the shared style; one title view
     * is created per channel index.
     */
    class ChannelNavigatorAdapter extends PagerAdapter2 {
        private final MainFragment fragment;
        private final StyleConfig style;

        ChannelNavigatorAdapter(MainFragment fragment, StyleConfig style) {
            this.fragment = fragment;
            this.style = style;
        }

        @Override
        public int getCount() {
            return fragment.channels.size();
        }

        @Override
        public PagerTitleView createTitleView(Context context, final int index) {
            CharSequence channelName = fragment.channels.get(index);
            CharSequence formatChannelName = UiUtils.toBoldSpannableString(channelName);
            ValueHolder<Boolean> holder = new ValueHolder<>(Boolean.FALSE);
            ChannelTitleView titleView = new ChannelTitleView(context, holder, formatChannelName, channelName);
            // SP and 16 are passed to ListParamUtils as fallbacks for the style's unit and size.
            titleView.setTextSize(ListParamUtils.getInt(style.getTextSizeUnit(), TypedValue.COMPLEX_UNIT_SP),
                    ListParamUtils.getFloat(style.getTextSize(), 16.0F));
            titleView.setSelectedScale(style.getSelectedScale());
            titleView.setNormalColor(style.getNormalColor());
            titleView.setSelectedColor(style.getSelectedColor());
            // The first tab starts with the bold text and the others with plain text;
            // ChannelTitleView swaps them on selection.
            CharSequence title = index == 0 ? formatChannelName : channelName;
            titleView.setText(title);
            titleView.setOnClickListener(new TitleClickListener(index));
            int padding = 0;
            int paddingTop_Bottom = DimenUtils.dp2px(context, 4);
            // Horizontal padding of 10dp applies only outside adjust mode; vertical padding is 4dp
            // either way.
            if (!style.isAdjustMode()) {
                padding = DimenUtils.dp2px(context, 10);
            }
            titleView.getPagerTitleView().setPadding(padding, paddingTop_Bottom, padding, paddingTop_Bottom);

            if (style.isAllTitlesBold()) {
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            return titleView;

        }

        @Override
        public PagerIndicator createIndicator(Context context) {
            // Returns null when line indicators are disabled in the style.
            LinePagerIndicator indicator = null;
            if (style.isLineIndicatorEnabled()) {
                indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(style.getSelectedColor());

                indicator.setLineHeight(DimenUtils.dp2px(context, 3));
            }
            return indicator;
        }

        /**
         * Swaps each tab between its bold and plain text as it gains and loses selection. holder
         * records whether the tab is currently treated as selected, so repeated onSelected or
         * onDeselected calls do nothing.
         */
        class ChannelTitleView extends MyPagerTitleView {
            final ValueHolder<Boolean> holder;
            final CharSequence boldText;
            final CharSequence plainText;

            ChannelTitleView(Context context, ValueHolder<Boolean> holder, CharSequence boldText, CharSequence plainText) {
                super(context);
                this.holder = holder;
                this.boldText = boldText;
                this.plainText = plainText;
            }

            @Override
            public void onSelected(int index, int totalCount) {
                super.onSelected(index, totalCount);
                if (!holder.get()) {
                    holder.set(true);
                    CharSequence text = getPagerTitleView().getText();
                    if (Logger.isEnabled()) {
                        Logger.debugFormat("MainFragment", "onSelected %s index[%d], totalCount[%d]", text, index, totalCount);
                    }
                    // Swapping matters only when the selected title should be bold and titles are
                    // not all bold already.
                    if (style.isSelectedTitleBold() && !style.isAllTitlesBold()) {
                        // Compares by identity, not content: the text is replaced unless the view
                        // already holds this exact bold object, as tab 0 does when first created.
                        boolean boldTextIsValid = (boldText != text);

                        if (boldTextIsValid) {
                            if (Logger.isEnabled()) {
                                Logger.debugFormat("MainFragment", "onSelected %s textBold[%s], getText()[%s]", text, boldText.hashCode(), text.hashCode());
                            }
                            setText(boldText);
                        }
                    }

                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                super.onDeselected(index, totalCount);
                if (holder.get()) {
                    holder.set(false);
                    CharSequence text = getPagerTitleView().getText();
                    if (Logger.isEnabled()) {
                        Logger.debugFormat("MainFragment", "onDeselected %s index[%d], totalCount[%d]", text, index, totalCount);
                    }
                    if (style.isSelectedTitleBold() && !style.isAllTitlesBold()) {
                        // Same identity check as in onSelected, against the plain text object.
                        boolean plainTextIsValid = (plainText != text);
                        if (plainTextIsValid) {
                            setText(plainText);
                        }
                    }

                }
            }
        }

        /**
         * Holds the tab's index so a click runs the library's action for that channel from
         * channelCallback, which onChannelSetChanged sets before the navigator is refreshed.
         */
        class TitleClickListener implements View.OnClickListener {
            final int index;

            TitleClickListener(int index) {
                this.index = index;
            }

            @Override
            public void onClick(View v) {
                channelCallback.getAction(index).run();
            }

        }


    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once detached, since SettingActivity.start needs an activity.
        if (getActivity() == null) {
            return;
        }

        if (v == binding.btnSetting) {
            SettingActivity.start(getActivity());
        }

    }

    /**
     * False when no pager exists; otherwise the pager decides whether it consumed the back press.
     */
    public boolean handleBackPressed(boolean byUser) {
        return infoStream != null && infoStream.onBackPressed(byUser);

    }

    /**
     * Registers a ChannelConfig in EventReporter under a fresh key (view id followed by time in
     * millis) and creates the MainFragment that reads it by that key; after release removes the
     * entry, a recreated MainFragment relies on its saved state.
     */
    public static class MainFragmentHolder {
        private final String id;
        private MainFragment fragment;
        private ChannelConfig config;

        public MainFragmentHolder(ChannelConfig config) {
            this.config = config;
            this.id = String.valueOf(View.generateViewId()) + System.currentTimeMillis();
            EventReporter.getInstance().put(id, config);
            fragment = MainFragment.newInstance(this.id);

        }

        public void release() {
            EventReporter.getInstance().remove(id);
        }

        public Fragment getFragment() {
            return fragment;
        }

        public boolean handleBackPressed(boolean byUser) {
            MainFragment fragment = this.fragment;
            if (fragment != null) {
                return fragment.handleBackPressed(byUser);
            }
            return false;
        }
    }

    /**
     * Values a MainFragment needs to build its pager; every field is also written to and read from
     * saved instance state. Setters return this for chaining after create().
     */
    public static class ChannelConfig {
        private String title;
        private String posId;
        private boolean statusBarAware = false;


        public static ChannelConfig create() {
            return new ChannelConfig();
        }

        public String getPosId() {
            return posId;
        }

        public String getTitle() {
            return title;
        }

        public boolean isStatusBarAware() {
            return statusBarAware;
        }

        public ChannelConfig setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        /**
         * 如果栏目页面已经占领状态栏，则需要设置为true
         * 对于栏目页面作为底部tab的情况，设置为false，不占领
         */
        public ChannelConfig setStatusBarAware(boolean statusBarAware) {
            this.statusBarAware = statusBarAware;
            return this;
        }

        public ChannelConfig setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
