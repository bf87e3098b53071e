/*
 * Gives typed, non-null handles to the remote flashlight screen's banner ad, flash image and
 * battery-level and phone-temperature texts. inflate builds the layout and hands it to bind, which
 * looks up every required view by id and throws, naming the first one missing, when any is absent.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.evrivik.phone.tracker.app_2020.R;

/**
 * Typed handles to the views of R.layout.activity_remote_flash_light.
 */
public final class ActivityRemoteFlashLightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView banner;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final TextView tvBatteryLevelValue;

  @NonNull
  public final TextView tvPhoneTempValue;

  /**
   * Private: instances come only from bind, after every lookup has found its view.
   */
  private ActivityRemoteFlashLightBinding(@NonNull ConstraintLayout rootView, @NonNull AdView banner, @NonNull ImageView ivFlash, @NonNull TextView tvBatteryLevelValue, @NonNull TextView tvPhoneTempValue) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivFlash = ivFlash;
    this.tvBatteryLevelValue = tvBatteryLevelValue;
    this.tvPhoneTempValue = tvPhoneTempValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteFlashLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params from the XML are not applied until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteFlashLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards lets the parent supply
    // layout params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_remote_flash_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteFlashLightBinding bind(@NonNull View rootView) {
    // Each step sets id before the lookup, so when one fails the break leaves id at the missing
    // view; with ivFlash absent, the error names the ivFlash id.
    int id;
    missingId: {
      id = R.id.banner;
      AdView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.ivFlash;
      ImageView ivFlash = rootView.findViewById(id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.tvBatteryLevelValue;
      TextView tvBatteryLevelValue = rootView.findViewById(id);
      if (tvBatteryLevelValue == null) {
        break missingId;
      }

      id = R.id.tvPhoneTempValue;
      TextView tvPhoneTempValue = rootView.findViewById(id);
      if (tvPhoneTempValue == null) {
        break missingId;
      }

      // The root must be the layout's ConstraintLayout; any other view type throws
      // ClassCastException here.
      return new ActivityRemoteFlashLightBinding((ConstraintLayout) rootView, banner, ivFlash, tvBatteryLevelValue, tvPhoneTempValue);
    }
    // getResourceName gives the full package:id/name form, so the message points to the exact view
    // missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
