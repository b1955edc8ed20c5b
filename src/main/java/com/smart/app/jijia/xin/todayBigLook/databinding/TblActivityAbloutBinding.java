/*
 * Binds layout tbl_activity_ablout, a LinearLayout page with btnBack and four SettingItem rows.
 * inflate builds the tree, bind finds the five views, and setClickListener routes every click to
 * one listener.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.uikit.setting.SettingItem;

/**
 * View binding of layout tbl_activity_ablout.
 */
public final class TblActivityAbloutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final SettingItem btnPrivacyPolicy;

    @NonNull
    public final SettingItem btnUserAgreement;

    @NonNull
    public final SettingItem btnPersonalInfoList;

    @NonNull
    public final SettingItem btnPersonalInfoSharedList;

    /**
     * Only bind calls this, so every field is set and non-null for the binding's life.
     */
    private TblActivityAbloutBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack, @NonNull SettingItem btnPrivacyPolicy, @NonNull SettingItem btnUserAgreement, @NonNull SettingItem btnPersonalInfoList, @NonNull SettingItem btnPersonalInfoSharedList) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnPrivacyPolicy = btnPrivacyPolicy;
        this.btnUserAgreement = btnUserAgreement;
        this.btnPersonalInfoList = btnPersonalInfoList;
        this.btnPersonalInfoSharedList = btnPersonalInfoSharedList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** The one listener of every button of the page. */
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // One listener serves all five views, so it must tell them apart by the clicked view.
        // Passing null drops the listener from all five.
        btnBack.setOnClickListener(clickListener);
        btnPrivacyPolicy.setOnClickListener(clickListener);
        btnUserAgreement.setOnClickListener(clickListener);
        btnPersonalInfoList.setOnClickListener(clickListener);
        btnPersonalInfoSharedList.setOnClickListener(clickListener);
    }

    @NonNull
    public static TblActivityAbloutBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent; the caller sets or adds the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TblActivityAbloutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here. addView runs only when attachToParent is true,
        // which then needs a non-null parent.
        View root = inflater.inflate(R.layout.tbl_activity_ablout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TblActivityAbloutBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the exception can name the first view that is missing.
        int id;
        missingId: {
            id = R.id.btnBack;
            // Searches only below rootView. A null result ends the block at once and skips the
            // later lookups.
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnPrivacyPolicy;
            // The rows are looked up as SettingItem, so each id must belong to a SettingItem in
            // the layout, or the assignment throws ClassCastException.
            SettingItem btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (btnPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.btnUserAgreement;
            SettingItem btnUserAgreement = ViewBindings.findChildViewById(rootView, id);
            if (btnUserAgreement == null) {
                break missingId;
            }

            id = R.id.btnPersonalInfoList;
            SettingItem btnPersonalInfoList = ViewBindings.findChildViewById(rootView, id);
            if (btnPersonalInfoList == null) {
                break missingId;
            }

            id = R.id.btnPersonalInfoSharedList;
            SettingItem btnPersonalInfoSharedList = ViewBindings.findChildViewById(rootView, id);
            if (btnPersonalInfoSharedList == null) {
                break missingId;
            }

            // Reached only when all five views exist; the root must be a LinearLayout for the
            // cast.
            return new TblActivityAbloutBinding((LinearLayout) rootView, btnBack, btnPrivacyPolicy, btnUserAgreement, btnPersonalInfoList, btnPersonalInfoSharedList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only after a break; the message carries the missing view's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
