/*
 * Maps the fragment_new_task layout to typed fields: five EditText inputs, five title TextViews
 * and a ScrollView, under a ConstraintLayout root. inflate creates the view tree and passes it to
 * bind, and bind may also be called directly on an existing tree. bind resolves the eleven views
 * one by one and builds an instance only after every lookup returns non-null, so callers can use
 * each field directly. When a view is absent, the id assigned just before its lookup is placed in
 * a NullPointerException that names that view.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class FragmentNewTaskBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot. It is the view passed to bind, not a child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These fields are final and set once in the constructor, so they always refer to views inside
   * the tree that was passed to bind.
   */
  @NonNull
  public final EditText editTextBuildingNumber;

  @NonNull
  public final EditText editTextDeadline;

  @NonNull
  public final EditText editTextDescription;

  @NonNull
  public final EditText editTextDoer;

  @NonNull
  public final EditText editTextStreet;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textTitleBuildingNumber;

  @NonNull
  public final TextView textTitleDeadline;

  @NonNull
  public final TextView textTitleDescription;

  @NonNull
  public final TextView textTitleDoer;

  @NonNull
  public final TextView textTitleStreet;

  private FragmentNewTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextBuildingNumber, @NonNull EditText editTextDeadline,
      @NonNull EditText editTextDescription, @NonNull EditText editTextDoer,
      @NonNull EditText editTextStreet, @NonNull ScrollView scrollView,
      @NonNull TextView textTitleBuildingNumber, @NonNull TextView textTitleDeadline,
      @NonNull TextView textTitleDescription, @NonNull TextView textTitleDoer,
      @NonNull TextView textTitleStreet) {
    this.rootView = rootView;
    this.editTextBuildingNumber = editTextBuildingNumber;
    this.editTextDeadline = editTextDeadline;
    this.editTextDescription = editTextDescription;
    this.editTextDoer = editTextDoer;
    this.editTextStreet = editTextStreet;
    this.scrollView = scrollView;
    this.textTitleBuildingNumber = textTitleBuildingNumber;
    this.textTitleDeadline = textTitleDeadline;
    this.textTitleDescription = textTitleDescription;
    this.textTitleDoer = textTitleDoer;
    this.textTitleStreet = textTitleStreet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching. The root's layout params
   * are then not resolved against any container.
   */
  @NonNull
  public static FragmentNewTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Supplying a parent lets the inflater create layout params suited to it. Inflating unattached
   * means root is the layout's own root view rather than the parent.
   */
  @NonNull
  public static FragmentNewTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_task, parent, false);
    // addView on a null parent throws, so attachToParent true requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewTaskBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // Lookups run in a fixed order. If both edit_text_street and text_title_street are missing,
      // only edit_text_street is reported, because it is checked first.
      id = R.id.edit_text_building_number;
      EditText editTextBuildingNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextBuildingNumber == null) {
        break missingId;
      }

      id = R.id.edit_text_deadline;
      EditText editTextDeadline = ViewBindings.findChildViewById(rootView, id);
      if (editTextDeadline == null) {
        break missingId;
      }

      id = R.id.edit_text_description;
      EditText editTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (editTextDescription == null) {
        break missingId;
      }

      id = R.id.edit_text_doer;
      EditText editTextDoer = ViewBindings.findChildViewById(rootView, id);
      if (editTextDoer == null) {
        break missingId;
      }

      id = R.id.edit_text_street;
      EditText editTextStreet = ViewBindings.findChildViewById(rootView, id);
      if (editTextStreet == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_title_building_number;
      TextView textTitleBuildingNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTitleBuildingNumber == null) {
        break missingId;
      }

      id = R.id.text_title_deadline;
      TextView textTitleDeadline = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDeadline == null) {
        break missingId;
      }

      id = R.id.text_title_description;
      TextView textTitleDescription = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDescription == null) {
        break missingId;
      }

      id = R.id.text_title_doer;
      TextView textTitleDoer = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDoer == null) {
        break missingId;
      }

      id = R.id.text_title_street;
      TextView textTitleStreet = ViewBindings.findChildViewById(rootView, id);
      if (textTitleStreet == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast requires a ConstraintLayout root
      // and throws ClassCastException otherwise.
      return new FragmentNewTaskBinding((ConstraintLayout) rootView, editTextBuildingNumber,
          editTextDeadline, editTextDescription, editTextDoer, editTextStreet, scrollView,
          textTitleBuildingNumber, textTitleDeadline, textTitleDescription, textTitleDoer,
          textTitleStreet);
    }
    // getResourceName gives the full name, such as "ru.rentazo.ukmobile:id/edit_text_street", so the
    // message names the view rather than a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
