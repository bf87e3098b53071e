/*
 * Binds the remote ring screen's layout to typed fields for its banner ad, stop button and message
 * text. inflate builds the view tree and passes it to bind, which checks every required view in
 * turn and throws when one is missing, so callers never get a null field.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.evrivik.phone.tracker.app_2020.R;

/**
 * Typed handles to the views of R.layout.activity_remote_ring_phone.
 */
public final class ActivityRemoteRingPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView banner;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final TextView textView;

  /**
   * Only bind calls this, once every view has been found.
   */
  private ActivityRemoteRingPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull AdView banner, @NonNull Button btnStop, @NonNull TextView textView) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnStop = btnStop;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteRingPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteRingPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand afterwards, so the parent's layout params apply without inflate
    // attaching it.
    View root = inflater.inflate(R.layout.activity_remote_ring_phone, parent, false);
    if (attachToParent) {
      // A caller that asks to attach must pass a parent; a null one throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteRingPhoneBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first missing view, leaving id on that view, so only one view
    // is named per failure.
    missingId: {
      id = R.id.banner;
      AdView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btnStop;
      Button btnStop = rootView.findViewById(id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityRemoteRingPhoneBinding((ConstraintLayout) rootView, banner, btnStop, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
