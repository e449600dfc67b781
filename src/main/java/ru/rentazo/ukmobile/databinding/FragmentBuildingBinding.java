/*
 * Holds typed references to a TabLayout, an appcompat Toolbar and a ViewPager2 inside the
 * ConstraintLayout root of fragment_building. bind looks each up by id in the order tabLo,
 * toolbar, viewPager. It builds the binding only once all three are found, and both inflate
 * methods end in bind.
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

/**
 * A view Binding object for views in the fragment_building.xml layout file.
 */
public final class FragmentBuildingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLo;

  /**
   * The type is the appcompat Toolbar, not android.widget.Toolbar. The view under R.id.toolbar
   * must be that class or a subclass at run time, otherwise the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentBuildingBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLo,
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
  public static FragmentBuildingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, root layout attributes that need a container are not applied. Use the
    // three-argument inflate when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent only if attachToParent is true, in which case parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_building, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuildingBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error message.
    int id;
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
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all three views are found; the cast requires a ConstraintLayout root.
      return new FragmentBuildingBinding((ConstraintLayout) rootView, tabLo, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
