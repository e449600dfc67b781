/*
 * Holds typed references to the toolbar, tab strip and pager of the fragment_view_pager layout,
 * whose root must be a LinearLayout. Both inflate overloads end in bind, which finds the three
 * child views by ID and either builds the binding or throws an exception naming the first view it
 * could not find.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import ru.rentazo.ukmobile.R;

/**
 * Typed references to the toolbar, tabs and pager of fragment_view_pager.
 */
public final class FragmentViewPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 vp2;

  private FragmentViewPagerBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLo, @NonNull Toolbar toolbar, @NonNull ViewPager2 vp2) {
    this.rootView = rootView;
    this.tabLo = tabLo;
    this.toolbar = toolbar;
    this.vp2 = vp2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false even when attaching, so the parent only
   * supplies layout params and bind receives the layout's own root rather than the parent; addView
   * then attaches it.
   */
  @NonNull
  public static FragmentViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewPagerBinding bind(@NonNull View rootView) {
    // id keeps the ID being looked up when a break leaves the labelled block, so the message names
    // the right view. Lookups run toolbar, tab_lo, vp2, so if both toolbar and tab_lo are missing,
    // the message names toolbar.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tab_lo;
      TabLayout tabLo = ViewBindings.findChildViewById(rootView, id);
      if (tabLo == null) {
        break missingId;
      }

      id = R.id.vp2;
      ViewPager2 vp2 = ViewBindings.findChildViewById(rootView, id);
      if (vp2 == null) {
        break missingId;
      }

      return new FragmentViewPagerBinding((LinearLayout) rootView, tabLo, toolbar, vp2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
