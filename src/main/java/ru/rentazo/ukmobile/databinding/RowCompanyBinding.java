/*
 * Holds typed references to the root LinearLayout of row_company and its four TextViews. inflate
 * creates the layout and hands the root to bind. bind looks up each view by id, then constructs
 * the holder. A layout missing any of the four ids stops binding with a NullPointerException that
 * names the first one not found.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class RowCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView companyAddressText;

  @NonNull
  public final TextView companyPhoneText;

  @NonNull
  public final TextView companyTitleText;

  @NonNull
  public final TextView companyWorkTimeText;

  private RowCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView companyAddressText, @NonNull TextView companyPhoneText,
      @NonNull TextView companyTitleText, @NonNull TextView companyWorkTimeText) {
    this.rootView = rootView;
    this.companyAddressText = companyAddressText;
    this.companyPhoneText = companyPhoneText;
    this.companyTitleText = companyTitleText;
    this.companyWorkTimeText = companyWorkTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params match it. The view is added manually below, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.row_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCompanyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported.
    int id;
    // The lookups are tried in order: address, phone, title, then work time. The first null result
    // breaks out of the block with id set to that view's id. If phone and work time are both
    // absent, only the phone id is reported.
    missingId: {
      id = R.id.companyAddressText;
      TextView companyAddressText = ViewBindings.findChildViewById(rootView, id);
      if (companyAddressText == null) {
        break missingId;
      }

      id = R.id.companyPhoneText;
      TextView companyPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (companyPhoneText == null) {
        break missingId;
      }

      id = R.id.companyTitleText;
      TextView companyTitleText = ViewBindings.findChildViewById(rootView, id);
      if (companyTitleText == null) {
        break missingId;
      }

      id = R.id.companyWorkTimeText;
      TextView companyWorkTimeText = ViewBindings.findChildViewById(rootView, id);
      if (companyWorkTimeText == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a non-LinearLayout root with
      // complete ids fails here with ClassCastException.
      return new RowCompanyBinding((LinearLayout) rootView, companyAddressText, companyPhoneText,
          companyTitleText, companyWorkTimeText);
    }
    // This is reached only through a break, so id always names a view that was looked up and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
