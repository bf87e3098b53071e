/*
 * Binds alert_dialog_location to typed references for one button, one image and two text views.
 * inflate builds the view tree and hands it to bind. bind finds the four children in order
 * (btn_location, iv_image, tv_location, tv_ph_name) and either builds the instance or throws,
 * naming the first id it could not find. The root is cast to ConstraintLayout, so bind also
 * requires that root type.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrivik.phone.tracker.app_2020.R;

public final class AlertDialogLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLocation;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvPhName;

  /**
   * Reached only from bind, after each lookup has returned a non-null view.
   */
  private AlertDialogLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLocation, @NonNull ImageView ivImage, @NonNull TextView tvLocation,
      @NonNull TextView tvPhName) {
    this.rootView = rootView;
    this.btnLocation = btnLocation;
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
  public static AlertDialogLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; when it is true the view is added afterward
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_dialog_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogLocationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Example: if tv_location is absent, btn_location and iv_image resolve, id becomes
    // R.id.tv_location, break skips to the throw, and tv_ph_name is never looked up.
    missingId: {
      id = R.id.btn_location;
      Button btnLocation = rootView.findViewById(id);
      if (btnLocation == null) {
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

      return new AlertDialogLocationBinding((ConstraintLayout) rootView, btnLocation, ivImage,
          tvLocation, tvPhName);
    }
    // Resolves id to its resource name for the message, so the exception identifies the view by
    // name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
