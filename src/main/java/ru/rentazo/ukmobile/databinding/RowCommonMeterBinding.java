/*
 * Wraps one row_common_meter layout and exposes the root plus six descendant views as typed final
 * fields. Callers either inflate the layout through one of the inflate overloads or pass an
 * existing view to bind. Both routes end in bind, which resolves every view by id and builds the
 * holder through the private constructor. If a required id is absent, bind throws a
 * NullPointerException naming it, so every holder that gets built has all fields non-null.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class RowCommonMeterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView addressText;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton menuButton;

  /**
   * This is the same object as rootView, published under the root's own id name. bind gets it by
   * casting the root, not by an id lookup.
   */
  @NonNull
  public final FrameLayout rootLo;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView valueText;

  private RowCommonMeterBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView addressText, @NonNull AppCompatTextView dateText,
      @NonNull ImageView imageView, @NonNull ImageButton menuButton,
      @NonNull FrameLayout rootLo, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView valueText) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.dateText = dateText;
    this.imageView = imageView;
    this.menuButton = menuButton;
    this.rootLo = rootLo;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCommonMeterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCommonMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while leaving attachment to the next step. Attaching therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.row_common_meter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCommonMeterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the id that failed. Lookups run in this fixed order, so only the first absent view
    // is reported. For example, if both dateText and titleText are absent, the message names
    // dateText.
    missingId: {
      id = R.id.addressText;
      AppCompatTextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.dateText;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root itself is taken by a cast.
      // This throws ClassCastException if the root is not a FrameLayout.
      FrameLayout rootLo = (FrameLayout) rootView;

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.valueText;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new RowCommonMeterBinding((FrameLayout) rootView, addressText, dateText, imageView,
          menuButton, rootLo, titleText, valueText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example ending in
    // id/imageView, so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
