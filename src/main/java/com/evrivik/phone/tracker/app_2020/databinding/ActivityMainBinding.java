/*
 * Gives typed access to the activity_main layout: an ad banner, an inner ConstraintLayout, a
 * fragment container, a guideline, two image views for help and navigation, and a text view. Both
 * inflate overloads inflate without attaching, attach by hand if asked, and then call bind. bind
 * looks up all seven children in order and builds the binding only when every one is present.
 * Otherwise it throws, naming the first missing view.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.evrivik.phone.tracker.app_2020.R;

public final class ActivityMainBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final AdView banner;
   public final ConstraintLayout constraintLayout;
   /**
    * The FragmentContainerView that hosts this screen's fragments. Its ID is R.id.container, which
    * is the ID used when fragments are placed into it.
    */
   public final FragmentContainerView container;
   public final Guideline guideline2;
   public final ImageView ivHelp;
   public final ImageView ivNav;
   public final TextView textView;

   private ActivityMainBinding(ConstraintLayout rootView, AdView banner, ConstraintLayout constraintLayout, FragmentContainerView container, Guideline guideline2, ImageView ivHelp, ImageView ivNav, TextView textView) {
      this.rootView = rootView;
      this.banner = banner;
      this.constraintLayout = constraintLayout;
      this.container = container;
      this.guideline2 = guideline2;
      this.ivHelp = ivHelp;
      this.ivNav = ivNav;
      this.textView = textView;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   public static ActivityMainBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * Attaching is done here with addView, not by the inflater, so the returned binding's root is
    * the layout root in both cases.
    */
   public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_main, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Lookup order: banner, constraintLayout, container, guideline2, iv_help, iv_nav, textView. A
    * lookup runs only after all earlier ones succeed.
    */
   public static ActivityMainBinding bind(View rootView) {
      // id follows the lookup in progress, so the exception message names the missing view. If
      // container is absent, id is R.id.container and the message gives that resource's name.
      int id = R.id.banner;
      AdView banner = (AdView)rootView.findViewById(R.id.banner);
      if (banner != null) {
         id = R.id.constraintLayout;
         ConstraintLayout constraintLayout = (ConstraintLayout)rootView.findViewById(R.id.constraintLayout);
         if (constraintLayout != null) {
            id = R.id.container;
            FragmentContainerView container = (FragmentContainerView)rootView.findViewById(R.id.container);
            if (container != null) {
               id = R.id.guideline2;
               Guideline guideline2 = (Guideline)rootView.findViewById(R.id.guideline2);
               if (guideline2 != null) {
                  id = R.id.iv_help;
                  ImageView ivHelp = (ImageView)rootView.findViewById(R.id.iv_help);
                  if (ivHelp != null) {
                     id = R.id.iv_nav;
                     ImageView ivNav = (ImageView)rootView.findViewById(R.id.iv_nav);
                     if (ivNav != null) {
                        id = R.id.textView;
                        TextView textView = (TextView)rootView.findViewById(R.id.textView);
                        if (textView != null) {
                           // Every child has been found at this point. The cast of the root to
                           // ConstraintLayout is the last thing that can fail.
                           return new ActivityMainBinding((ConstraintLayout)rootView, banner, constraintLayout, container, guideline2, ivHelp, ivNav, textView);
                        }
                     }
                  }
               }
            }
         }
      }

      // Thrown only when a lookup above returned null. getResourceName turns the integer ID into a
      // readable resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
