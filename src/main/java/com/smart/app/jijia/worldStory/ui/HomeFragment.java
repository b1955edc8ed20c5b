/*
 * Shows an info-stream widget below a header (search box or title, plus a settings button) and a
 * tab strip that mirrors the widget's channels. onCreate resolves the screen's params from
 * ParamsRegistry using the key in the arguments, or rebuilds them from values saved in the
 * arguments. onCreateView inflates the binding once, creates the widget, then sets up the header.
 * onViewCreated fetches the server config, applies the search toggle and registers for later
 * config changes, which onDestroy undoes along with destroying the widget. Each channel-set change
 * from the widget refills mChannels, builds the tab strip on first use and refreshes it.
 */
package com.smart.app.jijia.worldStory.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.smart.app.jijia.worldStory.SerCfgManager;
import com.smart.app.jijia.worldStory.activity.SettingActivity;
import com.smart.app.jijia.worldStory.databinding.HomeBinding;
import com.smart.app.jijia.worldStory.network.resp.CfgGetResponse;
import com.smart.app.jijia.worldStory.search.SearchViewHelper;
import com.smart.system.commonlib.ParamsRegistry;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.infostream.ISmartInfoWidget;
import com.smart.system.infostream.SmartInfoEventCallback;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.SmartInfoTabStyle;
import com.smart.system.infostream.SmartInfoWidgetParams;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.uikit.magicindicator.MagicIndicator;
import com.smart.system.infostream.uikit.magicindicator.ViewPagerHelper;
import com.smart.system.infostream.uikit.magicindicator.buildins.UIUtil;
import com.smart.system.infostream.uikit.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.smart.system.infostream.uikit.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.smart.system.infostream.uikit.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.smart.system.infostream.uikit.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.smart.system.infostream.uikit.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.smart.system.uikit.round.RoundFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, SerCfgManager.CfgChangedListener {
    /**
     * Log tag; it has the same value as MainFragment's tag, so log lines from both classes share
     * it.
     */
    public static final String TAG = "MainFragment";
    private ISmartInfoWidget mInfoWidget;
    /**
     * Tab titles. The navigator adapter reads this list live, and it is refilled in place rather
     * than replaced, so the adapter always sees the current channels.
     */
    private List<String> mChannels = new ArrayList<>();
    /**
     * Set by the widget on each channel-set change and run with the tab's position on a tab click;
     * null until the first change arrives.
     */
    private FnRunnable<Integer> mChannelClickAction;
    private MagicIndicator mMagicIndicator;
    /**
     * Assigned inside the builder chain in initInfoWidget. The channel callback and the tab strip
     * read it from there.
     */
    private SmartInfoTabStyle mTabStyle;
    private HomeFragmentParams mFragmentParams;
    /**
     * Non-null after the first onCreateView, which is what makes later onCreateView calls reuse
     * the same root instead of inflating again.
     */
    private HomeBinding mBinding;
    @Nullable
    private Boolean mSearchEnable;
    /**
     * Created in initHeaderView. onCfgChanged calls it when search switches on, which works
     * because the config callback is registered in onViewCreated, after onCreateView has built the
     * header.
     */
    private SearchViewHelper mSearchViewHelper;


    /**
     * The top margin becomes the status bar height plus 5dp in pixels, but only when the params
     * ask for it. Otherwise the layout's own margin stays.
     */
    private void initHeaderView(Context context, HomeFragmentParams params) {
        if (params.isStatusBarPadding()) {
            int statusBarHeight = ViewUtils.getStatusBarHeight(getContext());
            ((ViewGroup.MarginLayoutParams) mBinding.headerLayout.getLayoutParams()).topMargin = statusBarHeight + ViewUtils.dp2px(context, 5);
        }

        ViewUtils.setGradientDrawable(mBinding.searchLayout, Integer.MAX_VALUE, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF);
        mBinding.settingButton.setOnClickListener(this);

        // Kept so onCfgChanged can tell it when search becomes enabled.
        mSearchViewHelper = new SearchViewHelper(getActivity(), mBinding.searchLayout);
    }

    /**
     * Builds the tab strip only once, and later calls return at once. The ViewPager and style
     * passed on the first call stay bound, and later channel changes rely on notifyDataSetChanged
     * alone.
     */
    private void initMagicIndicator(ViewPager viewPager, SmartInfoTabStyle tabStyle) {
        if (mMagicIndicator != null) {
            return;
        }
        MagicIndicator magicIndicator = mBinding.magicIndicator;
        mMagicIndicator = magicIndicator;
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode is on exactly when the style says tabs are fixed. The style built in
        // initInfoWidget sets it off.
        commonNavigator.setAdjustMode(tabStyle.isTabFixed());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads mChannels at call time, so after replaceAll plus notifyDataSetChanged the
                // tab count follows the new channel set.
                return mChannels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                MyPagerTitleView titleView = new MyPagerTitleView(context) {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        DebugLogUtil.d(TAG, "onDeselected index[%d], totalCount[%d]", index, totalCount);

                        // Bold is toggled on selection only when select-bold is on and base bold
                        // is off. With base bold on, the title got DEFAULT_BOLD at creation and
                        // keeps it. The style from initInfoWidget (bold false, select-bold true)
                        // takes this path, so only the selected tab is bold.
                        if (tabStyle.isTabTxtSelectBold() && !tabStyle.isTabTxtBold()) {
                            CommonUtils.setTypefaceBold(this.getPagerTitleView(), false);
                        }
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        DebugLogUtil.d(TAG, "onSelected index[%d], totalCount[%d]", index, totalCount);

                        if (tabStyle.isTabTxtSelectBold() && !tabStyle.isTabTxtBold()) {
                            CommonUtils.setTypefaceBold(this.getPagerTitleView(), true);
                        }
                    }
                };
                // Unit and size come from the style, with TypedValue.COMPLEX_UNIT_SP and 16 passed
                // to CommonUtils as defaults. The initInfoWidget style sets SP and 19.2.
                titleView.setTextSize(CommonUtils.getInt(tabStyle.getTabTxtSizeUnit(), TypedValue.COMPLEX_UNIT_SP), CommonUtils.getFloat(tabStyle.getTabTxtSize(), 16));
                titleView.setSelectedScale(tabStyle.getTabTxtSelectScale());

                titleView.setNormalColor(tabStyle.getTabTxtColor());
                titleView.setSelectedColor(tabStyle.getTabTxtSelectColor());
                // Each title view is built for one position, so the text and the click position
                // below are captured when the navigator asks for that position.
                titleView.setText(mChannels.get(position));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at build time, but mChannelClickAction is read
                        // at click time, so the most recent action from the widget handles the
                        // click.
                        mChannelClickAction.setArg(position).run();
                    }
                });

                // Left and right padding get paddingV (0 for fixed tabs, 10dp otherwise) and top
                // and bottom get paddingH (4dp). For the non-fixed initInfoWidget style, that is
                // 10dp at the sides and 4dp above and below. It is applied to the inner title
                // view, not the wrapper.
                int paddingH = (int) UIUtil.dip2px(context, 4);
                int paddingV = 0;
                if (!tabStyle.isTabFixed()) {
                    paddingV = (int) UIUtil.dip2px(context, 10);
                }
                titleView.titleView.setPadding(paddingV, paddingH, paddingV, paddingH);
                if (tabStyle.isTabTxtBold()) {
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returns null when the style turns off the line indicator, as the initInfoWidget
                // style does. The selected tab is then marked by each MyPagerTitleView's image and
                // text styling.
                if (tabStyle.isIndicatorEnable()) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(1);
                    indicator.setColors(tabStyle.getTabTxtSelectColor());
                    // The line is 3dp high and drawn in the selected text color.
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    return indicator;
                } else {
                    return null;
                }
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binds the strip to the ViewPager so page scrolls and page selections drive the tab
        // states.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    /**
     * Only the registry key goes into the arguments. HomeFragmentHolder registers the params under
     * that key before calling this.
     */
    public static HomeFragment newInstance(String params) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("widgetParamsId", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs mBinding and mFragmentParams set, so it runs from onCreateView right after inflation.
     * The widget view is added to the binding root, and create() is called only after that.
     */
    public void initInfoWidget(Context context) {
        mInfoWidget = SmartInfoStream.getInstance().createInfoWidget(getActivity(), SmartInfoWidgetParams.obtain()
                .setDarkStyle(false)
                .setPosId(mFragmentParams.getPosId())
                .setSupportAdPadding(false)
                .setImageCornerRadius(4)
                .setTextSizeTitle(TypedValue.COMPLEX_UNIT_SP, 22.800001f)
                .setTextSizeLabel(TypedValue.COMPLEX_UNIT_DIP, 14f)
                .setTabStyle(mTabStyle = SmartInfoTabStyle.obtain()
                        .setTabBackgroundDrawable(new ColorDrawable(0xFFFFFFFF))
                        .setTabTxtColor(0xFF353742)
                        .setTabTxtSelectColor(0xFF000000)
                        .setTabTxtBold(false)
                        .setTabTxtSelectBold(true)
                        .setTabGravity(Gravity.TOP)
                        .setTabFixed(false)
                        .setIndicatorEnable(false)
                        .setTabTxtSelectScale(1.2f)
                        .setTabTxtSize(TypedValue.COMPLEX_UNIT_SP, 19.2f)
                        .setSupportBtnSetting(false)
                )
                .setSmartInfoEventCallback(new SmartInfoEventCallback() {
                    @Override
                    public void onChannelSetChanged(ViewPager viewPager, List<String> channels, FnRunnable<Integer> channelClickAction) {
                        DebugLogUtil.d(TAG, "onChannelSetChanged %s", channels);

                        // 修改Tab标签的内容 (更新 ViewPager 中的 Adapter 以及 Indicator)
                        CommonUtils.replaceAll(mChannels, channels);
                        // Passes mTabStyle, which already holds the style assigned in the builder
                        // chain above before the widget exists.
                        initMagicIndicator(viewPager, mTabStyle);

                        mChannelClickAction = channelClickAction;
                        // Rebuilds the title views from the refilled mChannels. The tab count and
                        // the titles both come from that list.
                        mMagicIndicator.getNavigator().notifyDataSetChanged();
                        // ui上，如果只有单一标签且不支持设置按钮，则隐藏Indicator
                        int visibility = (channels.size() > 1 || mTabStyle.isSupportBtnSetting()) ? View.VISIBLE : View.GONE;
                        // For example, one channel with the settings button off gives GONE, and
                        // two channels give VISIBLE.
                        mMagicIndicator.setVisibility(visibility);
                    }
                })
        );
        View view = mInfoWidget.getView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The BELOW rule places the stream under the tab strip. This needs the binding root to be
        // a RelativeLayout, since RelativeLayout params are used here.
        layoutParams.addRule(RelativeLayout.BELOW, mBinding.magicIndicator.getId());
        layoutParams.topMargin = ViewUtils.dp2px(context, 4);
        mBinding.getRoot().addView(view, layoutParams);

        // Only a RoundFrameLayout widget view gets its two top corners rounded by 4dp. The bottom
        // corners stay square.
        if (view instanceof RoundFrameLayout) {
            RoundFrameLayout frameLayout = (RoundFrameLayout) view;

            int cornerRadius = ViewUtils.dp2px(context, 4);
            frameLayout.setShape(1);
            frameLayout.setCornerRadius(cornerRadius, cornerRadius, 0, 0);
        }

        mInfoWidget.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public boolean onBackPressed(boolean fromKey) {
        // Returns false before the widget exists, so the host handles the key itself. Otherwise
        // the widget decides whether it consumed the press.
        return mInfoWidget != null && mInfoWidget.onBackPressed(fromKey);
    }

    @Override
    public void onCfgChanged(@Nullable CfgGetResponse cfgGetResponse) {
        // Reads the flag from the config manager's current response rather than from the argument,
        // which may be null.
        boolean enable = SerCfgManager.getInstance().getCfgResponse().getCfg().getSearch().getEnable();
        // Trace: the first call with true applies it (null before), a second true is skipped, and
        // a later false switches back to the title.
        if (mSearchEnable == null || mSearchEnable != enable) {
            mSearchEnable = enable;
            if (enable) {
                mBinding.searchLayout.setVisibility(View.VISIBLE);
                mBinding.headerTitle.setVisibility(View.GONE);
                // Called only on a switch to enabled, not on repeated enabled configs.
                mSearchViewHelper.onSearchEnabled();
            } else {
                mBinding.searchLayout.setVisibility(View.GONE);
                mBinding.headerTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The click is ignored once the fragment has no activity, since starting the settings
        // screen needs one.
        if (getActivity() == null) {
            return;
        }
        if (v == mBinding.settingButton) {
            SettingActivity.start(getActivity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.smart.app.jijia.worldStory.DebugLogUtil.log(TAG, "onCreate: ");
        Bundle arguments = getArguments();
        if (arguments != null) {
            String params = arguments.getString("widgetParamsId");
            ParamsRegistry instance = ParamsRegistry.getInstance();
            // When the key is not registered, the params are rebuilt from values kept in the
            // arguments. Stays null when there are no arguments. initInfoWidget dereferences it.
            mFragmentParams = (HomeFragmentParams) instance.get(params);
            if (mFragmentParams != null) {
                // Writing the values back into the arguments is what lets a recreated fragment
                // rebuild them after the registry entry is gone, because Android keeps fragment
                // arguments across recreation.
                arguments.putString("posId", mFragmentParams.getPosId());
                arguments.putBoolean("statusBarPadding", mFragmentParams.isStatusBarPadding());
            } else {
                // A missing posId gives null, and a missing statusBarPadding gives false from
                // Bundle.getBoolean.
                mFragmentParams = HomeFragmentParams.obtain()
                        .setPosId2(arguments.getString("posId"))
                        .setStatusBarPadding(arguments.getBoolean("statusBarPadding"));
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        com.smart.app.jijia.worldStory.DebugLogUtil.log(TAG, "onCreateView: ");
        if (mBinding == null) {
            mBinding = HomeBinding.inflate(inflater, container, false);
            // The widget is created before the header. The header builds mSearchViewHelper, which
            // the config callback from onViewCreated needs.
            initInfoWidget(getActivity());
            initHeaderView(getActivity(), mFragmentParams);
        }

        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.smart.app.jijia.worldStory.DebugLogUtil.log(TAG, "onDestroy: ");
        // Added in onViewCreated; the config manager outlives the fragment.
        SerCfgManager.getInstance().removeCfgChangedListener(this);
        if (mInfoWidget != null) {
            mInfoWidget.destroy();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.smart.app.jijia.worldStory.DebugLogUtil.log(TAG, "onPause: ");
        // Pause, resume and stop are forwarded to the widget created in onCreateView.
        mInfoWidget.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.smart.app.jijia.worldStory.DebugLogUtil.log(TAG, "onResume: ");
        mInfoWidget.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        com.smart.app.jijia.worldStory.DebugLogUtil.log(TAG, "onStop: ");
        mInfoWidget.stop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The current config is applied first, and only then is the fragment registered, so the
        // listener receives later changes.
        SerCfgManager.getInstance().getCfg(new SerCfgManager.CfgResultCallback() {
            @Override
            public void onResult(CfgGetResponse cfg, int errorCode) {
                com.smart.app.jijia.worldStory.DebugLogUtil.log(TAG, "onCreate cfg:" + cfg);
                onCfgChanged(cfg);
                SerCfgManager.getInstance().addCfgChangedListener(HomeFragment.this);
            }
        });
    }

    public interface Callback {

    }

    /**
     * Params passed through ParamsRegistry. statusBarPadding defaults to false and posId to null.
     */
    public static class HomeFragmentParams {
        private String posId;
        private boolean statusBarPadding = false;


        public static HomeFragment.HomeFragmentParams obtain() {
            return new HomeFragment.HomeFragmentParams();
        }

        public String getPosId() {
            return posId;
        }

        public boolean isStatusBarPadding() {
            return statusBarPadding;
        }

        public HomeFragmentParams setStatusBarPadding(boolean statusBarPadding) {
            this.statusBarPadding = statusBarPadding;
            return this;
        }

        public HomeFragment.HomeFragmentParams setPosId2(String posId) {
            this.posId = posId;
            return this;
        }
    }

    /**
     * Registers params under a fresh key and creates the fragment that carries the key. Call
     * release to drop the registry entry.
     */
    public static class HomeFragmentHolder {

        private final String fragmentId;
        private HomeFragment fragment;

        public HomeFragmentHolder(HomeFragmentParams params) {
            // The key is the generated view id followed by the current time in milliseconds, as
            // strings. For example, id 7 and millis 1234 give "71234".
            fragmentId = String.valueOf(View.generateViewId()) + System.currentTimeMillis();
            ParamsRegistry instance = ParamsRegistry.getInstance();
            // Registration happens before the fragment is created, so its onCreate finds the
            // params.
            instance.put(fragmentId, params);
            fragment = HomeFragment.newInstance(fragmentId);
        }

        /**
         * After this, a fragment recreated from its arguments finds no params in the registry and
         * rebuilds them from its arguments in onCreate.
         */
        public void release() {
            ParamsRegistry instance = ParamsRegistry.getInstance();
            instance.remove(fragmentId);
        }

        public Fragment getFragment() {
            return fragment;
        }

        public boolean onBackPressed2(boolean fromKey) {
            // Returns false when there is no fragment. Otherwise it delegates to the fragment,
            // which returns false until its widget exists.
            return fragment != null && fragment.onBackPressed(fromKey);
        }

    }
}
