/*
 * Binds the lock_layout layout, whose root is a FrameLayout holding one required ProgressBar with
 * id cpb. inflate builds the layout and passes its root to bind, which finds cpb or throws
 * NullPointerException naming the missing id, so a returned instance always has both views.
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

public final class LockLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar cpb;

  private LockLayoutBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar cpb) {
    this.rootView = rootView;
    this.cpb = cpb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated FrameLayout as the return value; attachment, when asked
    // for, happens afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.lock_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cpb;
      ProgressBar cpb = ViewBindings.findChildViewById(rootView, id);
      if (cpb == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after cpb is found, so a root of another type that still
      // contains cpb throws ClassCastException here.
      return new LockLayoutBinding((FrameLayout) rootView, cpb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
