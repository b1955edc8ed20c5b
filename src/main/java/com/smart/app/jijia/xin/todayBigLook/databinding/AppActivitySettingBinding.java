/*
 * Binds a settings screen laid out under a RelativeLayout root. bind looks up each child view by
 * id and, only if all are found, builds a holder of final references; otherwise it throws, naming
 * the first id that failed. The inflate methods inflate the layout without attaching, optionally
 * add the root to the parent, then call bind, so every path to an instance passes the same checks.
 * The fields then give typed access to the title, back button, setting groups, items and switches
 * without further lookups.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.smart.system.uikit.setting.SettingGroup;
import com.smart.system.uikit.setting.SettingItem;
import com.smart.system.uikit.setting.SettingItem2;
import com.smart.system.uikit.setting.SettingItemSwitch;
import com.smart.system.webview.R;

public final class AppActivitySettingBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * The setting groups, items and switches below are all required; bind throws if any of them is
   * absent.
   */
  @NonNull
  public final SettingGroup firstSettingGroup;

  @NonNull
  public final SettingItem firstSettingItem;

  @NonNull
  public final SettingItem2 settingItem2;

  /**
   * Holds the ImageButton that bind finds under the btnBack id.
   */
  @NonNull
  public final ImageButton settings;

  @NonNull
  public final SettingItem settingItemB;

  @NonNull
  public final SettingItem settingItemC;

  @NonNull
  public final SettingItem settingItemD;

  @NonNull
  public final SettingItem settingItemE;

  @NonNull
  public final SettingItem settingItemF;

  @NonNull
  public final SettingItem settingItemG;

  @NonNull
  public final SettingItemSwitch settingItemSwitch;

  @NonNull
  public final SettingItemSwitch settingItemSwitch2;

  @NonNull
  public final SettingItemSwitch settingItemSwitch3;

  @NonNull
  public final SettingItem settingItemH;

  @NonNull
  public final SettingGroup settings1;

  @NonNull
  public final SettingGroup settings2;

  @NonNull
  public final SettingGroup settings3;

  /**
   * Private, so instances are created only by bind, after every lookup has succeeded.
   */
  private AppActivitySettingBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionBarTitle,
      @NonNull FrameLayout contentFrame, @NonNull SettingGroup firstSettingGroup,
      @NonNull SettingItem firstSettingItem, @NonNull SettingItem2 settingItem2,
      @NonNull ImageButton settings, @NonNull SettingItem settingItemB, @NonNull SettingItem settingItemC,
      @NonNull SettingItem settingItemD, @NonNull SettingItem settingItemE, @NonNull SettingItem settingItemF,
      @NonNull SettingItem settingItemG, @NonNull SettingItemSwitch settingItemSwitch,
      @NonNull SettingItemSwitch settingItemSwitch2, @NonNull SettingItemSwitch settingItemSwitch3,
      @NonNull SettingItem settingItemH, @NonNull SettingGroup settings1, @NonNull SettingGroup settings2,
      @NonNull SettingGroup settings3, @NonNull RelativeLayout singlePermitted, @NonNull TextView txtAi) {
    this.rootView = rootView;
    this.actionBarTitle = actionBarTitle;
    this.contentFrame = contentFrame;
    this.firstSettingGroup = firstSettingGroup;
    this.firstSettingItem = firstSettingItem;
    this.settingItem2 = settingItem2;
    this.settings = settings;
    this.settingItemB = settingItemB;
    this.settingItemC = settingItemC;
    this.settingItemD = settingItemD;
    this.settingItemE = settingItemE;
    this.settingItemF = settingItemF;
    this.settingItemG = settingItemG;
    this.settingItemSwitch = settingItemSwitch;
    this.settingItemSwitch2 = settingItemSwitch2;
    this.settingItemSwitch3 = settingItemSwitch3;
    this.settingItemH = settingItemH;
    this.settings1 = settings1;
    this.settings2 = settings2;
    this.settings3 = settings3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied and the caller must attach
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so layout parameters resolve against it, but never attaches here, so adding
    // the view is left to the attachToParent check.
    View root = inflater.inflate(2131493017, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    // The root is added before bind runs, so a missing view throws after the root is already in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static AppActivitySettingBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing id is reported.
    int id;
    // Each break exits this labeled block with id still holding the id that failed, which the code
    // after the block turns into a resource name.
    missingId: {
      // Lookup order decides which id is reported. For example, if both the title and the content
      // frame are absent, only the title's id appears in the message and the later lookups are
      // skipped.
      id = R.id.actionBarTitle;
      TextView actionBarTitle = rootView.findViewById(id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = 2131296333;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = 2131296677;
      SettingGroup firstSettingGroup = rootView.findViewById(id);
      if (firstSettingGroup == null) {
        break missingId;
      }

      id = 2131296706;
      SettingItem firstSettingItem = rootView.findViewById(id);
      if (firstSettingItem == null) {
        break missingId;
      }

      id = 2131296709;
      SettingItem2 settingItem2 = rootView.findViewById(id);
      if (settingItem2 == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton settings = rootView.findViewById(id);
      if (settings == null) {
        break missingId;
      }

      id = 2131296724;
      SettingItem settingItemB = rootView.findViewById(id);
      if (settingItemB == null) {
        break missingId;
      }

      id = 2131296725;
      SettingItem settingItemC = rootView.findViewById(id);
      if (settingItemC == null) {
        break missingId;
      }

      id = 2131296734;
      SettingItem settingItemD = rootView.findViewById(id);
      if (settingItemD == null) {
        break missingId;
      }

      id = 2131296735;
      SettingItem settingItemE = rootView.findViewById(id);
      if (settingItemE == null) {
        break missingId;
      }

      id = 2131296741;
      SettingItem settingItemF = rootView.findViewById(id);
      if (settingItemF == null) {
        break missingId;
      }

      id = 2131296746;
      SettingItem settingItemG = rootView.findViewById(id);
      if (settingItemG == null) {
        break missingId;
      }

      id = 2131296752;
      SettingItemSwitch settingItemSwitch = rootView.findViewById(id);
      if (settingItemSwitch == null) {
        break missingId;
      }

      id = 2131296756;
      SettingItemSwitch settingItemSwitch2 = rootView.findViewById(id);
      if (settingItemSwitch2 == null) {
        break missingId;
      }

      id = 2131296757;
      SettingItemSwitch settingItemSwitch3 = rootView.findViewById(id);
      if (settingItemSwitch3 == null) {
        break missingId;
      }

      id = 2131296776;
      SettingItem settingItemH = rootView.findViewById(id);
      if (settingItemH == null) {
        break missingId;
      }

      id = 2131296991;
      SettingGroup settings1 = rootView.findViewById(id);
      if (settings1 == null) {
        break missingId;
      }

      id = 2131296992;
      SettingGroup settings2 = rootView.findViewById(id);
      if (settings2 == null) {
        break missingId;
      }

      id = 2131296993;
      SettingGroup settings3 = rootView.findViewById(id);
      if (settings3 == null) {
        break missingId;
      }

      // The root fills this slot, so it cannot be missing; a root that is not a RelativeLayout
      // throws ClassCastException here, before the last lookup runs.
      RelativeLayout singlePermitted = (RelativeLayout) rootView;

      id = 2131298388;
      TextView txtAi = rootView.findViewById(id);
      if (txtAi == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new AppActivitySettingBinding((RelativeLayout) rootView, actionBarTitle, contentFrame,
          firstSettingGroup, firstSettingItem, settingItem2, settings, settingItemB, settingItemC,
          settingItemD, settingItemE, settingItemF, settingItemG, settingItemSwitch,
          settingItemSwitch2, settingItemSwitch3, settingItemH, settings1, settings2, settings3,
          singlePermitted, txtAi);
    }
    // getResourceName gives the package:type/entry name and throws Resources.NotFoundException if
    // the id has no resource.
    String missingId =
        rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
