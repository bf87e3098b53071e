/*
 * Binds alert_dialog_protected_permission to typed references for an allow button, a checkbox, an
 * image and two text views. inflate creates the view tree and ends in bind, which looks up
 * btn_allow, cb_check, iv_image, tv_location and tv_ph_name in that order. bind builds the
 * instance only when all five are present, and the instance's fields are final and fixed for its
 * lifetime. A missing id leads to a NullPointerException that names it.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrivik.phone.tracker.app_2020.R;

public final class AlertDialogProtectedPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAllow;

  /**
   * Typed as AppCompatCheckBox, so the cb_check view in the layout must be that class or a
   * subclass; otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox cbCheck;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvPhName;

  private AlertDialogProtectedPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAllow, @NonNull AppCompatCheckBox cbCheck, @NonNull ImageView ivImage,
      @NonNull TextView tvLocation, @NonNull TextView tvPhName) {
    this.rootView = rootView;
    this.btnAllow = btnAllow;
    this.cbCheck = cbCheck;
    this.ivImage = ivImage;
    this.tvLocation = tvLocation;
    this.tvPhName = tvPhName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogProtectedPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving a detached tree that the caller must place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogProtectedPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always handed to the inflater; a true attachToParent is honoured by the addView
    // below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.alert_dialog_protected_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogProtectedPermissionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Ids are checked in declaration order. With cb_check and tv_ph_name both absent, the message
    // names cb_check, because the break happens at the second lookup.
    missingId: {
      id = R.id.btn_allow;
      Button btnAllow = rootView.findViewById(id);
      if (btnAllow == null) {
        break missingId;
      }

      id = R.id.cb_check;
      AppCompatCheckBox cbCheck = rootView.findViewById(id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_ph_name;
      TextView tvPhName = rootView.findViewById(id);
      if (tvPhName == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; getRoot then returns it with that
      // type.
      return new AlertDialogProtectedPermissionBinding((ConstraintLayout) rootView, btnAllow,
          cbCheck, ivImage, tvLocation, tvPhName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
