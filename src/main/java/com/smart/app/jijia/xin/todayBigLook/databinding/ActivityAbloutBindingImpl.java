/*
 * Implements the click-listener binding. setClickListener records the listener, sets a dirty bit
 * and requests a rebind. executeBindings later copies and clears the bits under the object lock
 * and, if any bit was set, installs that one listener on the back button and all four setting
 * items. Construction maps the views from the root, clears their tags and leaves a full rebind
 * pending.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.system.uikit.setting.SettingGroup;
import com.smart.system.uikit.setting.SettingItem;
import com.smart.system.webview.R;

public class ActivityAbloutBindingImpl extends ActivityAbloutBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Assigns slots 6 to 8 of the bindings array to views found by id.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296333, 6);
    sViewsWithIds.put(R.id.actionBarTitle, 7);
    sViewsWithIds.put(2131296991, 8);
  }

  @NonNull
  private final LinearLayout rootLayout;

  // bit 0x1: click listener changed, bit 0x2: full rebind requested
  private long mDirtyFlags = -1L;

  public ActivityAbloutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Requests 9 slots, one more than the highest index used, which is 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ActivityAbloutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[7], (FrameLayout) bindings[6], (ImageButton) bindings[1], (SettingItem) bindings[4], (SettingItem) bindings[5], (SettingItem) bindings[3], (SettingItem) bindings[2], (SettingGroup) bindings[8]);
    this.backButton.setTag(null);
    this.firstSettingItem.setTag(null);
    this.secondSettingItem.setTag(null);
    this.thirdSettingItem.setTag(null);
    this.fourthSettingItem.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves the full-rebind bit set so the first executeBindings installs the listener even if
    // none was ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites instead of ORing, so a pending 0x1 becomes 0x2; both pass the 0x3 mask in
        // executeBindings, so no update is lost.
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 1 is handled; any other id returns false, and a non-listener value for id 1 throws
    // ClassCastException.
    if (1 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized(this) {
      // Set under the same lock that executeBindings uses to read and clear the flags, so a change
      // made during a pass is kept for the next one.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once so all five views get the same listener within a pass.
    View.OnClickListener clickListener = this.clickListener;
    if ((dirtyFlags & 0x3L) != 0) {
      this.backButton.setOnClickListener(clickListener);
      this.firstSettingItem.setOnClickListener(clickListener);
      this.secondSettingItem.setOnClickListener(clickListener);
      this.thirdSettingItem.setOnClickListener(clickListener);
      this.fourthSettingItem.setOnClickListener(clickListener);
    }
  }
}
