/*
 * Holds typed references to the EditTexts editTextFlatNumber, textHouseNumber and textStreet,
 * three title TextViews, an ImageView and an appcompat Toolbar, all inside the ConstraintLayout
 * root of fragment_building_select. Both inflate methods end in bind, which resolves all eight
 * children by id in field order. It constructs the binding only when every one is present;
 * otherwise the first absent id is named in the thrown exception.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

/**
 * A view Binding object for views in the fragment_building_select.xml layout file.
 */
public final class FragmentBuildingSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextFlatNumber;

  @NonNull
  public final ImageView iconDropdownFlatNumber;

  /**
   * textHouseNumber and textStreet are typed as EditText, like editTextFlatNumber, while the
   * textTitle fields are TextView. The text prefix alone does not tell which fields accept input.
   */
  @NonNull
  public final EditText textHouseNumber;

  @NonNull
  public final EditText textStreet;

  @NonNull
  public final TextView textTitleFlatNumber;

  /**
   * Its id is text_title_number, without the word house that textHouseNumber's id
   * text_house_number carries.
   */
  @NonNull
  public final TextView textTitleNumber;

  @NonNull
  public final TextView textTitleStreet;

  /**
   * The view under R.id.toolbar must be an appcompat Toolbar or subclass at run time, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private and called only from bind after the eight null checks. Argument order must match the
   * field list: the three EditText parameters share one type, as do the three TextView ones, so a
   * swap would still compile.
   */
  private FragmentBuildingSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextFlatNumber, @NonNull ImageView iconDropdownFlatNumber,
      @NonNull EditText textHouseNumber, @NonNull EditText textStreet,
      @NonNull TextView textTitleFlatNumber, @NonNull TextView textTitleNumber,
      @NonNull TextView textTitleStreet, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.editTextFlatNumber = editTextFlatNumber;
    this.iconDropdownFlatNumber = iconDropdownFlatNumber;
    this.textHouseNumber = textHouseNumber;
    this.textStreet = textStreet;
    this.textTitleFlatNumber = textTitleFlatNumber;
    this.textTitleNumber = textTitleNumber;
    this.textTitleStreet = textTitleStreet;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuildingSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuildingSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without being attached. If attachToParent is true it is added to parent
    // here, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_building_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuildingSelectBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error message.
    int id;
    // For example, if the first four lookups succeed and text_title_flat_number is missing, the
    // block exits with id set to R.id.text_title_flat_number. The last two views are then never
    // looked up.
    missingId: {
      id = R.id.edit_text_flat_number;
      EditText editTextFlatNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextFlatNumber == null) {
        break missingId;
      }

      id = R.id.icon_dropdown_flat_number;
      ImageView iconDropdownFlatNumber = ViewBindings.findChildViewById(rootView, id);
      if (iconDropdownFlatNumber == null) {
        break missingId;
      }

      id = R.id.text_house_number;
      EditText textHouseNumber = ViewBindings.findChildViewById(rootView, id);
      if (textHouseNumber == null) {
        break missingId;
      }

      id = R.id.text_street;
      EditText textStreet = ViewBindings.findChildViewById(rootView, id);
      if (textStreet == null) {
        break missingId;
      }

      id = R.id.text_title_flat_number;
      TextView textTitleFlatNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTitleFlatNumber == null) {
        break missingId;
      }

      id = R.id.text_title_number;
      TextView textTitleNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTitleNumber == null) {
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

      // Reached only after all eight lookups succeed; the cast requires a ConstraintLayout root.
      return new FragmentBuildingSelectBinding((ConstraintLayout) rootView, editTextFlatNumber,
          iconDropdownFlatNumber, textHouseNumber, textStreet, textTitleFlatNumber, textTitleNumber,
          textTitleStreet, toolbar);
    }
    // The numeric id is turned into its package-qualified resource name so the message identifies
    // which of the eight views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
