/*
 * Wraps row_paid_service, with a FrameLayout root, four text views and a menu button, in a holder
 * of non-null typed fields. Either inflate overload produces the root and delegates to bind. bind
 * looks up each child by id and casts the root. If any child id is absent, binding ends with a
 * NullPointerException naming the first one that is missing, so callers never receive a partially
 * filled holder.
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

public final class RowPaidServiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final AppCompatTextView priceText;

  /**
   * This refers to the same view as rootView and is exposed so callers can reach the root under
   * its id name.
   */
  @NonNull
  public final FrameLayout rootLo;

  @NonNull
  public final AppCompatTextView summText;

  @NonNull
  public final AppCompatTextView titleText;

  private RowPaidServiceBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView countText, @NonNull ImageButton menuButton,
      @NonNull AppCompatTextView priceText, @NonNull FrameLayout rootLo,
      @NonNull AppCompatTextView summText, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.countText = countText;
    this.menuButton = menuButton;
    this.priceText = priceText;
    this.rootLo = rootLo;
    this.summText = summText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPaidServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPaidServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching yields layout params that fit the parent.
    // When attachToParent is true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.row_paid_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPaidServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported.
    int id;
    // Lookups run in this order: countText, menuButton, priceText, summText, titleText. For
    // example, with priceText and titleText both absent, the break leaves id at priceText, and
    // only that id is reported.
    missingId: {
      id = R.id.countText;
      AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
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

      // The root is excluded from findChildViewById's descendant search, so it is cast here. A
      // non-FrameLayout root throws ClassCastException, even though the first three lookups have
      // already succeeded.
      FrameLayout rootLo = (FrameLayout) rootView;

      id = R.id.summText;
      AppCompatTextView summText = ViewBindings.findChildViewById(rootView, id);
      if (summText == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RowPaidServiceBinding((FrameLayout) rootView, countText, menuButton, priceText,
          rootLo, summText, titleText);
    }
    // The id left from the failed lookup is converted to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
