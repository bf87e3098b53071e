/*
 * Binds fragment_don_touch to typed references for a stop button, a CardView and a Lottie
 * animation view. inflate creates the tree and passes it to bind. bind finds btn_stop, cardView2
 * and lottieAnimationView4 in that order and builds the instance only when all three are found;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.evrivik.phone.tracker.app_2020.R;

public final class FragmentDonTouchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final LottieAnimationView lottieAnimationView4;

  /**
   * Private; instances come only from bind, after every lookup has returned a view.
   */
  private FragmentDonTouchBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnStop,
      @NonNull CardView cardView2, @NonNull LottieAnimationView lottieAnimationView4) {
    this.rootView = rootView;
    this.btnStop = btnStop;
    this.cardView2 = cardView2;
    this.lottieAnimationView4 = lottieAnimationView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDonTouchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDonTouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens below through addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_don_touch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDonTouchBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If cardView2 is missing, btn_stop resolves, id becomes R.id.cardView2, and break jumps to
    // the throw without searching for the animation view.
    missingId: {
      id = R.id.btn_stop;
      Button btnStop = rootView.findViewById(id);
      if (btnStop == null) {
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

      // The cast requires the given root to be a ConstraintLayout; otherwise ClassCastException
      // follows the successful lookups.
      return new FragmentDonTouchBinding((ConstraintLayout) rootView, btnStop, cardView2,
          lottieAnimationView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
