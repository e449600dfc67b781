/*
 * Holds references to the views of the badged_tab layout: a RelativeLayout root with the badge and
 * text1 TextViews and the badgeContainer and tabContainer LinearLayouts below it. inflate builds
 * the tree, and bind resolves the four required views in order, stopping at the first one that is
 * absent. Each call returns a new instance bound to the tree it was given.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class BadgedTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final LinearLayout badgeContainer;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final TextView text1;

  private BadgedTabBinding(@NonNull RelativeLayout rootView, @NonNull TextView badge,
      @NonNull LinearLayout badgeContainer, @NonNull LinearLayout tabContainer,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.badge = badge;
    this.badgeContainer = badgeContainer;
    this.tabContainer = tabContainer;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgedTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgedTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.badged_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgedTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.badge_container;
      LinearLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      // text1 uses the platform id android.R.id.text1 instead of an app id, so the layout must
      // declare it in the android namespace. If it is missing, getResourceName reports it under
      // the android package, as android:id/text1.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new BadgedTabBinding((RelativeLayout) rootView, badge, badgeContainer, tabContainer,
          text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
