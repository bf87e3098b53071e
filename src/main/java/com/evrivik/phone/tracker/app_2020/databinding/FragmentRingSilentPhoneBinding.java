/*
 * Binds the ring/silent screen's layout: the card on top and the device list below. inflate builds
 * the layout and bind resolves both views, throwing with the resource name of the first view it
 * can't find.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evrivik.phone.tracker.app_2020.R;

/**
 * Typed handles to the views of R.layout.fragment_ring_silent_phone.
 */
public final class FragmentRingSilentPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView rvDeviceList;

  /**
   * Private, so every instance has passed bind's checks.
   */
  private FragmentRingSilentPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView, @NonNull RecyclerView rvDeviceList) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.rvDeviceList = rvDeviceList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRingSilentPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRingSilentPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params still apply when it is added just after.
    View root = inflater.inflate(R.layout.fragment_ring_silent_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRingSilentPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Both views are required; the list id is rv_device_list even though the field is
    // rvDeviceList.
    missingId: {
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = rootView.findViewById(id);
      if (rvDeviceList == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException.
      return new FragmentRingSilentPhoneBinding((ConstraintLayout) rootView, cardView, rvDeviceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without cardView gets "Missing required view with ID: " followed by
    // its full name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
