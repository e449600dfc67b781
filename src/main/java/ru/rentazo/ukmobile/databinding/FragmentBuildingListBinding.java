/*
 * Holds typed references for fragment_building_list under a FrameLayout root: a ProgressBar, this
 * app's SuperRecyclerView and CustomSwipeRefreshLayout, and a nested BlockEmptyBinding for the
 * block_empty view. bind resolves block_empty first and hands it to BlockEmptyBinding.bind before
 * looking up the remaining ids, so the nested binding is built before the outer one. Both inflate
 * methods end in bind.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.ui.widget.SuperRecyclerView;
import ru.rentazo.ukmobile.widget.CustomSwipeRefreshLayout;

/**
 * A view Binding object for views in the fragment_building_list.xml layout file.
 */
public final class FragmentBuildingListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field holds a binding object, not a view; it wraps the view found under R.id.block_empty.
   */
  @NonNull
  public final BlockEmptyBinding blockEmpty;

  @NonNull
  public final ProgressBar bottomProgressBar;

  @NonNull
  public final SuperRecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipeLo;

  private FragmentBuildingListBinding(@NonNull FrameLayout rootView,
      @NonNull BlockEmptyBinding blockEmpty, @NonNull ProgressBar bottomProgressBar,
      @NonNull SuperRecyclerView recyclerView, @NonNull CustomSwipeRefreshLayout swipeLo) {
    this.rootView = rootView;
    this.blockEmpty = blockEmpty;
    this.bottomProgressBar = bottomProgressBar;
    this.recyclerView = recyclerView;
    this.swipeLo = swipeLo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuildingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuildingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without being attached and added to parent only if attachToParent is
    // true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_building_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuildingListBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.block_empty;
      // block_empty is fetched as a plain View because only its presence is checked here. Its own
      // children are resolved by BlockEmptyBinding.bind.
      View blockEmpty = ViewBindings.findChildViewById(rootView, id);
      if (blockEmpty == null) {
        break missingId;
      }
      // Nothing here catches what BlockEmptyBinding.bind throws. Such an exception leaves this
      // method before bottom_progress_bar and the later ids are checked.
      BlockEmptyBinding binding_blockEmpty = BlockEmptyBinding.bind(blockEmpty);

      id = R.id.bottom_progress_bar;
      ProgressBar bottomProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SuperRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeLo;
      CustomSwipeRefreshLayout swipeLo = ViewBindings.findChildViewById(rootView, id);
      if (swipeLo == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. The constructor stores the nested binding, not the
      // raw block_empty view.
      return new FragmentBuildingListBinding((FrameLayout) rootView, binding_blockEmpty,
          bottomProgressBar, recyclerView, swipeLo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
