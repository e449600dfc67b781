/*
 * Binds the fragment_shutdown_list layout: a FrameLayout root with an included block bound through
 * BlockEmptyBinding, a bottom ProgressBar, a CustomSwipeRefreshLayout and a RecyclerView. inflate
 * produces the root and bind resolves the four children in order, wrapping the included block in
 * its own binding before moving on. The binding is created only once every lookup succeeds.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.widget.CustomSwipeRefreshLayout;

public final class FragmentShutdownListBinding implements ViewBinding {
  /**
   * The root view which this binding holds.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final BlockEmptyBinding blockEmpty;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final ProgressBar bottomProgressBar;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final CustomSwipeRefreshLayout layoutSwipeRefresh;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Receives blockEmpty already wrapped, so the field exposes that nested binding rather than the
   * raw included view.
   */
  private FragmentShutdownListBinding(@NonNull FrameLayout rootView,
      @NonNull BlockEmptyBinding blockEmpty, @NonNull ProgressBar bottomProgressBar,
      @NonNull CustomSwipeRefreshLayout layoutSwipeRefresh, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.blockEmpty = blockEmpty;
    this.bottomProgressBar = bottomProgressBar;
    this.layoutSwipeRefresh = layoutSwipeRefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShutdownListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShutdownListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shutdown_list, parent, false);
    // Added after inflation so that bind always receives the inflated root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShutdownListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.block_empty;
      // Found as a plain View and then handed to BlockEmptyBinding.bind, so only its presence is
      // checked here.
      View blockEmpty = ViewBindings.findChildViewById(rootView, id);
      if (blockEmpty == null) {
        break missingId;
      }
      // Runs before the next lookup, so anything this call throws surfaces before
      // bottom_progress_bar is even searched.
      BlockEmptyBinding binding_blockEmpty = BlockEmptyBinding.bind(blockEmpty);

      id = R.id.bottom_progress_bar;
      ProgressBar bottomProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressBar == null) {
        break missingId;
      }

      id = R.id.layout_swipe_refresh;
      CustomSwipeRefreshLayout layoutSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The nested binding, not the block's view, is stored. The root must be a FrameLayout or the
      // cast throws.
      return new FragmentShutdownListBinding((FrameLayout) rootView, binding_blockEmpty,
          bottomProgressBar, layoutSwipeRefresh, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
