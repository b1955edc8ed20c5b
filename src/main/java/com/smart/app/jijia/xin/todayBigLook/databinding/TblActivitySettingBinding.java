/*
 * Binds the settings screen layout tbl_activity_setting to typed references for its title bar,
 * back button, setting groups, setting rows, switch rows, notification tip and footer text.
 * Callers either go through one of the inflate overloads, which both end in bind, or pass a root
 * they already inflated straight to bind. bind resolves each child id once, in a fixed order, and
 * either returns a binding whose fields all point at found views or throws on the first id it
 * cannot find. The root must be a RelativeLayout, because both getRoot and the public rootView
 * field hold it cast to that type.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.system.uikit.setting.SettingGroup;
import com.smart.system.uikit.setting.SettingItem;
import com.smart.system.uikit.setting.SettingItem2;
import com.smart.system.uikit.setting.SettingItemSwitch;
import com.smart.app.jijia.xin.todayBigLook.R;

/**
 * All references are final and set once by the private constructor, so a binding stays tied to the
 * one view tree it was built from; inflating the layout again needs a new binding.
 */
public final class TblActivitySettingBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind stores the same root object in the public rootView field as well.
     */
    @NonNull
    private final RelativeLayout rootView_;

    @NonNull
    public final TextView actionBarTitle;

    @NonNull
    public final FrameLayout actionbar;

    @NonNull
    public final SettingGroup ballsCntr;

    @NonNull
    public final SettingItem btnAbout;

    @NonNull
    public final SettingItem2 btnSolvolix;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final SettingItem btnFeedback;

    @NonNull
    public final SettingItem btnFont;

    @NonNull
    public final SettingItem btnJoinQQ;

    @NonNull
    public final SettingItem btnJumpAppMarket;

    @NonNull
    public final SettingItem btnNewsWidget;

    @NonNull
    public final SettingItem btnParentalControlMode;

    @NonNull
    public final SettingItemSwitch btnPersonalizedRecommendation;

    @NonNull
    public final SettingItemSwitch btnPushNews;

    @NonNull
    public final SettingItemSwitch btnPushWeather;

    @NonNull
    public final SettingItem2 btnSubscribe;

    @NonNull
    public final SettingItem btnWxCustomerService;

    @NonNull
    public final SettingGroup group2;

    @NonNull
    public final SettingGroup group3;

    @NonNull
    public final SettingGroup group4;

    @NonNull
    public final LinearLayout notificationSwitchTips;

    /**
     * Filled from the cast of the root in bind rather than from an id lookup, so it is the same
     * object getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView tvBeiAn;

    @NonNull
    public final TextView tvNotificationSwitchTips;

    /**
     * Private so that only bind, after every lookup has passed its null check, can build an
     * instance; the first parameter becomes getRoot's value and rootView1 becomes the public
     * rootView field, and bind passes the same root for both.
     */
    private TblActivitySettingBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView actionBarTitle, @NonNull FrameLayout actionbar,
            @NonNull SettingGroup ballsCntr, @NonNull SettingItem btnAbout,
            @NonNull SettingItem2 btnSolvolix, @NonNull ImageButton btnBack,
            @NonNull SettingItem btnFeedback, @NonNull SettingItem btnFont,
            @NonNull SettingItem btnJoinQQ, @NonNull SettingItem btnJumpAppMarket,
            @NonNull SettingItem btnNewsWidget, @NonNull SettingItem btnParentalControlMode,
            @NonNull SettingItemSwitch btnPersonalizedRecommendation,
            @NonNull SettingItemSwitch btnPushNews, @NonNull SettingItemSwitch btnPushWeather,
            @NonNull SettingItem2 btnSubscribe, @NonNull SettingItem btnWxCustomerService,
            @NonNull SettingGroup group2, @NonNull SettingGroup group3,
            @NonNull SettingGroup group4, @NonNull LinearLayout notificationSwitchTips,
            @NonNull RelativeLayout rootView1, @NonNull TextView tvBeiAn,
            @NonNull TextView tvNotificationSwitchTips) {
        this.rootView_ = rootView;
        this.actionBarTitle = actionBarTitle;
        this.actionbar = actionbar;
        this.ballsCntr = ballsCntr;
        this.btnAbout = btnAbout;
        this.btnSolvolix = btnSolvolix;
        this.btnBack = btnBack;
        this.btnFeedback = btnFeedback;
        this.btnFont = btnFont;
        this.btnJoinQQ = btnJoinQQ;
        this.btnJumpAppMarket = btnJumpAppMarket;
        this.btnNewsWidget = btnNewsWidget;
        this.btnParentalControlMode = btnParentalControlMode;
        this.btnPersonalizedRecommendation = btnPersonalizedRecommendation;
        this.btnPushNews = btnPushNews;
        this.btnPushWeather = btnPushWeather;
        this.btnSubscribe = btnSubscribe;
        this.btnWxCustomerService = btnWxCustomerService;
        this.group2 = group2;
        this.group3 = group3;
        this.group4 = group4;
        this.notificationSwitchTips = notificationSwitchTips;
        this.rootView = rootView1;
        this.tvBeiAn = tvBeiAn;
        this.tvNotificationSwitchTips = tvNotificationSwitchTips;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView_;
    }

    /**
     * With no parent the root's layout attributes are not resolved against any container and the
     * root is left detached, so the caller must add getRoot() to a window or view itself.
     */
    @NonNull
    public static TblActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A parent, when given, lets the inflater resolve the root's layout attributes against it;
     * attaching is then done by addView here. Passing attachToParent true with a null parent
     * throws NullPointerException at addView.
     */
    @NonNull
    public static TblActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the layout's own root rather than parent, and
        // bind then searches below that root.
        View root = inflater.inflate(R.layout.tbl_activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated copy of tbl_activity_setting. Each step writes its id into id
     * before searching, so when the block is left early the message names the view that failed;
     * for example a layout lacking btnFont yields "Missing required view with ID: " followed by
     * the full resource name of R.id.btnFont.
     */
    @NonNull
    public static TblActivitySettingBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Any failed lookup breaks out of this block to the throw below; only completing every
        // lookup reaches the return inside it.
        missingId: {
            id = R.id.actionBarTitle;
            // Lookups run in the order the views are passed to the constructor, and the first
            // missing one ends the search, so only one id is reported even if several are absent.
            // A view found with the right id but a different class throws ClassCastException at
            // the assignment instead.
            TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
            if (actionBarTitle == null) {
                break missingId;
            }

            id = R.id.actionbar;
            FrameLayout actionbar = ViewBindings.findChildViewById(rootView, id);
            if (actionbar == null) {
                break missingId;
            }

            id = R.id.ballsCntr;
            SettingGroup ballsCntr = ViewBindings.findChildViewById(rootView, id);
            if (ballsCntr == null) {
                break missingId;
            }

            id = R.id.btnAbout;
            SettingItem btnAbout = ViewBindings.findChildViewById(rootView, id);
            if (btnAbout == null) {
                break missingId;
            }

            id = R.id.btnSolvolix;
            SettingItem2 btnSolvolix = ViewBindings.findChildViewById(rootView, id);
            if (btnSolvolix == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnFeedback;
            SettingItem btnFeedback = ViewBindings.findChildViewById(rootView, id);
            if (btnFeedback == null) {
                break missingId;
            }

            id = R.id.btnFont;
            SettingItem btnFont = ViewBindings.findChildViewById(rootView, id);
            if (btnFont == null) {
                break missingId;
            }

            id = R.id.btnJoinQQ;
            SettingItem btnJoinQQ = ViewBindings.findChildViewById(rootView, id);
            if (btnJoinQQ == null) {
                break missingId;
            }

            id = R.id.btnJumpAppMarket;
            SettingItem btnJumpAppMarket = ViewBindings.findChildViewById(rootView, id);
            if (btnJumpAppMarket == null) {
                break missingId;
            }

            id = R.id.btnNewsWidget;
            SettingItem btnNewsWidget = ViewBindings.findChildViewById(rootView, id);
            if (btnNewsWidget == null) {
                break missingId;
            }

            id = R.id.btnParentalControlMode;
            SettingItem btnParentalControlMode = ViewBindings.findChildViewById(rootView, id);
            if (btnParentalControlMode == null) {
                break missingId;
            }

            id = R.id.btnPersonalizedRecommendation;
            SettingItemSwitch btnPersonalizedRecommendation = ViewBindings.findChildViewById(rootView, id);
            if (btnPersonalizedRecommendation == null) {
                break missingId;
            }

            id = R.id.btnPushNews;
            SettingItemSwitch btnPushNews = ViewBindings.findChildViewById(rootView, id);
            if (btnPushNews == null) {
                break missingId;
            }

            id = R.id.btnPushWeather;
            SettingItemSwitch btnPushWeather = ViewBindings.findChildViewById(rootView, id);
            if (btnPushWeather == null) {
                break missingId;
            }

            id = R.id.btnSubscribe;
            SettingItem2 btnSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (btnSubscribe == null) {
                break missingId;
            }

            id = R.id.btnWxCustomerService;
            SettingItem btnWxCustomerService = ViewBindings.findChildViewById(rootView, id);
            if (btnWxCustomerService == null) {
                break missingId;
            }

            id = R.id.group2;
            SettingGroup group2 = ViewBindings.findChildViewById(rootView, id);
            if (group2 == null) {
                break missingId;
            }

            id = R.id.group3;
            SettingGroup group3 = ViewBindings.findChildViewById(rootView, id);
            if (group3 == null) {
                break missingId;
            }

            id = R.id.group4;
            SettingGroup group4 = ViewBindings.findChildViewById(rootView, id);
            if (group4 == null) {
                break missingId;
            }

            id = R.id.notificationSwitchTips;
            LinearLayout notificationSwitchTips = ViewBindings.findChildViewById(rootView, id);
            if (notificationSwitchTips == null) {
                break missingId;
            }

            // The root is cast rather than looked up by id, because findChildViewById searches
            // only below the view it is given; a root that is not a RelativeLayout throws
            // ClassCastException here, before the last two lookups run.
            RelativeLayout rootView_ = (RelativeLayout) rootView;

            id = R.id.tvBeiAn;
            TextView tvBeiAn = ViewBindings.findChildViewById(rootView, id);
            if (tvBeiAn == null) {
                break missingId;
            }

            id = R.id.tvNotificationSwitchTips;
            TextView tvNotificationSwitchTips = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationSwitchTips == null) {
                break missingId;
            }

            // The root appears twice: once cast for getRoot and once as the local rootView_ for
            // the public rootView field.
            return new TblActivitySettingBinding((RelativeLayout) rootView, actionBarTitle,
                    actionbar, ballsCntr, btnAbout, btnSolvolix, btnBack, btnFeedback, btnFont,
                    btnJoinQQ, btnJumpAppMarket, btnNewsWidget, btnParentalControlMode,
                    btnPersonalizedRecommendation, btnPushNews, btnPushWeather, btnSubscribe,
                    btnWxCustomerService, group2, group3, group4, notificationSwitchTips, rootView_,
                    tvBeiAn, tvNotificationSwitchTips);
        }
        // Reached only through a break, with id still holding the id that was not found;
        // getResourceName turns that number into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
