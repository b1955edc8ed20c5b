/*
 * Builds a settings screen with one card per subscription group: a group switch above one switch
 * per item, each bound to push option keys in the shared PushOptionsSwitchStateManager. A change
 * writes the key states, schedules an upload and keeps group and item switches in step: the group
 * shows on while any of its keys is on, and toggling it sets all its keys. Turning a switch on
 * without push permission queues the change in pendingActions and asks for permission; onResume
 * runs the queue and either applies the change or turns the switch back off. Switches flipped by
 * code carry a view tag so their listener skips storing.
 */
package com.smart.app.jijia.xin.todayBigLook.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.log.Logger;
import com.gyf.immersionbar.ImmersionBar;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.databinding.AppActivitySubscribeListBinding;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.commonlib.push.PushManager;
import com.smart.system.commonlib.push.PushOptionsSwitchStateManager;
import com.smart.system.commonlib.push.PushPermissionChecker;
import com.smart.system.uikit.setting.SettingGroup;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionHelper;

import analytics.Analytics;

import subscription.SubscriptionGroup;

import subscription.SubscriptionItem;

public class SubscriptionsActivity extends BaseActivity {
    private AppActivitySubscribeListBinding binding;
    /**
     * Changes waiting on the push permission answer; filled by the switch listeners and drained in
     * onResume, which runs when the screen comes back to the front, such as after the permission
     * request.
     */
    private final List<Runnable> pendingActions = new ArrayList<>();

    /**
     * Static table that drives the whole screen: each group becomes one card with a group switch,
     * and each item's key names the push option its switch controls.
     */
    private static final SubscriptionGroup[] subscriptionGroups = new SubscriptionGroup[]{
            new SubscriptionGroup("订阅专题资讯", "订阅后，接收健康、养生科普资讯", new SubscriptionItem[]{
                    new SubscriptionItem("healthNoti", "健康资讯", "订阅后，接收健康、养生科普资讯"),
                    new SubscriptionItem("lifeNoti", "生活娱乐", "订阅后，接收美食、娱乐、旅游休闲等资讯"),
                    new SubscriptionItem("aroundNoti", "周边资讯", "订阅后，接收社区周边资讯"),
            }),
            new SubscriptionGroup("订阅天气动态提醒", "开启后，可及时获取下述所有天气变化的订阅提醒", new SubscriptionItem[]{
                    new SubscriptionItem("rainNoti", "降雨提醒", "未来将会出现降雨时提醒"),
                    new SubscriptionItem("snowNoti", "降雪提醒", "未来将会出现降雪时提醒"),
                    new SubscriptionItem("variableNoti", "变温提醒", "未来24小时温差过大时提醒"),
                    new SubscriptionItem("highNoti", "高温提醒", "未来24小时出现高温时提醒"),
                    new SubscriptionItem("lowNoti", "低温提醒", "未来24小时出现低温时提醒"),
                    new SubscriptionItem("windNoti", "大风提醒", "未来24小时风速超过范围时提醒"),
                    new SubscriptionItem("airNoti", "空气污染提醒", "当出现空气污染时提醒"),
                    new SubscriptionItem("alarmNoti", "预警提醒", "出现天气预警信号时提醒"),
            })
    };

    public static void start(Activity activity){
        CollectionUtils.startActivity(activity, new Intent(activity, SubscriptionsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // White status and navigation bars with dark status icons.
        ImmersionBar.with(this).statusBarColorInt(Color.WHITE).statusBarDarkFont(true).navigationBarColorInt(Color.WHITE).init();

        binding = AppActivitySubscribeListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shared store of switch states; every read and write of key states below goes through it.
        final PushOptionsSwitchStateManager switchStateManager = PushManager.getInstance().getSwitchStateManager();
        for (int groupIndex = 0; groupIndex < subscriptionGroups.length; groupIndex++) {
            SettingGroup settingGroup = new SettingGroup(this, null);
            settingGroup.setOrientation(LinearLayout.VERTICAL);
            settingGroup.setBackgroundColor(0xFFFFFFFF);
            // One-dp divider line between the rows of a card.
            int lineHeight = ScreenUtils.dp2px(this, 1);
            settingGroup.setDivider(lineHeight, 0, 0xFFF0F0F0);

            LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the cards after the first get a 10 dp gap above them.
            if(groupIndex != 0) {
                groupLayoutParams.topMargin = ScreenUtils.dp2px(this, 10);
            }
            binding.content.addView(settingGroup, groupLayoutParams);

            SubscriptionGroup group = subscriptionGroups[groupIndex];
            SubscriptionItem[] items = group.getItems();
            // 存储二级设置项绑定的视图
            final List<SubscriptionView> childViews = new ArrayList<>();
            final SubscriptionView groupView;

            // 创建一级设置项视图
            {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = ScreenUtils.dp2px(this, 20);

                // The initial state is set before the listener is attached, so building the screen
                // writes nothing back.
                groupView = new SubscriptionView(this);
                settingGroup.addView(groupView, layoutParams);

                // 设置默认值
                groupView.setChecked(switchStateManager.isAnyEnabled(group.getKeys()));
                groupView.setTitleAndSubtitle(group.getTitle(), group.getSubtitle());
                // 绑定点击事件
                groupView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Tag protocol: null means the user flipped the switch, false means code
                    // flipped it and storing must be skipped. The tag is cleared at once so the
                    // next change counts as a user change again.
                    Boolean fromTag = (Boolean) buttonView.getTag(R.id.tag_custom_view_a1);
                    buttonView.setTag(R.id.tag_custom_view_a1, null);
                    if (Logger.debugEnabled) {
                        Logger.debugFormat(logTag, "%s onCheckedChanged: isChecked[%s], fromUser[%s]", group.getTitle(), isChecked, fromTag);
                    }
                    if (fromTag == null || fromTag) {
                        // A locked group ignores the change: nothing is stored and the children
                        // are not touched.
                        if (group.isLocked()) {
                            return;
                        }

                        // Only turning on needs permission; turning off is applied straight away
                        // in the else branch.
                        if (isChecked && !PushPermissionChecker.hasPermission(getApplicationContext())) {
                            // isChecked is captured, so the queued action applies the state the
                            // user chose when it later runs in onResume.
                            pendingActions.add(() -> {
                                // Permission is checked again because the user may have refused
                                // it.
                                if (PushPermissionChecker.hasPermission(getApplicationContext())) {
                                    switchStateManager.setSwitchStates(group.getKeys(), isChecked);
                                    switchStateManager.scheduleUpload("SubscriptionsActivity", 5000);
                                    for (int i = 0; i < childViews.size(); i++) {
                                        SubscriptionView item = childViews.get(i);
                                        // Children whose state will flip are tagged so their own
                                        // listeners skip storing; the group call above has already
                                        // written every key.
                                        if (item.getSwitch().isChecked() != isChecked) {
                                            item.getSwitch().setTag(R.id.tag_custom_view_a1, false);
                                            item.getSwitch().setChecked(isChecked);
                                        }
                                    }
                                    SubscribeManager.getInstance().disableAlerts();
                                } else {
                                    // Permission still missing: the switch goes back to off,
                                    // tagged so this listener does not store the revert.
                                    buttonView.setTag(R.id.tag_custom_view_a1, false);
                                    buttonView.setChecked(false);
                                }
                            });
                            PermissionHelper.requestPermission(getActivity(), 101);
                        } else {
                            // Writes every key of the group at once, then schedules an upload as
                            // every other stored change here does.
                            switchStateManager.setSwitchStates(group.getKeys(), isChecked);
                            switchStateManager.scheduleUpload("SubscriptionsActivity", 5000);

                            // Brings each child in line with the group; only children that
                            // actually differ are flipped, and each is tagged so its listener
                            // stores nothing and does not recompute the group.
                            for (int i = 0; i < childViews.size(); i++) {
                                SubscriptionView item = childViews.get(i);
                                if (item.getSwitch().isChecked() != isChecked) {
                                    item.getSwitch().setTag(R.id.tag_custom_view_a1, false);
                                    item.getSwitch().setChecked(isChecked);
                                }
                            }
                            SubscribeManager.getInstance().disableAlerts();
                        }
                    }
                });
            }

            // 创建二级设置项视图
            for (int i = 0; i < items.length; i++) {
                SubscriptionItem item = items[i];

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = ScreenUtils.dp2px(this, 30);

                SubscriptionView itemView = new SubscriptionView(this);
                // Added before the group switch can be touched, since the group listener reads
                // childViews only when it fires.
                childViews.add(itemView);
                settingGroup.addView(itemView, layoutParams);

                // 设置默认值
                itemView.setChecked(switchStateManager.isEnabled(item.getKey()));
                itemView.setTitleAndSubtitle(item.getTitle(), item.getSubtitle());
                // 绑定点击事件
                itemView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    Boolean fromTag = (Boolean) buttonView.getTag(R.id.tag_custom_view_a1);
                    buttonView.setTag(R.id.tag_custom_view_a1, null);
                    if (Logger.debugEnabled) {
                        Logger.debugFormat(logTag, "%s onCheckedChanged: isChecked[%s], fromUser[%s]", item.getTitle(), isChecked, fromTag);
                    }
                    if (fromTag == null || fromTag) {
                        // Same permission gate as for the group switch, applied to this one key.
                        if (isChecked && !PushPermissionChecker.hasPermission(getApplicationContext())) {
                            pendingActions.add(
                                    () -> {
                                        if (PushPermissionChecker.hasPermission(getApplicationContext())) {
                                            switchStateManager.setSwitchState(item.getKey(), isChecked);
                                            switchStateManager.scheduleUpload("SubscriptionsActivity", 5000);
                                            // Group state is derived from the store after this key
                                            // was written.
                                            boolean isAnyEnabled = switchStateManager.isAnyEnabled(group.getKeys());
                                            if (isAnyEnabled != groupView.getSwitch().isChecked()) {
                                                // Tagged so the group listener skips its own write;
                                                // otherwise turning on one child would turn the
                                                // group on, and its listener would then set every
                                                // key in the group to true and check all children.
                                                // Example: healthNoti and lifeNoti off, user checks
                                                // aroundNoti: the group switch flips on, yet only
                                                // aroundNoti is stored.
                                                groupView.getSwitch().setTag(R.id.tag_custom_view_a1, false);
                                                groupView.setChecked(isAnyEnabled);
                                            }
                                            SubscribeManager.getInstance().disableAlerts();
                                            Analytics.onEvent(getApplicationContext(), "subscribe_switch_toggle", DataMap.create().putNullableString("item_status", isChecked ? "on" : "off").putNullableString("item_type", item.getKey()));
                                        } else {
                                            // Reverts only this item; tagged so the revert is not
                                            // stored and the group is left unchanged.
                                            buttonView.setTag(R.id.tag_custom_view_a1, false);
                                            itemView.setChecked(false);
                                        }
                                    }
                            );
                            PermissionHelper.requestPermission(getActivity(), 101);
                        } else {
                            // Stores the single key chosen by the user before the group state is
                            // derived from the store below.
                            switchStateManager.setSwitchState(item.getKey(), isChecked);
                            switchStateManager.scheduleUpload("SubscriptionsActivity", 5000);

                            // 更新一级设置项视图
                            boolean isAnyEnabled = switchStateManager.isAnyEnabled(group.getKeys());
                            if (isAnyEnabled != groupView.getSwitch().isChecked()) {
                                groupView.getSwitch().setTag(R.id.tag_custom_view_a1, false);
                                groupView.setChecked(isAnyEnabled);
                            }
                            SubscribeManager.getInstance().disableAlerts();
                            // Reports the item key and its new state as on or off; sent only for
                            // item switches, never for the group switch.
                            Analytics.onEvent(getApplicationContext(), "subscribe_switch_toggle", DataMap.create().putNullableString("item_status", isChecked ? "on" : "off").putNullableString("item_type", item.getKey()));
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs each action queued while permission was requested; on the first resume the list is
     * empty.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The actions only flip switches carrying a false tag, whose listeners return without
        // queuing, so the list does not grow while it is walked.
        for (int i = 0; i < pendingActions.size(); i++) {
            pendingActions.get(i).run();
        }
        // Cleared so each queued action runs once, whatever its outcome.
        pendingActions.clear();
    }
}
