/*
 * Gives typed access to the views of the fragment_doer_select_list layout, whose root is a
 * ConstraintLayout. Both inflate overloads build the view tree from that layout and pass its root
 * to bind. bind looks up each child in a fixed order and only then calls the private constructor,
 * so an instance exists only when all seven child references were found. Code that already holds
 * an inflated tree can call bind directly, and getRoot returns that same root.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.ui.widget.SuperRecyclerView;
import ru.rentazo.ukmobile.widget.CustomSwipeRefreshLayout;

public final class FragmentDoerSelectListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the view it is given to this type, so the
   * layout's root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a raw view, because bind wraps the block_empty child with
   * BlockEmptyBinding.bind.
   */
  @NonNull
  public final BlockEmptyBinding blockEmpty;

  @NonNull
  public final ProgressBar bottomProgressBar;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final SuperRecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CustomSwipeRefreshLayout swipeLo;

  @NonNull
  public final Toolbar toolbar;

  private FragmentDoerSelectListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlockEmptyBinding blockEmpty, @NonNull ProgressBar bottomProgressBar,
      @NonNull FloatingActionButton fab, @NonNull SuperRecyclerView recyclerView,
      @NonNull SearchView searchView, @NonNull CustomSwipeRefreshLayout swipeLo,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.blockEmpty = blockEmpty;
    this.bottomProgressBar = bottomProgressBar;
    this.fab = fab;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.swipeLo = swipeLo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoerSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoerSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout's root rather than the parent. A given
    // parent still supplies the root's layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_doer_select_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoerSelectListBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.block_empty;
      View blockEmpty = ViewBindings.findChildViewById(rootView, id);
      if (blockEmpty == null) {
        break missingId;
      }
      BlockEmptyBinding binding_blockEmpty = BlockEmptyBinding.bind(blockEmpty);

      id = R.id.bottom_progress_bar;
      ProgressBar bottomProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressBar == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SuperRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipeLo;
      CustomSwipeRefreshLayout swipeLo = ViewBindings.findChildViewById(rootView, id);
      if (swipeLo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentDoerSelectListBinding((ConstraintLayout) rootView, binding_blockEmpty,
          bottomProgressBar, fab, recyclerView, searchView, swipeLo, toolbar);
    }
    // getResourceName turns the int id into package:type/entry form. For example, if block_empty
    // and bottom_progress_bar are found but fab is absent, id still holds R.id.fab here and the
    // message names fab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
