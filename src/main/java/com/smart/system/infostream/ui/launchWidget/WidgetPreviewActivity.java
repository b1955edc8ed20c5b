/*
 * Lists this package's widget providers as preview cards and lets the user add one.
 * loadPreviewList reads every manifest receiver's meta-data, parses its "infoWidgetParams" JSON
 * into a WidgetPreviewBean, fills in the label and class name from the manifest, and sorts by
 * sortOrder. onCreate adds one WidgetPreviewItemView per bean. A tap resolves the class by name
 * and calls AppWidgetUtils.setWidgetWithReport. It then notifies a PreviewSelectListener, which
 * the opener handed over through EventReporter under the intent's "dataKey".
 */
package com.smart.system.infostream.ui.launchWidget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import app.log.Logger;
import util.AppLogger;
import com.smart.system.commonlib.EventReporter;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.infostream.databinding.SmartInfoActivityWidgetPreviewBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WidgetPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Told which provider class was chosen on a preview tap. Taps always report isSelected as
     * true.
     */
    public interface PreviewSelectListener {
        void onPreviewSelected(Class<?> clazz, boolean isSelected);
    }
    private SmartInfoActivityWidgetPreviewBinding binding;
    /**
     * Stays null unless the object stored under the intent's dataKey implements
     * PreviewSelectListener.
     */
    private PreviewSelectListener callback;

    /**
     * 读取卡片配置
     */
    private List<WidgetPreviewBean> loadPreviewList(){
        // Any exception is logged, and whatever beans were collected before it are still sorted
        // and returned. The result is empty when nothing parsed.
        List<WidgetPreviewBean> result = new ArrayList<WidgetPreviewBean>();
        try {
            PackageManager packageManager = getPackageManager();
            // GET_RECEIVERS fills receivers and GET_META_DATA fills each metaData. Without the
            // second flag every metaData would be null and no card would load.
            final PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),
                    PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA);
            final ActivityInfo[] receivers = packageInfo.receivers;
            if(receivers != null){
                for(ActivityInfo activityInfo : receivers){
                    final Bundle metaData = activityInfo.metaData;
                    Logger.debugFormat(logTag, "getAppWidgetPreviewList receiver: %s, metaData:%s", activityInfo.name, metaData);
                    // Receivers without meta-data, without the "infoWidgetParams" key, or whose
                    // JSON does not parse are skipped.
                    if(metaData != null){
                        final String infoWidget = metaData.getString("infoWidgetParams");
                        Logger.debugFormat(logTag, "getAppWidgetPreviewList infoWidget: %s", infoWidget);
                        if(infoWidget != null) {
                            final WidgetPreviewBean widgetPreviewBean = JsonUtils.fromJson(infoWidget, WidgetPreviewBean.class);
                            Logger.debugFormat(logTag, "getAppWidgetPreviewList widgetPreviewBean: %s", widgetPreviewBean);
                            if (widgetPreviewBean != null) {
                                // The label and class name come from the manifest entry, not from
                                // the JSON, so they always match the real receiver.
                                widgetPreviewBean.setLabel(activityInfo.loadLabel(packageManager).toString());
                                widgetPreviewBean.setClassName(activityInfo.name);
                                result.add(widgetPreviewBean);
                            }
                        }
                    }
                }
            }else{
                Logger.debug(logTag, "getAppWidgetPreviewList no receivers ");
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "getAppWidgetPreviewList Exception", e);
        }
        Collections.sort(result, new Comparator<WidgetPreviewBean>() {
            @Override
            public int compare(WidgetPreviewBean o1, WidgetPreviewBean o2) {
                // Ascending sortOrder. For example, values 1 and 3 give -2, so 1 comes first.
                // Collections.sort is stable, so equal values keep manifest order.
                return o1.sortOrder - o2.sortOrder;
            }
        });
        return result;
    }

    @Override
    public void onClick(View view) {
        if(view == binding.btnBack){
            finish();
        }else if(view == binding.btnSetting){
            LaunchWidgetSettingActivity.start(getActivity());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar with dark icons and a light grey navigation bar.
        ImmersionBar.with(getActivity())
                .statusBarDarkFont(true)
                .statusBarColorInt(0xFFFFFFFF)
                .navigationBarColorInt(0xFFF2F2F2)
                .init();
        binding = SmartInfoActivityWidgetPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnBack.setOnClickListener(this);
        binding.btnSetting.setOnClickListener(this);

        final Intent intent = getIntent();
        // The listener is looked up and consumed by the key passed in the launching intent.
        Object listener = EventReporter.getInstance().consume(intent.getStringExtra("dataKey"), true);
        if(listener instanceof PreviewSelectListener){
            callback = (PreviewSelectListener) listener;
        }

        List<WidgetPreviewBean> list = loadPreviewList();
        for (int i = 0; i < list.size(); i++) {
            final WidgetPreviewBean preview = list.get(i);
            WidgetPreviewItemView itemView = new WidgetPreviewItemView(getActivity());
            itemView.setWidgetPreviewBean(preview);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 10 dp above and below each card, converted to pixels for this screen.
            params.topMargin = params.bottomMargin = ScreenUtils.dp2px(getActivity(), 10);
            binding.content.addView(itemView, params);

            itemView.setCallback(new WidgetPreviewItemView.ClickCallback() {
                @Override
                public void onClick() {
                    try {
                        // 设置资讯卡片
                        Class<?> clazz = Class.forName(preview.className);
                        AppWidgetUtils.setWidgetWithReport(getActivity(), null, "widgetPreviewPage", clazz);

                        // The listener is told only after setWidgetWithReport returns. An
                        // exception from either call skips the notification.
                        if (callback != null) {
                            callback.onPreviewSelected(clazz, true);
                        }
                    }catch (Exception e){
                    }
                }
            });
        }
    }

    /**
     * Opens the page with no extras, so the intent carries no dataKey for a selection listener.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WidgetPreviewActivity.class);
        activity.startActivity(intent);
    }
}
