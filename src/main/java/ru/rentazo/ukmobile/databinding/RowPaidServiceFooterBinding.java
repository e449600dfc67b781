/*
 * Binds row_paid_service_footer: a LinearLayout root with a price label and a title label. inflate
 * produces the root and hands it to bind. bind finds the two labels by id and casts the root for
 * rootLo. If either label is absent, binding fails with a NullPointerException naming it.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class RowPaidServiceFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final LinearLayout rootLo;

  @NonNull
  public final AppCompatTextView titleText;

  private RowPaidServiceFooterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView priceText, @NonNull LinearLayout rootLo,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.priceText = priceText;
    this.rootLo = rootLo;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPaidServiceFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPaidServiceFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only so the inflater can build matching layout params. Attaching is left
    // to the addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_paid_service_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPaidServiceFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported.
    int id;
    // priceText is checked before titleText, so if both are absent only priceText is reported.
    missingId: {
      id = R.id.priceText;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only
      // descendants. A non-LinearLayout root throws ClassCastException.
      LinearLayout rootLo = (LinearLayout) rootView;

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RowPaidServiceFooterBinding((LinearLayout) rootView, priceText, rootLo, titleText);
    }
    // The failed lookup's id is converted to its resource name, so the message names the view
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
