/*
 * Wraps the inflated activity_splah layout, whose root must be a ConstraintLayout, for getRoot;
 * both inflate overloads end in bind.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrivik.phone.tracker.app_2020.R;

import java.util.Objects;

/**
 * Root-only binding: no child views of activity_splah are bound.
 */
public final class ActivitySplahBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   private ActivitySplahBinding(ConstraintLayout rootView) {
      this.rootView = rootView;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   public static ActivitySplahBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ActivitySplahBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates with attachToParent false, so the view joins parent only through the addView
      // below, and only when asked; parent must then be non-null.
      View root = inflater.inflate(R.layout.activity_splah, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static ActivitySplahBinding bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");
      // A null root fails in requireNonNull; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivitySplahBinding((ConstraintLayout)rootView);
   }
}
