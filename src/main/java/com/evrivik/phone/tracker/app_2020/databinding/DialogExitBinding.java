/*
 * Binds dialog_exit to typed references for a FrameLayout named adnative, cancel and ok buttons, a
 * guideline, a Lottie animation view and a text view. The inflate overloads create the tree from
 * dialog_exit and pass it to bind, which resolves the six child ids in a fixed order. Only a tree
 * containing all six yields an instance. Otherwise bind throws a NullPointerException naming the
 * first id it did not find, and a root that is not a ConstraintLayout fails at the cast.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.evrivik.phone.tracker.app_2020.R;

public final class DialogExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adnative;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  /**
   * A Guideline only positions other ConstraintLayout children and draws nothing, yet bind still
   * requires it, so removing it from the layout makes binding throw.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final LottieAnimationView lottieAnimationView2;

  @NonNull
  public final TextView text;

  private DialogExitBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adnative,
      @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull Guideline guideline4,
      @NonNull LottieAnimationView lottieAnimationView2, @NonNull TextView text) {
    this.rootView = rootView;
    this.adnative = adnative;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.guideline4 = guideline4;
    this.lottieAnimationView2 = lottieAnimationView2;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so a non-null parent only supplies layout params;
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Example: with every child present except text, five lookups succeed, id is set to R.id.text,
    // the sixth returns null and break lands at the throw below.
    missingId: {
      id = R.id.adnative;
      FrameLayout adnative = rootView.findViewById(id);
      if (adnative == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView2;
      LottieAnimationView lottieAnimationView2 = rootView.findViewById(id);
      if (lottieAnimationView2 == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new DialogExitBinding((ConstraintLayout) rootView, adnative, btnCancel, btnOk,
          guideline4, lottieAnimationView2, text);
    }
    // getResourceName turns the stored id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
