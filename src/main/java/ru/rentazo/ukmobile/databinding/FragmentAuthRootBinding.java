/*
 * Holds typed references to two Buttons and a ProgressBar inside the ConstraintLayout root of
 * fragment_auth_root. Either inflate method funnels into bind, which resolves buttonNew, buttonPin
 * and progressBarCenter by id in that order. It constructs the binding only when all three exist;
 * otherwise it throws with the name of the first missing id.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

/**
 * A view Binding object for views in the fragment_auth_root.xml layout file.
 */
public final class FragmentAuthRootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNew;

  @NonNull
  public final Button buttonPin;

  @NonNull
  public final ProgressBar progressBarCenter;

  /**
   * Private and called only from bind after the null checks, so the public final fields can be
   * read directly without null handling.
   */
  private FragmentAuthRootBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonNew,
      @NonNull Button buttonPin, @NonNull ProgressBar progressBarCenter) {
    this.rootView = rootView;
    this.buttonNew = buttonNew;
    this.buttonPin = buttonPin;
    this.progressBarCenter = progressBarCenter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, the root is added
    // to parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_auth_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthRootBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.button_new;
      Button buttonNew = ViewBindings.findChildViewById(rootView, id);
      if (buttonNew == null) {
        break missingId;
      }

      id = R.id.button_pin;
      Button buttonPin = ViewBindings.findChildViewById(rootView, id);
      if (buttonPin == null) {
        break missingId;
      }

      id = R.id.progress_bar_center;
      ProgressBar progressBarCenter = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCenter == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout. Any other root type
      // fails here with ClassCastException instead of the missing-view message.
      return new FragmentAuthRootBinding((ConstraintLayout) rootView, buttonNew, buttonPin,
          progressBarCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
