/*
 * Gives typed access to the views of the fragment_meter_filter layout: three text inputs, three
 * title labels and a toolbar under a ConstraintLayout root. inflate builds the tree from that
 * layout and passes its root to bind. bind finds each of the seven children in a fixed order and
 * builds the binding only when every one is present. All fields are final and set once, so a
 * binding always refers to one view tree, and a new tree needs a new bind call.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class FragmentMeterFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextNumber;

  @NonNull
  public final EditText editTextResourceType;

  @NonNull
  public final EditText editTextStreet;

  @NonNull
  public final TextView textTitleHouseNumber;

  @NonNull
  public final TextView textTitleResourceType;

  @NonNull
  public final TextView textTitleStreet;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMeterFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextNumber, @NonNull EditText editTextResourceType,
      @NonNull EditText editTextStreet, @NonNull TextView textTitleHouseNumber,
      @NonNull TextView textTitleResourceType, @NonNull TextView textTitleStreet,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.editTextNumber = editTextNumber;
    this.editTextResourceType = editTextResourceType;
    this.editTextStreet = editTextStreet;
    this.textTitleHouseNumber = textTitleHouseNumber;
    this.textTitleResourceType = textTitleResourceType;
    this.textTitleStreet = textTitleStreet;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeterFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot() to a
    // container itself before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeterFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Passing true here would make the inflater
    // return the parent instead of the layout's root, which is not the tree bind expects.
    View root = inflater.inflate(R.layout.fragment_meter_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeterFilterBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.edit_text_number;
      // findChildViewById is generic, so the found view is cast to EditText on assignment. A view
      // of another type under this id throws ClassCastException rather than breaking out of the
      // block.
      EditText editTextNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextNumber == null) {
        break missingId;
      }

      id = R.id.edit_text_resource_type;
      EditText editTextResourceType = ViewBindings.findChildViewById(rootView, id);
      if (editTextResourceType == null) {
        break missingId;
      }

      id = R.id.edit_text_street;
      EditText editTextStreet = ViewBindings.findChildViewById(rootView, id);
      if (editTextStreet == null) {
        break missingId;
      }

      id = R.id.text_title_house_number;
      TextView textTitleHouseNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTitleHouseNumber == null) {
        break missingId;
      }

      id = R.id.text_title_resource_type;
      TextView textTitleResourceType = ViewBindings.findChildViewById(rootView, id);
      if (textTitleResourceType == null) {
        break missingId;
      }

      id = R.id.text_title_street;
      TextView textTitleStreet = ViewBindings.findChildViewById(rootView, id);
      if (textTitleStreet == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The order of the checks above decides which
      // id is reported when several views are missing: for example, with both edit_text_street and
      // toolbar absent, the message names edit_text_street.
      return new FragmentMeterFilterBinding((ConstraintLayout) rootView, editTextNumber,
          editTextResourceType, editTextStreet, textTitleHouseNumber, textTitleResourceType,
          textTitleStreet, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
