/*
 * Binds the alert_dialog_last_try layout to typed view references, so callers can reach its
 * buttons, edit fields, labels, guideline and animation without looking them up. Callers either
 * inflate the layout through one of the two inflate overloads, which end in bind, or pass an
 * already inflated tree to bind directly. bind resolves nine child ids in a fixed order and builds
 * the instance only when every one is found. Otherwise it throws a NullPointerException with the
 * resource name of the first id it could not find. The root must also be a ConstraintLayout, since
 * bind casts it.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.evrivik.phone.tracker.app_2020.R;

public final class AlertDialogLastTryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final AppCompatEditText etContact;

  @NonNull
  public final AppCompatEditText etMessage;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final LottieAnimationView ltAnim;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private, so instances only come from bind, which has already checked that each argument is
   * non-null.
   */
  private AlertDialogLastTryBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull AppCompatEditText etContact,
      @NonNull AppCompatEditText etMessage, @NonNull Guideline guideline4,
      @NonNull LottieAnimationView ltAnim, @NonNull TextView textView7,
      @NonNull TextView tvContact, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etContact = etContact;
    this.etMessage = etMessage;
    this.guideline4 = guideline4;
    this.ltAnim = ltAnim;
    this.textView7 = textView7;
    this.tvContact = tvContact;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogLastTryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a standalone tree: no parent supplies layout params and nothing is attached, so
    // the caller must place getRoot in a container or dialog itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogLastTryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout params
    // here; attaching is done below by addView. Passing attachToParent as true with a null parent
    // fails at parent.addView with a NullPointerException.
    View root = inflater.inflate(R.layout.alert_dialog_last_try, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogLastTryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Leaving the block with break skips the constructor and falls through to the throw below,
    // with id still holding the id that was being looked up when the search failed.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      // Lookup order decides the error: if both btn_ok and tv_message are absent, the search stops
      // at btn_ok and the message names btn_ok only.
      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_contact;
      AppCompatEditText etContact = rootView.findViewById(id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.et_message;
      AppCompatEditText etMessage = rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.lt_anim;
      LottieAnimationView ltAnim = rootView.findViewById(id);
      if (ltAnim == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = rootView.findViewById(id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // all nine children were found.
      return new AlertDialogLastTryBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          etContact, etMessage, guideline4, ltAnim, textView7, tvContact, tvMessage);
    }
    // Turns the numeric id into its resource name, so the message reads in the package:type/entry
    // form rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
