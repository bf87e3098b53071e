/*
 * Binds fragment_dont_unplug to typed references for a start button, a CardView, a Lottie
 * animation view and a text view. It has the same fields as FragmentDontTouchBinding but inflates
 * the fragment_dont_unplug layout. The inflate overloads create the tree and pass it to bind,
 * which looks up the four ids in order and throws a NullPointerException naming the first one it
 * does not find. The root must be a ConstraintLayout, since bind casts it.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.evrivik.phone.tracker.app_2020.R;

public final class FragmentDontUnplugBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final LottieAnimationView lottieAnimationView4;

  @NonNull
  public final TextView tvDont;

  /**
   * Private, so a binding exists only after bind has found all four children.
   */
  private FragmentDontUnplugBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnStart,
      @NonNull CardView cardView2, @NonNull LottieAnimationView lottieAnimationView4,
      @NonNull TextView tvDont) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.cardView2 = cardView2;
    this.lottieAnimationView4 = lottieAnimationView4;
    this.tvDont = tvDont;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDontUnplugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDontUnplugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false; if attachToParent is true the root is added through
    // addView, and a null parent then throws.
    View root = inflater.inflate(R.layout.fragment_dont_unplug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDontUnplugBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If btn_start is missing, the first lookup breaks out at once and the message names
    // btn_start.
    missingId: {
      id = R.id.btn_start;
      Button btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = rootView.findViewById(id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView4;
      LottieAnimationView lottieAnimationView4 = rootView.findViewById(id);
      if (lottieAnimationView4 == null) {
        break missingId;
      }

      id = R.id.tv_dont;
      TextView tvDont = rootView.findViewById(id);
      if (tvDont == null) {
        break missingId;
      }

      // getRoot returns this cast root; a root of another type makes the cast throw
      // ClassCastException.
      return new FragmentDontUnplugBinding((ConstraintLayout) rootView, btnStart, cardView2,
          lottieAnimationView4, tvDont);
    }
    // Gets the resource name of the stored id, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
