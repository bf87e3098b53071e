/*
 * Binds the terms screen's layout, giving typed access to its accept button and checkbox. bind
 * runs the lookups in order and either builds the binding or throws with the name of the first
 * absent view.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrivik.phone.tracker.app_2020.R;

/**
 * Typed handles to the views of R.layout.activity_terms.
 */
public final class ActivityTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final CheckBox checkBox;

  private ActivityTermsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAccept, @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added only on request, so attachToParent true requires a
    // parent.
    View root = inflater.inflate(R.layout.activity_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsBinding bind(@NonNull View rootView) {
    int id;
    // If btnAccept is missing, checkBox is never looked up, because the break happens with id
    // still on btnAccept.
    missingId: {
      id = R.id.btnAccept;
      Button btnAccept = rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new ActivityTermsBinding((ConstraintLayout) rootView, btnAccept, checkBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an NPE carrying the view's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
