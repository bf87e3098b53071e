/*
 * Gives typed access to the activity_dont_touch layout: an ad banner, a stop button, a card, an
 * inner ConstraintLayout, a guideline, two Lottie animation views and a text view. Callers get an
 * instance from an inflate overload or straight from bind on an existing root. bind checks every
 * child in a fixed order and returns an object only when all eight are present. The root and
 * children are kept in final fields, so a binding always points at one view tree and is never
 * changed after construction.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.evrivik.phone.tracker.app_2020.R;

public final class ActivityDontTouchBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   /**
    * All child fields are public and final and are non-null once bind returns, so callers can use
    * them without null checks.
    */
   public final AdView banner;
   public final Button btnStop;
   public final CardView cardView2;
   public final ConstraintLayout constraintLayout;
   public final Guideline guideline2;
   public final LottieAnimationView lottieAnimationView3;
   public final LottieAnimationView lottieAnimationView4;
   public final TextView textView;

   private ActivityDontTouchBinding(ConstraintLayout rootView, AdView banner, Button btnStop, CardView cardView2, ConstraintLayout constraintLayout, Guideline guideline2, LottieAnimationView lottieAnimationView3, LottieAnimationView lottieAnimationView4, TextView textView) {
      this.rootView = rootView;
      this.banner = banner;
      this.btnStop = btnStop;
      this.cardView2 = cardView2;
      this.constraintLayout = constraintLayout;
      this.guideline2 = guideline2;
      this.lottieAnimationView3 = lottieAnimationView3;
      this.lottieAnimationView4 = lottieAnimationView4;
      this.textView = textView;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   public static ActivityDontTouchBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * inflate always passes false to the inflater and attaches the root itself afterwards. Either
    * way, bind receives the inflated layout root and not the parent, which keeps the cast to
    * ConstraintLayout valid.
    */
   public static ActivityDontTouchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_dont_touch, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * The children are looked up in this order: banner, btn_stop, cardView2, constraintLayout,
    * guideline2, lottieAnimationView3, lottieAnimationView4, textView. Each lookup is nested
    * inside the previous null check, so later lookups are skipped as soon as one child is missing.
    */
   public static ActivityDontTouchBinding bind(View rootView) {
      // id is updated just before each lookup, so after a failed check it still names the view
      // that was not found. If cardView2 is missing, id is R.id.cardView2 and btn_stop and banner
      // were found.
      int id = R.id.banner;
      AdView banner = (AdView)rootView.findViewById(R.id.banner);
      if (banner != null) {
         id = R.id.btn_stop;
         Button btnStop = (Button)rootView.findViewById(R.id.btn_stop);
         if (btnStop != null) {
            id = R.id.cardView2;
            CardView cardView2 = (CardView)rootView.findViewById(R.id.cardView2);
            if (cardView2 != null) {
               id = R.id.constraintLayout;
               ConstraintLayout constraintLayout = (ConstraintLayout)rootView.findViewById(R.id.constraintLayout);
               if (constraintLayout != null) {
                  id = R.id.guideline2;
                  Guideline guideline2 = (Guideline)rootView.findViewById(R.id.guideline2);
                  if (guideline2 != null) {
                     id = R.id.lottieAnimationView3;
                     LottieAnimationView lottieAnimationView3 = (LottieAnimationView)rootView.findViewById(R.id.lottieAnimationView3);
                     if (lottieAnimationView3 != null) {
                        id = R.id.lottieAnimationView4;
                        LottieAnimationView lottieAnimationView4 = (LottieAnimationView)rootView.findViewById(R.id.lottieAnimationView4);
                        if (lottieAnimationView4 != null) {
                           id = R.id.textView;
                           TextView textView = (TextView)rootView.findViewById(R.id.textView);
                           if (textView != null) {
                              // rootView is cast to ConstraintLayout here. A layout whose root is
                              // another type throws ClassCastException rather than the
                              // missing-view error.
                              return new ActivityDontTouchBinding((ConstraintLayout)rootView, banner, btnStop, cardView2, constraintLayout, guideline2, lottieAnimationView3, lottieAnimationView4, textView);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // This is reached only when a lookup returned null. The message holds the full resource name
      // that getResourceName gives for the last id set.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
