/*
 * Binds the fragment_status_dialog layout: a ConstraintLayout root with an included block wrapped
 * in BlockEmptyBinding, a ListView named lv and a ProgressBar. bind finds the block, wraps it,
 * then finds lv and progressBar. It returns a binding only when all three are present and
 * otherwise throws with the first missing id.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class FragmentStatusDialogBinding implements ViewBinding {
  /**
   * The root view which this binding holds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final BlockEmptyBinding blockEmpty;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final ListView lv;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this, after every lookup has succeeded, which is why each parameter is marked
   * NonNull.
   */
  private FragmentStatusDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlockEmptyBinding blockEmpty, @NonNull ListView lv,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.blockEmpty = blockEmpty;
    this.lv = lv;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument is used for layout params only, and the inflated root is returned, not
    // the parent.
    View root = inflater.inflate(R.layout.fragment_status_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatusDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.block_empty;
      View blockEmpty = ViewBindings.findChildViewById(rootView, id);
      if (blockEmpty == null) {
        break missingId;
      }
      // Wrapping happens between the block's lookup and lv's, so the nested binding exists before
      // the remaining views are searched.
      BlockEmptyBinding binding_blockEmpty = BlockEmptyBinding.bind(blockEmpty);

      id = R.id.lv;
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // R.id.progressBar is the same id the service-list dialog layout uses. The lookup is limited
      // to views inside this root, so the shared id does not reach that other layout.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentStatusDialogBinding((ConstraintLayout) rootView, binding_blockEmpty, lv,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
