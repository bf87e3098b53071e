/*
 * Binds alert_dialog_ringphone to typed references for a FrameLayout named adnative, a stop button
 * and a Lottie animation view. inflate creates the tree and passes it to bind. bind finds the
 * three children in order and builds the instance, or throws a NullPointerException with the
 * resource name of the first one absent.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.evrivik.phone.tracker.app_2020.R;

public final class AlertDialogRingphoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FrameLayout, so whatever view carries the adnative id must be a FrameLayout or
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout adnative;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final LottieAnimationView lottieAnimationView4;

  private AlertDialogRingphoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adnative, @NonNull Button btnStop,
      @NonNull LottieAnimationView lottieAnimationView4) {
    this.rootView = rootView;
    this.adnative = adnative;
    this.btnStop = btnStop;
    this.lottieAnimationView4 = lottieAnimationView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogRingphoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogRingphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true adds the root through addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.alert_dialog_ringphone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogRingphoneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Only three lookups. If btn_stop is absent, the search breaks after adnative resolves and
    // lottieAnimationView4 is never searched.
    missingId: {
      id = R.id.adnative;
      FrameLayout adnative = rootView.findViewById(id);
      if (adnative == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      Button btnStop = rootView.findViewById(id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView4;
      LottieAnimationView lottieAnimationView4 = rootView.findViewById(id);
      if (lottieAnimationView4 == null) {
        break missingId;
      }

      // The root cast happens only after all three children are found, so a wrong root type shows
      // up as ClassCastException rather than as a missing-view error.
      return new AlertDialogRingphoneBinding((ConstraintLayout) rootView, adnative, btnStop,
          lottieAnimationView4);
    }
    // The thrown NullPointerException carries the resolved name, not the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
