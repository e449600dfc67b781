/*
 * Binds the twenty-two child views of the delegate-task layout to public fields: ten input fields,
 * each paired with a title label, plus a scroll view and a toolbar. Callers obtain an instance
 * through inflate, which inflates the layout and passes its root to bind, or through bind on a
 * root they already hold. bind resolves the ids one after another and either builds the instance,
 * so every field is non-null, or throws on the first absent id. The root must be a
 * ConstraintLayout, exposed through getRoot.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class FragmentDelegateTaskBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot; it is the root passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ten EditText fields follow in alphabetical order of their names, the same order in which
   * bind checks them and the constructor takes them; keeping these orders matched matters when a
   * field is added, since the constructor arguments are positional and many share a type.
   */
  @NonNull
  public final EditText editTextBuildingNumber;

  @NonNull
  public final EditText editTextConvenientDate;

  @NonNull
  public final EditText editTextConvenientTimeFrom;

  @NonNull
  public final EditText editTextConvenientTimeTo;

  @NonNull
  public final EditText editTextDeadline;

  @NonNull
  public final EditText editTextDescription;

  @NonNull
  public final EditText editTextDoer;

  @NonNull
  public final EditText editTextFlatNumber;

  @NonNull
  public final EditText editTextMembers;

  @NonNull
  public final EditText editTextStreet;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Each title label matches one EditText by name suffix; there are ten, one per input field.
   */
  @NonNull
  public final TextView textTitleBuildingNumber;

  @NonNull
  public final TextView textTitleConvenientDate;

  @NonNull
  public final TextView textTitleConvenientTimeFrom;

  @NonNull
  public final TextView textTitleConvenientTimeTo;

  @NonNull
  public final TextView textTitleDeadline;

  @NonNull
  public final TextView textTitleDescription;

  @NonNull
  public final TextView textTitleDoer;

  @NonNull
  public final TextView textTitleFlatNumber;

  @NonNull
  public final TextView textTitleMembers;

  @NonNull
  public final TextView textTitleStreet;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, and bind is its only caller, passing twenty-two views already checked against null.
   * Because ten parameters share the EditText type and ten share TextView, swapping two arguments
   * of one type still compiles, so the order here must match the call in bind.
   */
  private FragmentDelegateTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextBuildingNumber, @NonNull EditText editTextConvenientDate,
      @NonNull EditText editTextConvenientTimeFrom, @NonNull EditText editTextConvenientTimeTo,
      @NonNull EditText editTextDeadline, @NonNull EditText editTextDescription,
      @NonNull EditText editTextDoer, @NonNull EditText editTextFlatNumber,
      @NonNull EditText editTextMembers, @NonNull EditText editTextStreet,
      @NonNull ScrollView scrollView, @NonNull TextView textTitleBuildingNumber,
      @NonNull TextView textTitleConvenientDate, @NonNull TextView textTitleConvenientTimeFrom,
      @NonNull TextView textTitleConvenientTimeTo, @NonNull TextView textTitleDeadline,
      @NonNull TextView textTitleDescription, @NonNull TextView textTitleDoer,
      @NonNull TextView textTitleFlatNumber, @NonNull TextView textTitleMembers,
      @NonNull TextView textTitleStreet, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.editTextBuildingNumber = editTextBuildingNumber;
    this.editTextConvenientDate = editTextConvenientDate;
    this.editTextConvenientTimeFrom = editTextConvenientTimeFrom;
    this.editTextConvenientTimeTo = editTextConvenientTimeTo;
    this.editTextDeadline = editTextDeadline;
    this.editTextDescription = editTextDescription;
    this.editTextDoer = editTextDoer;
    this.editTextFlatNumber = editTextFlatNumber;
    this.editTextMembers = editTextMembers;
    this.editTextStreet = editTextStreet;
    this.scrollView = scrollView;
    this.textTitleBuildingNumber = textTitleBuildingNumber;
    this.textTitleConvenientDate = textTitleConvenientDate;
    this.textTitleConvenientTimeFrom = textTitleConvenientTimeFrom;
    this.textTitleConvenientTimeTo = textTitleConvenientTimeTo;
    this.textTitleDeadline = textTitleDeadline;
    this.textTitleDescription = textTitleDescription;
    this.textTitleDoer = textTitleDoer;
    this.textTitleFlatNumber = textTitleFlatNumber;
    this.textTitleMembers = textTitleMembers;
    this.textTitleStreet = textTitleStreet;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDelegateTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no parent layout params apply and the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDelegateTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the inflater returns the layout
    // root rather than the parent, and the parent only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_delegate_task, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has already been added to parent, so if bind throws, the inflated
    // root stays attached when attachToParent was true.
    return bind(root);
  }

  /**
   * Every id must resolve under rootView. On the first miss the checks stop and the
   * NullPointerException carries that id's resource name; if only the doer field is absent, the
   * message ends in "ru.rentazo.ukmobile:id/edit_text_doer".
   */
  @NonNull
  public static FragmentDelegateTaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup so that, when a break leaves the block, it still holds the
    // id whose lookup returned null.
    missingId: {
      id = R.id.edit_text_building_number;
      EditText editTextBuildingNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextBuildingNumber == null) {
        break missingId;
      }

      id = R.id.edit_text_convenient_date;
      EditText editTextConvenientDate = ViewBindings.findChildViewById(rootView, id);
      if (editTextConvenientDate == null) {
        break missingId;
      }

      id = R.id.edit_text_convenient_time_from;
      EditText editTextConvenientTimeFrom = ViewBindings.findChildViewById(rootView, id);
      if (editTextConvenientTimeFrom == null) {
        break missingId;
      }

      id = R.id.edit_text_convenient_time_to;
      EditText editTextConvenientTimeTo = ViewBindings.findChildViewById(rootView, id);
      if (editTextConvenientTimeTo == null) {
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

      id = R.id.edit_text_flat_number;
      EditText editTextFlatNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextFlatNumber == null) {
        break missingId;
      }

      id = R.id.edit_text_members;
      EditText editTextMembers = ViewBindings.findChildViewById(rootView, id);
      if (editTextMembers == null) {
        break missingId;
      }

      id = R.id.edit_text_street;
      EditText editTextStreet = ViewBindings.findChildViewById(rootView, id);
      if (editTextStreet == null) {
        break missingId;
      }

      // The scroll view is checked after all ten inputs; if both the street field and the scroll
      // view are missing, only street is reported.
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

      id = R.id.text_title_convenient_date;
      TextView textTitleConvenientDate = ViewBindings.findChildViewById(rootView, id);
      if (textTitleConvenientDate == null) {
        break missingId;
      }

      id = R.id.text_title_convenient_time_from;
      TextView textTitleConvenientTimeFrom = ViewBindings.findChildViewById(rootView, id);
      if (textTitleConvenientTimeFrom == null) {
        break missingId;
      }

      id = R.id.text_title_convenient_time_to;
      TextView textTitleConvenientTimeTo = ViewBindings.findChildViewById(rootView, id);
      if (textTitleConvenientTimeTo == null) {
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

      id = R.id.text_title_flat_number;
      TextView textTitleFlatNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTitleFlatNumber == null) {
        break missingId;
      }

      id = R.id.text_title_members;
      TextView textTitleMembers = ViewBindings.findChildViewById(rootView, id);
      if (textTitleMembers == null) {
        break missingId;
      }

      id = R.id.text_title_street;
      TextView textTitleStreet = ViewBindings.findChildViewById(rootView, id);
      if (textTitleStreet == null) {
        break missingId;
      }

      // The toolbar is checked last, so its absence is reported only when all twenty-one other
      // views were found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reaching this return means all twenty-two lookups returned non-null; the cast to
      // ConstraintLayout can still throw ClassCastException when the layout root is another type.
      return new FragmentDelegateTaskBinding((ConstraintLayout) rootView, editTextBuildingNumber,
          editTextConvenientDate, editTextConvenientTimeFrom, editTextConvenientTimeTo,
          editTextDeadline, editTextDescription, editTextDoer, editTextFlatNumber, editTextMembers,
          editTextStreet, scrollView, textTitleBuildingNumber, textTitleConvenientDate,
          textTitleConvenientTimeFrom, textTitleConvenientTimeTo, textTitleDeadline,
          textTitleDescription, textTitleDoer, textTitleFlatNumber, textTitleMembers,
          textTitleStreet, toolbar);
    }
    // getResourceName gives the full "package:type/entry" form, such as
    // "ru.rentazo.ukmobile:id/edit_text_street".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind and, through it, inflate; nothing in this class catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
