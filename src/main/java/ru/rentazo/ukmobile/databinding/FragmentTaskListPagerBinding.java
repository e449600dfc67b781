/*
 * Binds the fragment_task_list_pager layout, giving typed access to a TabLayout and a ViewPager2
 * under a ConstraintLayout root. inflate builds the tree and passes it to bind, which finds tabLo
 * and then vp2, then builds the instance or throws with the resource name of the first missing ID.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import ru.rentazo.ukmobile.R;

public final class FragmentTaskListPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLo;

  @NonNull
  public final ViewPager2 vp2;

  private FragmentTaskListPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLo, @NonNull ViewPager2 vp2) {
    this.rootView = rootView;
    this.tabLo = tabLo;
    this.vp2 = vp2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskListPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskListPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the layout's own root is returned; attaching happens
    // afterward through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_task_list_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskListPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so if both IDs are missing, the message names tabLo.
      id = R.id.tabLo;
      TabLayout tabLo = ViewBindings.findChildViewById(rootView, id);
      if (tabLo == null) {
        break missingId;
      }

      id = R.id.vp2;
      ViewPager2 vp2 = ViewBindings.findChildViewById(rootView, id);
      if (vp2 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // have passed.
      return new FragmentTaskListPagerBinding((ConstraintLayout) rootView, tabLo, vp2);
    }
    // id still holds the ID that failed, so the message names that view, as in a name ending in
    // id/vp2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
