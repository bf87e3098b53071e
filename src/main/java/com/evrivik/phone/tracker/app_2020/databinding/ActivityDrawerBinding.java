/*
 * Gives typed access to the activity_drawer layout, whose root is a DrawerLayout holding a
 * NavigationView with the ID nav_view. Both inflate overloads end in bind. bind treats the root
 * itself as the drawer and looks up only the navigation view.
 */
package com.evrivik.phone.tracker.app_2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.evrivik.phone.tracker.app_2020.R;

public final class ActivityDrawerBinding implements ViewBinding {
   private final DrawerLayout rootView;
   /**
    * This is the same object as rootView, because bind passes the cast root for both.
    */
   public final DrawerLayout drawerLayout;
   public final NavigationView navView;

   private ActivityDrawerBinding(DrawerLayout rootView, DrawerLayout drawerLayout, NavigationView navView) {
      this.rootView = rootView;
      this.drawerLayout = drawerLayout;
      this.navView = navView;
   }

   @Override
   public DrawerLayout getRoot() {
      return this.rootView;
   }

   public static ActivityDrawerBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ActivityDrawerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_drawer, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static ActivityDrawerBinding bind(View rootView) {
      // A root that is not a DrawerLayout fails on this cast before nav_view is searched.
      DrawerLayout drawerLayout = (DrawerLayout)rootView;
      NavigationView navView = (NavigationView)rootView.findViewById(R.id.nav_view);
      if (navView == null) {
         // Only one child is required, so the message uses R.id.nav_view directly instead of
         // tracking the ID in a variable.
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.nav_view)));
      } else {
         return new ActivityDrawerBinding((DrawerLayout)rootView, drawerLayout, navView);
      }
   }
}
