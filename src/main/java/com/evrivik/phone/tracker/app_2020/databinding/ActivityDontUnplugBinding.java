/*
 * Gives a typed wrapper around the activity_dont_unplug layout. That layout has no child views
 * that need a reference, so the binding holds only its root. The inflate overloads feed bind, and
 * bind only checks the root and wraps it.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrivik.phone.tracker.app_2020.R;

import java.util.Objects;

public final class ActivityDontUnplugBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   private ActivityDontUnplugBinding(ConstraintLayout rootView) {
      this.rootView = rootView;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   public static ActivityDontUnplugBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ActivityDontUnplugBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_dont_unplug, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * There are no children to look up, so the only checks are requireNonNull, which throws with
    * the message "rootView", and the cast, which throws ClassCastException if the root is not a
    * ConstraintLayout.
    */
   public static ActivityDontUnplugBinding bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");
      return new ActivityDontUnplugBinding((ConstraintLayout)rootView);
   }
}
