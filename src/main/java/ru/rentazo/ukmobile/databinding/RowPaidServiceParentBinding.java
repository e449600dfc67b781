/*
 * Binds row_paid_service_parent, a FrameLayout root with one name label, to typed fields. inflate
 * builds the root and delegates to bind. bind finds the label by id and casts the root for rootLo.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class RowPaidServiceParentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final FrameLayout rootLo;

  private RowPaidServiceParentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView nameText, @NonNull FrameLayout rootLo) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.rootLo = rootLo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPaidServiceParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPaidServiceParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. When attachToParent is true, the addView below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.row_paid_service_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPaidServiceParentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported.
    int id;
    // There is a single lookup here, so nameText is the only id this method can ever report as
    // missing.
    missingId: {
      id = R.id.nameText;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only the root's
      // descendants. A root that is not a FrameLayout throws ClassCastException after nameText has
      // been found.
      FrameLayout rootLo = (FrameLayout) rootView;

      return new RowPaidServiceParentBinding((FrameLayout) rootView, nameText, rootLo);
    }
    // This is reached only when nameText is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
