/*
 * Holds the views of the fragment_shutdown layout: a TabLayout, a Toolbar and a ViewPager2 under a
 * ConstraintLayout root. The inflate overloads create the view tree and hand its root to bind.
 * bind finds each child by id in a fixed order and builds the binding only when all three are
 * found.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import ru.rentazo.ukmobile.R;

public final class FragmentShutdownBinding implements ViewBinding {
  /**
   * The root view which this binding holds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final TabLayout tabLo;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final ViewPager2 viewPager;

  private FragmentShutdownBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLo,
      @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLo = tabLo;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShutdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: there is no parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShutdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes layout params here. Attaching happens on the next line, so bind
    // always receives the inflated root rather than the parent that an attaching inflate would
    // return.
    View root = inflater.inflate(R.layout.fragment_shutdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShutdownBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookup order is tabLo, toolbar, viewPager. If toolbar is missing, viewPager is never
    // searched and the exception names toolbar.
    missingId: {
      id = R.id.tabLo;
      TabLayout tabLo = ViewBindings.findChildViewById(rootView, id);
      if (tabLo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // A view found with this id but of another class fails the implicit cast with
      // ClassCastException, not the missing-view exception.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentShutdownBinding((ConstraintLayout) rootView, tabLo, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
