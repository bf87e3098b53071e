/*
 * Gives typed access to the two text views of the activity_contact_owner layout, so callers do not
 * look them up by ID themselves. Both inflate overloads end in bind. bind finds each required
 * child once, under the given root, and the binding keeps those references together with the root.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrivik.phone.tracker.app_2020.R;

public final class ActivityContactOwnerBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final TextView messageCustom;
   public final TextView numberCustom;

   private ActivityContactOwnerBinding(ConstraintLayout rootView, TextView messageCustom, TextView numberCustom) {
      this.rootView = rootView;
      this.messageCustom = messageCustom;
      this.numberCustom = numberCustom;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   public static ActivityContactOwnerBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * The layout is always inflated with attachToParent false and then added by hand, so bind gets
    * the layout's own root rather than the parent. Passing true with a null parent fails at
    * addView with a NullPointerException.
    */
   public static ActivityContactOwnerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_contact_owner, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * The root must be a ConstraintLayout, or the cast in the constructor call fails.
    */
   public static ActivityContactOwnerBinding bind(View rootView) {
      // id always holds the ID of the view being looked up, so the exception names the first
      // missing one. For example, if messageCustom is found but numberCustom is not, id is already
      // R.id.numberCustom when the throw runs.
      int id = R.id.messageCustom;
      TextView messageCustom = (TextView)rootView.findViewById(R.id.messageCustom);
      if (messageCustom != null) {
         id = R.id.numberCustom;
         TextView numberCustom = (TextView)rootView.findViewById(R.id.numberCustom);
         if (numberCustom != null) {
            return new ActivityContactOwnerBinding((ConstraintLayout)rootView, messageCustom, numberCustom);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
