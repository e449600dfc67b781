/*
 * Binds the fragment_paid_service_list layout to typed fields: an included empty-state block, a
 * bottom progress bar, a floating action button, a ListView, a RecyclerView, an appcompat
 * SearchView, a Toolbar and a FrameLayout, under a ConstraintLayout root. inflate builds the tree
 * and hands it to bind, and bind may also be used on a tree that already exists. bind checks the
 * eight ids in a fixed order, wraps the included block in its own binding, and creates an instance
 * only when every view is present. The first id not found is turned into its resource name and
 * thrown in a NullPointerException.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.rentazo.ukmobile.R;

public final class FragmentPaidServiceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding for the included block rather than the raw view, so the block's children are
   * reached through this field.
   */
  @NonNull
  public final BlockEmptyBinding blockEmpty;

  @NonNull
  public final ProgressBar bottomProgressBar;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Both this ListView and the RecyclerView below are required, so bind succeeds only when the
   * layout contains both.
   */
  @NonNull
  public final ListView listView;

  @NonNull
  public final RecyclerView recyclerViewSearch;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout toolbarContainer;

  private FragmentPaidServiceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlockEmptyBinding blockEmpty, @NonNull ProgressBar bottomProgressBar,
      @NonNull FloatingActionButton fab, @NonNull ListView listView,
      @NonNull RecyclerView recyclerViewSearch, @NonNull SearchView searchView,
      @NonNull Toolbar toolbar, @NonNull FrameLayout toolbarContainer) {
    this.rootView = rootView;
    this.blockEmpty = blockEmpty;
    this.bottomProgressBar = bottomProgressBar;
    this.fab = fab;
    this.listView = listView;
    this.recyclerViewSearch = recyclerViewSearch;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static FragmentPaidServiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaidServiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_paid_service_list, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaidServiceListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // The block's view is checked for null before BlockEmptyBinding.bind is called, so that call
      // never gets null.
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

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.recycler_view_search;
      RecyclerView recyclerViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearch == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // toolbar_container is checked last, so a layout missing both it and toolbar reports
      // toolbar.
      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other root
      // type.
      return new FragmentPaidServiceListBinding((ConstraintLayout) rootView, binding_blockEmpty,
          bottomProgressBar, fab, listView, recyclerViewSearch, searchView, toolbar,
          toolbarContainer);
    }
    // getResourceName gives the full name, such as "ru.rentazo.ukmobile:id/search_view", so the error
    // names the view rather than a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
