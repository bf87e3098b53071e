/*
 * Holds the ConstraintLayout root of the fragment_last_try layout and five of its child views.
 * Both inflate overloads inflate the layout and pass its root to bind, which fills every field or
 * throws. Unlike the other layouts here, this one needs neither ll_open nor tv_activate.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evrivik.phone.tracker.app_2020.R;

public final class FragmentLastTryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvFlash;

  @NonNull
  public final TextView tvFlashText;

  /**
   * Private, so instances exist only after bind has found all five views.
   */
  private FragmentLastTryBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull RecyclerView rvDeviceList, @NonNull TextView textView2, @NonNull TextView tvFlash,
      @NonNull TextView tvFlashText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.rvDeviceList = rvDeviceList;
    this.textView2 = textView2;
    this.tvFlash = tvFlash;
    this.tvFlashText = tvFlashText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLastTryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLastTryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_last_try, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLastTryBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the failure path report exactly the first view that was
    // missing.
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

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_flash;
      TextView tvFlash = rootView.findViewById(id);
      if (tvFlash == null) {
        break missingId;
      }

      id = R.id.tv_flash_text;
      TextView tvFlashText = rootView.findViewById(id);
      if (tvFlashText == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new FragmentLastTryBinding((ConstraintLayout) rootView, cardView, rvDeviceList,
          textView2, tvFlash, tvFlashText);
    }
    // Example: if rv_device_list is absent, the break leaves id at R.id.rv_device_list, and the
    // message ends with that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
