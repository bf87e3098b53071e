/*
 * Gives typed access to the activity_help layout: an ad banner, a next button, an inner
 * ConstraintLayout, three guidelines, and two matching upper and lower groups, each with a
 * LinearLayout, an ImageView and a TextView, plus a header and one more text view. Callers use an
 * inflate overload, which inflates without attaching and then calls bind, or call bind on a root
 * they already have. bind requires all fourteen children and fails on the first one missing. The
 * binding keeps the root and every child in final fields for the life of the object.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.evrivik.phone.tracker.app_2020.R;

/**
 * Instances come only from bind, because the constructor is private. That is how the class makes
 * sure no field is ever null.
 */
public final class ActivityHelpBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final AdView banner;
   public final Button btnNext;
   public final ConstraintLayout constraintLayout2;
   public final Guideline guideBottom;
   public final Guideline guideHorizontal;
   public final Guideline guideVertical;
   public final ImageView ivLower;
   public final ImageView ivUpper;
   public final LinearLayout llLower;
   public final LinearLayout llUpper;
   public final TextView tvHeader;
   public final TextView tvHelpFr;
   public final TextView tvLower;
   public final TextView tvUpper;

   /**
    * The constructor only stores its arguments. All checks happen in bind before it is called.
    */
   private ActivityHelpBinding(ConstraintLayout rootView, AdView banner, Button btnNext, ConstraintLayout constraintLayout2, Guideline guideBottom, Guideline guideHorizontal, Guideline guideVertical, ImageView ivLower, ImageView ivUpper, LinearLayout llLower, LinearLayout llUpper, TextView tvHeader, TextView tvHelpFr, TextView tvLower, TextView tvUpper) {
      this.rootView = rootView;
      this.banner = banner;
      this.btnNext = btnNext;
      this.constraintLayout2 = constraintLayout2;
      this.guideBottom = guideBottom;
      this.guideHorizontal = guideHorizontal;
      this.guideVertical = guideVertical;
      this.ivLower = ivLower;
      this.ivUpper = ivUpper;
      this.llLower = llLower;
      this.llUpper = llUpper;
      this.tvHeader = tvHeader;
      this.tvHelpFr = tvHelpFr;
      this.tvLower = tvLower;
      this.tvUpper = tvUpper;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   public static ActivityHelpBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * When attachToParent is true, parent must not be null, because addView is called on it after
    * inflation. With false, parent is only passed to the inflater and the root stays detached.
    */
   public static ActivityHelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_help, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * The lookups run in this order: banner, btn_next, constraintLayout2, guide_bottom,
    * guide_horizontal, guide_vertical, iv_lower, iv_upper, ll_lower, ll_upper, tv_header,
    * tv_help_fr, tv_lower, tv_upper. Each one runs only if all earlier ones succeeded. If more
    * than one view is missing, only the first in this order is reported.
    */
   public static ActivityHelpBinding bind(View rootView) {
      // id is set to each view's ID before its lookup and left alone when the lookup succeeds. So
      // when the chain stops, it names the view that failed. For example, if ll_lower is absent,
      // id is R.id.ll_lower when control reaches the throw.
      int id = R.id.banner;
      AdView banner = (AdView)rootView.findViewById(R.id.banner);
      // Adding a required view means adding another id assignment, lookup and nested null check,
      // and extending the constructor call. Otherwise the error message will name the wrong view.
      if (banner != null) {
         id = R.id.btn_next;
         Button btnNext = (Button)rootView.findViewById(R.id.btn_next);
         if (btnNext != null) {
            id = R.id.constraintLayout2;
            ConstraintLayout constraintLayout2 = (ConstraintLayout)rootView.findViewById(R.id.constraintLayout2);
            if (constraintLayout2 != null) {
               id = R.id.guide_bottom;
               Guideline guideBottom = (Guideline)rootView.findViewById(R.id.guide_bottom);
               if (guideBottom != null) {
                  id = R.id.guide_horizontal;
                  Guideline guideHorizontal = (Guideline)rootView.findViewById(R.id.guide_horizontal);
                  if (guideHorizontal != null) {
                     id = R.id.guide_vertical;
                     Guideline guideVertical = (Guideline)rootView.findViewById(R.id.guide_vertical);
                     if (guideVertical != null) {
                        id = R.id.iv_lower;
                        ImageView ivLower = (ImageView)rootView.findViewById(R.id.iv_lower);
                        if (ivLower != null) {
                           id = R.id.iv_upper;
                           ImageView ivUpper = (ImageView)rootView.findViewById(R.id.iv_upper);
                           if (ivUpper != null) {
                              id = R.id.ll_lower;
                              LinearLayout llLower = (LinearLayout)rootView.findViewById(R.id.ll_lower);
                              if (llLower != null) {
                                 id = R.id.ll_upper;
                                 LinearLayout llUpper = (LinearLayout)rootView.findViewById(R.id.ll_upper);
                                 if (llUpper != null) {
                                    id = R.id.tv_header;
                                    TextView tvHeader = (TextView)rootView.findViewById(R.id.tv_header);
                                    if (tvHeader != null) {
                                       id = R.id.tv_help_fr;
                                       TextView tvHelpFr = (TextView)rootView.findViewById(R.id.tv_help_fr);
                                       if (tvHelpFr != null) {
                                          id = R.id.tv_lower;
                                          TextView tvLower = (TextView)rootView.findViewById(R.id.tv_lower);
                                          if (tvLower != null) {
                                             id = R.id.tv_upper;
                                             TextView tvUpper = (TextView)rootView.findViewById(R.id.tv_upper);
                                             if (tvUpper != null) {
                                                // The root is cast to ConstraintLayout only here,
                                                // after every child is found. A wrongly typed root
                                                // is reported as ClassCastException, not as a
                                                // missing view.
                                                return new ActivityHelpBinding((ConstraintLayout)rootView, banner, btnNext, constraintLayout2, guideBottom, guideHorizontal, guideVertical, ivLower, ivUpper, llLower, llUpper, tvHeader, tvHelpFr, tvLower, tvUpper);
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Control reaches this line only when a findViewById call returned null.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
