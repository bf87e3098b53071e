/*
 * Gives typed access to the fragment_ring_phone layout's ConstraintLayout root and seven child
 * views. Both inflate overloads inflate the layout and pass its root to bind, which resolves each
 * child by id in a fixed order. The object is built only when all seven are found, and otherwise
 * bind throws naming the first missing id.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evrivik.phone.tracker.app_2020.R;

public final class FragmentRingPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout llOpen;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvActivate;

  @NonNull
  public final TextView tvFlashText;

  @NonNull
  public final TextView tvRing;

  /**
   * Private, so instances come only from bind after all seven lookups succeed.
   */
  private FragmentRingPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout llOpen, @NonNull RecyclerView rvDeviceList,
      @NonNull TextView textView2, @NonNull TextView tvActivate, @NonNull TextView tvFlashText,
      @NonNull TextView tvRing) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.llOpen = llOpen;
    this.rvDeviceList = rvDeviceList;
    this.textView2 = textView2;
    this.tvActivate = tvActivate;
    this.tvFlashText = tvFlashText;
    this.tvRing = tvRing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRingPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRingPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent is used for layout params, and the addView
    // below attaches when asked.
    View root = inflater.inflate(R.layout.fragment_ring_phone, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRingPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so on a break id names exactly the first view not
    // found.
    missingId: {
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ll_open;
      LinearLayout llOpen = rootView.findViewById(id);
      if (llOpen == null) {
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

      id = R.id.tv_activate;
      TextView tvActivate = rootView.findViewById(id);
      if (tvActivate == null) {
        break missingId;
      }

      id = R.id.tv_flash_text;
      TextView tvFlashText = rootView.findViewById(id);
      if (tvFlashText == null) {
        break missingId;
      }

      id = R.id.tv_ring;
      TextView tvRing = rootView.findViewById(id);
      if (tvRing == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new FragmentRingPhoneBinding((ConstraintLayout) rootView, cardView, llOpen,
          rvDeviceList, textView2, tvActivate, tvFlashText, tvRing);
    }
    // Example: if tv_ring alone is absent, id holds R.id.tv_ring here and its full
    // package:id/tv_ring name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
