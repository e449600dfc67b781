/*
 * Binds the new-problem form layout under a ConstraintLayout root: street, building-number and
 * description edit fields with their titles, a photo button, a horizontal photo strip, a scroll
 * view, a toolbar and an included lock layout. The inflate overloads build the tree without
 * letting the inflater attach it, then call bind. bind resolves fourteen children in a fixed order
 * and either returns the binding or throws, naming the first missing id. The included layout is
 * exposed as its own LockLayoutBinding rather than as a raw view, so its children are reached
 * through lockLo.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.rentazo.ukmobile.R;

public final class FragmentProblemNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appCompatTextView2;

  @NonNull
  public final FloatingActionButton buttonPhoto;

  @NonNull
  public final EditText editTextBuildingNumber;

  @NonNull
  public final EditText editTextDescription;

  @NonNull
  public final EditText editTextStreet;

  /**
   * Holds the nested binding built in bind from the view with id lockLo, not that view itself.
   */
  @NonNull
  public final LockLayoutBinding lockLo;

  @NonNull
  public final LinearLayout photoLo;

  @NonNull
  public final LinearLayout photoRootLo;

  @NonNull
  public final HorizontalScrollView photoScroll;

  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final TextView textTitleBuildingNumber;

  @NonNull
  public final TextView textTitleDescription;

  @NonNull
  public final TextView textTitleStreet;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; only bind calls this, after every lookup has succeeded, passing the views in the same
   * alphabetical order as the fields.
   */
  private FragmentProblemNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appCompatTextView2, @NonNull FloatingActionButton buttonPhoto,
      @NonNull EditText editTextBuildingNumber, @NonNull EditText editTextDescription,
      @NonNull EditText editTextStreet, @NonNull LockLayoutBinding lockLo,
      @NonNull LinearLayout photoLo, @NonNull LinearLayout photoRootLo,
      @NonNull HorizontalScrollView photoScroll, @NonNull ScrollView rootScrollView,
      @NonNull TextView textTitleBuildingNumber, @NonNull TextView textTitleDescription,
      @NonNull TextView textTitleStreet, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appCompatTextView2 = appCompatTextView2;
    this.buttonPhoto = buttonPhoto;
    this.editTextBuildingNumber = editTextBuildingNumber;
    this.editTextDescription = editTextDescription;
    this.editTextStreet = editTextStreet;
    this.lockLo = lockLo;
    this.photoLo = photoLo;
    this.photoRootLo = photoRootLo;
    this.photoScroll = photoScroll;
    this.rootScrollView = rootScrollView;
    this.textTitleBuildingNumber = textTitleBuildingNumber;
    this.textTitleDescription = textTitleDescription;
    this.textTitleStreet = textTitleStreet;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProblemNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProblemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attachment is done separately below, so the return value
    // is the inflated root, not the parent; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_problem_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProblemNewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.appCompatTextView2;
      TextView appCompatTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView2 == null) {
        break missingId;
      }

      id = R.id.button_photo;
      FloatingActionButton buttonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonPhoto == null) {
        break missingId;
      }

      id = R.id.edit_text_building_number;
      EditText editTextBuildingNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextBuildingNumber == null) {
        break missingId;
      }

      id = R.id.edit_text_description;
      EditText editTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (editTextDescription == null) {
        break missingId;
      }

      id = R.id.edit_text_street;
      EditText editTextStreet = ViewBindings.findChildViewById(rootView, id);
      if (editTextStreet == null) {
        break missingId;
      }

      id = R.id.lockLo;
      // Fetched as a plain View because only its presence is checked here; its typed children are
      // resolved by the nested bind call that follows.
      View lockLo = ViewBindings.findChildViewById(rootView, id);
      if (lockLo == null) {
        break missingId;
      }
      // Runs before photoLo and the later lookups, so if the nested bind throws, none of the
      // remaining views are checked.
      LockLayoutBinding binding_lockLo = LockLayoutBinding.bind(lockLo);

      id = R.id.photoLo;
      LinearLayout photoLo = ViewBindings.findChildViewById(rootView, id);
      if (photoLo == null) {
        break missingId;
      }

      id = R.id.photoRootLo;
      LinearLayout photoRootLo = ViewBindings.findChildViewById(rootView, id);
      if (photoRootLo == null) {
        break missingId;
      }

      id = R.id.photoScroll;
      HorizontalScrollView photoScroll = ViewBindings.findChildViewById(rootView, id);
      if (photoScroll == null) {
        break missingId;
      }

      id = R.id.root_scroll_view;
      ScrollView rootScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rootScrollView == null) {
        break missingId;
      }

      id = R.id.text_title_building_number;
      TextView textTitleBuildingNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTitleBuildingNumber == null) {
        break missingId;
      }

      id = R.id.text_title_description;
      TextView textTitleDescription = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDescription == null) {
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

      // Requires the layout's top view to be a ConstraintLayout, otherwise the cast throws
      // ClassCastException.
      return new FragmentProblemNewBinding((ConstraintLayout) rootView, appCompatTextView2,
          buttonPhoto, editTextBuildingNumber, editTextDescription, editTextStreet,
          binding_lockLo, photoLo, photoRootLo, photoScroll, rootScrollView, textTitleBuildingNumber,
          textTitleDescription, textTitleStreet, toolbar);
    }
    // Lookups run in field order, so if edit_text_street and toolbar are both missing, only
    // edit_text_street is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
