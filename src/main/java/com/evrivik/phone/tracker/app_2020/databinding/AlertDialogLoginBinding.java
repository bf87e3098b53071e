/*
 * Binds alert_dialog_login to typed references for two LinearLayouts, a progress bar and two text
 * views. The two inflate overloads create the tree and pass it to bind, and bind can also wrap a
 * tree inflated elsewhere. bind looks up btn_login, ll_main, progress, tv_login and tv_signin in
 * that order. It throws a NullPointerException naming the first one absent, so a layout missing
 * any of them cannot produce a partly filled binding.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrivik.phone.tracker.app_2020.R;

public final class AlertDialogLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a LinearLayout, not a Button, so the view carrying btn_login must be a
   * LinearLayout or subclass; any other type makes the assignment in bind fail with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout btnLogin;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvSignin;

  private AlertDialogLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnLogin, @NonNull LinearLayout llMain, @NonNull ProgressBar progress,
      @NonNull TextView tvLogin, @NonNull TextView tvSignin) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.llMain = llMain;
    this.progress = progress;
    this.tvLogin = tvLogin;
    this.tvSignin = tvSignin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent given here only shapes layout params. The view joins it through addView below
    // when attachToParent is true, and a null parent with true throws.
    View root = inflater.inflate(R.layout.alert_dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogLoginBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Five lookups in a row. Example: with ll_main missing, btn_login resolves, id becomes
    // R.id.ll_main and break jumps to the throw, leaving progress and both text views unsearched.
    missingId: {
      id = R.id.btn_login;
      LinearLayout btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.ll_main;
      LinearLayout llMain = rootView.findViewById(id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_signin;
      TextView tvSignin = rootView.findViewById(id);
      if (tvSignin == null) {
        break missingId;
      }

      // rootView is cast here, so binding a tree whose root is not a ConstraintLayout throws
      // ClassCastException after all five lookups succeed.
      return new AlertDialogLoginBinding((ConstraintLayout) rootView, btnLogin, llMain, progress,
          tvLogin, tvSignin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
