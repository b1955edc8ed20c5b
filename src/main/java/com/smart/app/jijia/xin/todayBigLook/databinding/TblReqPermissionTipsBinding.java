/*
 * Binds the permission-tip card. Its CardView root doubles as the reqPer field, and its single
 * required child is the message text view. The inflate overloads funnel into bind, which casts the
 * root first and then looks up the text view.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.app.jijia.xin.todayBigLook.R;

public final class TblReqPermissionTipsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView reqPer;

  @NonNull
  public final TextView tvMsg;

  private TblReqPermissionTipsBinding(@NonNull CardView rootView, @NonNull CardView reqPer,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.reqPer = reqPer;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TblReqPermissionTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TblReqPermissionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tbl_req_permission_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TblReqPermissionTipsBinding bind(@NonNull View rootView) {
    // The cast runs before any child lookup, so a root of the wrong type fails with
    // ClassCastException even when tvMsg is present.
    CardView reqPer = (CardView) rootView;

    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root for getRoot and as reqPer, so both fields
      // hold the same CardView.
      return new TblReqPermissionTipsBinding((CardView) rootView, reqPer, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // tvMsg is the only lookup, so this message always names its id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
