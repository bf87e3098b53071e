/*
 * Binds the fragment_lock_phone layout to a ConstraintLayout root plus seven typed child views.
 * Either inflate overload inflates the layout and hands the root to bind, and bind also serves
 * views inflated elsewhere. Because bind throws on the first id not found, every public field of a
 * returned object is set.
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

public final class FragmentLockPhoneBinding implements ViewBinding {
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
  public final TextView textView3;

  @NonNull
  public final TextView tvActivate;

  @NonNull
  public final TextView tvLockText;

  /**
   * Private, so the only instances are those bind builds after all lookups succeed.
   */
  private FragmentLockPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout llOpen, @NonNull RecyclerView rvDeviceList,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView tvActivate,
      @NonNull TextView tvLockText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.llOpen = llOpen;
    this.rvDeviceList = rvDeviceList;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvActivate = tvActivate;
    this.tvLockText = tvLockText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses the parent for layout params; any attaching is done by the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_lock_phone, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Writing id before each findViewById means that after a break, id identifies the first
    // missing view and later ones go unchecked.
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

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_activate;
      TextView tvActivate = rootView.findViewById(id);
      if (tvActivate == null) {
        break missingId;
      }

      id = R.id.tv_lock_text;
      TextView tvLockText = rootView.findViewById(id);
      if (tvLockText == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException.
      return new FragmentLockPhoneBinding((ConstraintLayout) rootView, cardView, llOpen,
          rvDeviceList, textView2, textView3, tvActivate, tvLockText);
    }
    // Example: when only tv_lock_text is absent, id is R.id.tv_lock_text here and its full
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
