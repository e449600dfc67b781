/*
 * Binds row_paid_service_child, a FrameLayout row holding a divider view, a menu button and two
 * text views. inflate creates the layout and passes its root to bind. bind resolves each child by
 * id in a fixed order and casts the root for rootLo. A missing id ends binding with a
 * NullPointerException naming the first absent child.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class RowPaidServiceChildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is typed as plain View, so any widget carrying the divider_line id satisfies the lookup.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final FrameLayout rootLo;

  @NonNull
  public final AppCompatTextView titleText;

  private RowPaidServiceChildBinding(@NonNull FrameLayout rootView, @NonNull View dividerLine,
      @NonNull ImageButton menuButton, @NonNull AppCompatTextView priceText,
      @NonNull FrameLayout rootLo, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.menuButton = menuButton;
    this.priceText = priceText;
    this.rootLo = rootLo;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPaidServiceChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPaidServiceChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. Adding to the parent is done manually next and
    // requires it to be non-null.
    View root = inflater.inflate(R.layout.row_paid_service_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPaidServiceChildBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported.
    int id;
    // divider_line is checked first, so if it is absent it is the id reported, whatever else is
    // missing.
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.priceText;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so the root is cast. This fails with
      // ClassCastException unless the root is a FrameLayout.
      FrameLayout rootLo = (FrameLayout) rootView;

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RowPaidServiceChildBinding((FrameLayout) rootView, dividerLine, menuButton,
          priceText, rootLo, titleText);
    }
    // Every break comes after id is assigned, so the message names the exact lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
