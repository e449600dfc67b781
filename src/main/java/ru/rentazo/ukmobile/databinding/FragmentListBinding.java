/*
 * Gives typed access to the views of the fragment_list layout, whose root is a FrameLayout.
 * inflate builds the tree from that layout and hands its root to bind, which resolves the six
 * children in a fixed order and constructs the binding only when all are present. Two of them,
 * block_empty and block_fab, are wrapped in their own nested bindings, so callers reach their
 * inner views through those objects rather than through plain View fields.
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

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar baseProgressBar;

  @NonNull
  public final BlockEmptyBinding blockEmpty;

  @NonNull
  public final BlockFabBinding blockFab;

  @NonNull
  public final ProgressBar pbBottom;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final CustomSwipeRefreshLayout swipe;

  private FragmentListBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar baseProgressBar,
      @NonNull BlockEmptyBinding blockEmpty, @NonNull BlockFabBinding blockFab,
      @NonNull ProgressBar pbBottom, @NonNull RecyclerView rvList,
      @NonNull CustomSwipeRefreshLayout swipe) {
    this.rootView = rootView;
    this.baseProgressBar = baseProgressBar;
    this.blockEmpty = blockEmpty;
    this.blockFab = blockFab;
    this.pbBottom = pbBottom;
    this.rvList = rvList;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to derive the root's layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      // Attached here rather than by the inflater, so the binding always wraps the layout's root
      // view; parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.base_progress_bar;
      ProgressBar baseProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (baseProgressBar == null) {
        break missingId;
      }

      id = R.id.block_empty;
      View blockEmpty = ViewBindings.findChildViewById(rootView, id);
      if (blockEmpty == null) {
        break missingId;
      }
      BlockEmptyBinding binding_blockEmpty = BlockEmptyBinding.bind(blockEmpty);

      id = R.id.block_fab;
      View blockFab = ViewBindings.findChildViewById(rootView, id);
      if (blockFab == null) {
        break missingId;
      }
      // As with block_empty, the found view is passed to the nested binding's bind. The
      // constructor receives that binding object, not the view.
      BlockFabBinding binding_blockFab = BlockFabBinding.bind(blockFab);

      id = R.id.pb_bottom;
      ProgressBar pbBottom = ViewBindings.findChildViewById(rootView, id);
      if (pbBottom == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.swipe;
      CustomSwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      // The cast requires the bound tree's root to be a FrameLayout. A root of a different type
      // fails here with a ClassCastException instead of the missing-view error below.
      return new FragmentListBinding((FrameLayout) rootView, baseProgressBar, binding_blockEmpty,
          binding_blockFab, pbBottom, rvList, swipe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
