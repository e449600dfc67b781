/*
 * Binds the fragment_meter_value_list layout to typed fields for an included empty-state block, a
 * bottom progress bar and a SuperRecyclerView. The layout's root is a CustomSwipeRefreshLayout.
 * inflate builds the tree and passes it to bind, which looks up each required view in order and
 * throws on the first absent one. The root itself also serves as the swipe-layout field, so that
 * view needs no lookup.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.ui.widget.SuperRecyclerView;
import ru.rentazo.ukmobile.widget.CustomSwipeRefreshLayout;

public final class FragmentMeterValueListBinding implements ViewBinding {
  @NonNull
  private final CustomSwipeRefreshLayout rootView;

  @NonNull
  public final BlockEmptyBinding blockEmpty;

  @NonNull
  public final ProgressBar bottomProgressBar;

  /**
   * The same object as rootView, so this field and getRoot return one and the same swipe layout.
   */
  @NonNull
  public final CustomSwipeRefreshLayout layoutSwipe;

  @NonNull
  public final SuperRecyclerView recyclerView;

  private FragmentMeterValueListBinding(@NonNull CustomSwipeRefreshLayout rootView,
      @NonNull BlockEmptyBinding blockEmpty, @NonNull ProgressBar bottomProgressBar,
      @NonNull CustomSwipeRefreshLayout layoutSwipe, @NonNull SuperRecyclerView recyclerView) {
    this.rootView = rootView;
    this.blockEmpty = blockEmpty;
    this.bottomProgressBar = bottomProgressBar;
    this.layoutSwipe = layoutSwipe;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CustomSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeterValueListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeterValueListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_meter_value_list, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeterValueListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.block_empty;
      View blockEmpty = ViewBindings.findChildViewById(rootView, id);
      if (blockEmpty == null) {
        break missingId;
      }
      // Wraps the found view in its own binding, so the empty-state block's views are reached
      // through blockEmpty.
      BlockEmptyBinding binding_blockEmpty = BlockEmptyBinding.bind(blockEmpty);

      id = R.id.bottom_progress_bar;
      ProgressBar bottomProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressBar == null) {
        break missingId;
      }

      // There is no lookup and no null check here, because the root is the swipe layout. The cast
      // throws ClassCastException if the layout's root is of another type.
      CustomSwipeRefreshLayout layoutSwipe = (CustomSwipeRefreshLayout) rootView;

      id = R.id.recycler_view;
      SuperRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentMeterValueListBinding((CustomSwipeRefreshLayout) rootView,
          binding_blockEmpty, bottomProgressBar, layoutSwipe, recyclerView);
    }
    // If bottom_progress_bar is missing, id still holds R.id.bottom_progress_bar, and the message
    // ends in that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
