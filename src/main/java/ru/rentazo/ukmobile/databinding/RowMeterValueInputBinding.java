/*
 * Binds row_meter_value_input: a LinearLayout root holding an EditText, an inner LinearLayout and
 * a zone label. inflate builds the layout and passes the root to bind. bind casts the root, then
 * looks up the three children by id. A missing child stops binding with a NullPointerException
 * naming that child's id.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class RowMeterValueInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root itself, not a separate child. It mirrors rootView under the root's id name.
   */
  @NonNull
  public final LinearLayout rootLo;

  @NonNull
  public final EditText valueEdit;

  @NonNull
  public final LinearLayout valueLo;

  @NonNull
  public final AppCompatTextView zoneText;

  private RowMeterValueInputBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLo,
      @NonNull EditText valueEdit, @NonNull LinearLayout valueLo,
      @NonNull AppCompatTextView zoneText) {
    this.rootView = rootView;
    this.rootLo = rootLo;
    this.valueEdit = valueEdit;
    this.valueLo = valueLo;
    this.zoneText = zoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMeterValueInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMeterValueInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout params here. Attachment happens in the next
    // step and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_meter_value_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMeterValueInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported.
    int id;
    // Here the cast runs before any lookup. A root of the wrong type therefore fails with
    // ClassCastException before any missing-id check is made.
    missingId: {
      LinearLayout rootLo = (LinearLayout) rootView;

      id = R.id.valueEdit;
      // This is the first lookup, so an absent valueEdit is reported ahead of an absent valueLo or
      // zoneText.
      EditText valueEdit = ViewBindings.findChildViewById(rootView, id);
      if (valueEdit == null) {
        break missingId;
      }

      id = R.id.valueLo;
      LinearLayout valueLo = ViewBindings.findChildViewById(rootView, id);
      if (valueLo == null) {
        break missingId;
      }

      id = R.id.zoneText;
      AppCompatTextView zoneText = ViewBindings.findChildViewById(rootView, id);
      if (zoneText == null) {
        break missingId;
      }

      return new RowMeterValueInputBinding((LinearLayout) rootView, rootLo, valueEdit, valueLo,
          zoneText);
    }
    // Only a break reaches this line, and every break follows an assignment to id. The message
    // therefore names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
