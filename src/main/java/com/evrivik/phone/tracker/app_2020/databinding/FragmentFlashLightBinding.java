/*
 * Binds the fragment_flash_light layout to typed fields: a ConstraintLayout root and seven child
 * views. Both inflate overloads inflate the layout and delegate to bind, and bind can also be
 * called on an already inflated view. Construction happens only after all seven lookups succeed,
 * so no public field is ever null.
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

public final class FragmentFlashLightBinding implements ViewBinding {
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
  public final TextView tvFlash;

  @NonNull
  public final TextView tvFlashText;

  /**
   * Only bind calls this, and only once every view has been found, which is what keeps the
   * non-null fields non-null.
   */
  private FragmentFlashLightBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout llOpen, @NonNull RecyclerView rvDeviceList,
      @NonNull TextView textView2, @NonNull TextView tvActivate, @NonNull TextView tvFlash,
      @NonNull TextView tvFlashText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.llOpen = llOpen;
    this.rvDeviceList = rvDeviceList;
    this.textView2 = textView2;
    this.tvActivate = tvActivate;
    this.tvFlash = tvFlash;
    this.tvFlashText = tvFlashText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes are not turned into layout params and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout params, and the manual addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.fragment_flash_light, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashLightBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and each writes id first, so leaving the block early means id
    // names the first missing view only.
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

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentFlashLightBinding((ConstraintLayout) rootView, cardView, llOpen,
          rvDeviceList, textView2, tvActivate, tvFlash, tvFlashText);
    }
    // Example: with tv_flash absent and all earlier views present, id is R.id.tv_flash here and
    // its full resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
