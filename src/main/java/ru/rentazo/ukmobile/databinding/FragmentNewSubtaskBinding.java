/*
 * Binds the fragment_new_subtask layout to typed fields: three EditText inputs, three title
 * TextViews, a ScrollView and an appcompat Toolbar, under a ConstraintLayout root. Callers either
 * call inflate, which creates the tree and passes it on, or bind a tree they already hold. bind
 * finds each view by id in a fixed order, stops at the first one that is absent and turns its id
 * into the error text. An instance therefore exists only when all eight views were found, and its
 * public final fields can be used without null checks.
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

public final class FragmentNewSubtaskBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. It is not looked up by id; it is the rootView given to
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextDeadline;

  @NonNull
  public final EditText editTextDescription;

  @NonNull
  public final EditText editTextDoer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textTitleDeadline;

  @NonNull
  public final TextView textTitleDescription;

  @NonNull
  public final TextView textTitleDoer;

  @NonNull
  public final Toolbar toolbar;

  private FragmentNewSubtaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextDeadline, @NonNull EditText editTextDescription,
      @NonNull EditText editTextDoer, @NonNull ScrollView scrollView,
      @NonNull TextView textTitleDeadline, @NonNull TextView textTitleDescription,
      @NonNull TextView textTitleDoer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.editTextDeadline = editTextDeadline;
    this.editTextDescription = editTextDescription;
    this.editTextDoer = editTextDoer;
    this.scrollView = scrollView;
    this.textTitleDeadline = textTitleDeadline;
    this.textTitleDescription = textTitleDescription;
    this.textTitleDoer = textTitleDoer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attachToParent false.
   */
  @NonNull
  public static FragmentNewSubtaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewSubtaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_subtask, parent, false);
    // Attaching separately keeps the binding's root as the inflated layout root. parent must be
    // non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewSubtaskBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so a break leaves id naming the view that failed.
      // For example, if the three EditTexts resolve but scroll_view does not, the message names
      // scroll_view.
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

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All eight lookups have succeeded at this point. The cast still throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new FragmentNewSubtaskBinding((ConstraintLayout) rootView, editTextDeadline,
          editTextDescription, editTextDoer, scrollView, textTitleDeadline, textTitleDescription,
          textTitleDoer, toolbar);
    }
    // Resolves the id to a readable name, such as "ru.rentazo.ukmobile:id/toolbar", and reports it as
    // a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
