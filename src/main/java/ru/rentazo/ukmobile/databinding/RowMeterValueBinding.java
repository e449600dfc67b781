/*
 * Binds the row_meter_value layout, whose root is a ConstraintLayout, to typed fields for two text
 * views, a plain view and the root. inflate and bind share one path: inflate produces the root
 * view, and bind resolves children by id in a fixed order. Any absent id ends binding with a
 * NullPointerException naming that id.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class RowMeterValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dateText;

  /**
   * This is typed as plain View, so the lookup accepts any widget class carrying the match_parent
   * id.
   */
  @NonNull
  public final View matchParent;

  @NonNull
  public final ConstraintLayout rootLo;

  @NonNull
  public final AppCompatTextView valueText;

  private RowMeterValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dateText, @NonNull View matchParent,
      @NonNull ConstraintLayout rootLo, @NonNull AppCompatTextView valueText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.matchParent = matchParent;
    this.rootLo = rootLo;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMeterValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMeterValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // The manual addView then attaches it only on request.
    View root = inflater.inflate(R.layout.row_meter_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMeterValueBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported.
    int id;
    // Each failed lookup breaks here with id set to that view's id. Because dateText is checked
    // first, it is reported even if other views are also absent.
    missingId: {
      id = R.id.dateText;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.match_parent;
      View matchParent = ViewBindings.findChildViewById(rootView, id);
      if (matchParent == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which looks only at descendants. It is cast
      // instead, and a root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout rootLo = (ConstraintLayout) rootView;

      id = R.id.valueText;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new RowMeterValueBinding((ConstraintLayout) rootView, dateText, matchParent, rootLo,
          valueText);
    }
    // The numeric id is turned into its resource name so the exception text shows the view's id
    // name, such as one ending in id/valueText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
