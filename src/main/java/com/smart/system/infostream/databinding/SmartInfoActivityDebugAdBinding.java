/*
 * Gives typed access to the ad test page's views: text fields for ad slot ids, a draw ad type and
 * two prices, plus the buttons and areas that go with them. inflate builds the tree from its
 * layout with no parent, the private constructor then resolves every field once by id under the
 * ScrollView root, and getRoot hands that root to the host. All fields are final, so an instance
 * stays tied to the one tree it was built from.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.smart.system.infostream.R;

/** The ad test page: fields for ad slot ids and prices, each with the button that loads or sets it. */
public final class SmartInfoActivityDebugAdBinding implements ViewBinding {
  /**
   * Kept private, unlike the child views; callers reach it only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;
  /**
   * The six feed ad id fields are separate views, each found by its own id; nothing groups them,
   * so code reading them names each one.
   */
  @NonNull
  public final EditText etFeedAdId1;
  @NonNull
  public final EditText etFeedAdId2;
  @NonNull
  public final EditText etFeedAdId3;
  @NonNull
  public final EditText etFeedAdId4;
  @NonNull
  public final EditText etFeedAdId5;
  @NonNull
  public final EditText etFeedAdId6;
  @NonNull
  public final EditText etPreloadFeedAdId1;
  @NonNull
  public final EditText etPreloadFeedAdId2;
  @NonNull
  public final EditText etPreloadFeedAdId3;
  @NonNull
  public final EditText etRewardAdId;
  @NonNull
  public final EditText etChaPingAdId;
  @NonNull
  public final EditText etAdnGdtPrice;
  @NonNull
  public final EditText etAdnKsPrice;
  @NonNull
  public final EditText etDrawAdId;
  @NonNull
  public final EditText etDrawAdType;
  /**
   * No listener is set here; the caller attaches handlers to these buttons after inflate.
   */
  @NonNull
  public final Button btnBatch;
  @NonNull
  public final Button btnLoadReward;
  @NonNull
  public final Button btnLoadChaPing;
  @NonNull
  public final Button btnAdnGdtPrice;
  @NonNull
  public final Button btnAdnKsPrice;
  @NonNull
  public final Button btnDrawAdId;
  @NonNull
  public final Button btnDrawAdType;
  /**
   * Each area is found by id under the root just like the fields, not through the views it
   * contains.
   */
  @NonNull
  public final LinearLayout areaBatch;
  @NonNull
  public final LinearLayout areaReward;
  @NonNull
  public final LinearLayout areaChaPing;

  /**
   * Every lookup searches the whole tree under rootView; no result is checked, so an id absent
   * from the layout leaves its field null despite the annotation.
   */
  private SmartInfoActivityDebugAdBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    this.etFeedAdId1 = rootView.findViewById(R.id.etFeedAdId1);
    this.etFeedAdId2 = rootView.findViewById(R.id.etFeedAdId2);
    this.etFeedAdId3 = rootView.findViewById(R.id.etFeedAdId3);
    this.etFeedAdId4 = rootView.findViewById(R.id.etFeedAdId4);
    this.etFeedAdId5 = rootView.findViewById(R.id.etFeedAdId5);
    this.etFeedAdId6 = rootView.findViewById(R.id.etFeedAdId6);
    this.etPreloadFeedAdId1 = rootView.findViewById(R.id.etPreloadFeedAdId1);
    this.etPreloadFeedAdId2 = rootView.findViewById(R.id.etPreloadFeedAdId2);
    this.etPreloadFeedAdId3 = rootView.findViewById(R.id.etPreloadFeedAdId3);
    this.etRewardAdId = rootView.findViewById(R.id.etRewardAdId);
    this.etChaPingAdId = rootView.findViewById(R.id.etChaPingAdId);
    this.etAdnGdtPrice = rootView.findViewById(R.id.etAdnGdtPrice);
    this.etAdnKsPrice = rootView.findViewById(R.id.etAdnKsPrice);
    this.etDrawAdId = rootView.findViewById(R.id.etDrawAdId);
    this.etDrawAdType = rootView.findViewById(R.id.etDrawAdType);
    this.btnBatch = rootView.findViewById(R.id.btnBatch);
    this.btnLoadReward = rootView.findViewById(R.id.btnLoadReward);
    this.btnLoadChaPing = rootView.findViewById(R.id.btnLoadChaPing);
    this.btnAdnGdtPrice = rootView.findViewById(R.id.btnAdnGdtPrice);
    this.btnAdnKsPrice = rootView.findViewById(R.id.btnAdnKsPrice);
    this.btnDrawAdId = rootView.findViewById(R.id.btnDrawAdId);
    this.btnDrawAdType = rootView.findViewById(R.id.btnDrawAdType);
    this.areaBatch = rootView.findViewById(R.id.areaBatch);
    this.areaReward = rootView.findViewById(R.id.areaReward);
    this.areaChaPing = rootView.findViewById(R.id.areaChaPing);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoActivityDebugAdBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns the layout's root unattached, and its
    // layout_ attributes get no LayoutParams; the cast throws ClassCastException if that root is
    // not a ScrollView.
    return new SmartInfoActivityDebugAdBinding((ScrollView) inflater.inflate(R.layout.smart_info_activity_debug_ad, null, false));
  }
}
