/*
 * Binds the problem-list layout's three required children (a floating action button, a custom
 * swipe-refresh container and a custom recycler view) to typed final fields under a FrameLayout
 * root. Either inflate overload builds the view tree and passes it to bind. bind either returns a
 * complete binding or throws, naming the first id it could not find.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.ui.widget.SuperRecyclerView;
import ru.rentazo.ukmobile.widget.CustomSwipeRefreshLayout;

public final class FragmentProblemListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final CustomSwipeRefreshLayout layoutSwipe;

  @NonNull
  public final SuperRecyclerView recyclerView;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after all three
   * lookups returned non-null.
   */
  private FragmentProblemListBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull CustomSwipeRefreshLayout layoutSwipe,
      @NonNull SuperRecyclerView recyclerView) {
    this.rootView = rootView;
    this.fab = fab;
    this.layoutSwipe = layoutSwipe;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProblemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProblemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the inflated layout itself is returned as the
    // root; when attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_problem_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProblemListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.layout_swipe;
      CustomSwipeRefreshLayout layoutSwipe = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwipe == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      SuperRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Requires the layout's top view to be a FrameLayout; any other root type fails here with
      // ClassCastException.
      return new FragmentProblemListBinding((FrameLayout) rootView, fab, layoutSwipe, recyclerView);
    }
    // id still holds the lookup that failed: with both fab and recycler_view absent, the block
    // exits at fab, so only fab's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
