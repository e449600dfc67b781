/*
 * Binds the list layout whose root is a FrameLayout: an included empty-state block, a bottom
 * progress bar, a RecyclerView and a CustomSwipeRefreshLayout. inflate hands the inflated root to
 * bind, which looks up each id in order and throws naming the first one missing, so a returned
 * instance has every field non-null.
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

public final class FragmentCommonMeterListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a view but a nested binding, built in bind from the view found under the block_empty id.
   */
  @NonNull
  public final BlockEmptyBinding blockEmpty;

  @NonNull
  public final ProgressBar bottomProgressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipeLayout;

  private FragmentCommonMeterListBinding(@NonNull FrameLayout rootView,
      @NonNull BlockEmptyBinding blockEmpty, @NonNull ProgressBar bottomProgressBar,
      @NonNull RecyclerView recyclerView, @NonNull CustomSwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.blockEmpty = blockEmpty;
    this.bottomProgressBar = bottomProgressBar;
    this.recyclerView = recyclerView;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonMeterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonMeterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the layout root itself; a true attachToParent
    // then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.fragment_common_meter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonMeterListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id holding the id that failed, skipping the
    // return and reaching the throw.
    missingId: {
      id = R.id.block_empty;
      View blockEmpty = ViewBindings.findChildViewById(rootView, id);
      if (blockEmpty == null) {
        break missingId;
      }
      // The included block is bound only after its view was found non-null, so
      // BlockEmptyBinding.bind never receives null here; an exception from that call is not caught
      // and leaves bind.
      BlockEmptyBinding binding_blockEmpty = BlockEmptyBinding.bind(blockEmpty);

      id = R.id.bottom_progress_bar;
      ProgressBar bottomProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      CustomSwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, unlike the ConstraintLayout roots of the other screens; a
      // different root type throws ClassCastException.
      return new FragmentCommonMeterListBinding((FrameLayout) rootView, binding_blockEmpty,
          bottomProgressBar, recyclerView, swipeLayout);
    }
    // Resolves the failing id to its resource name for the message, for example the recycler_view
    // entry when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
