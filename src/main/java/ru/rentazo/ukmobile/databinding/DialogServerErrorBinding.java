/*
 * Binds dialog_server_error, whose ConstraintLayout root is exposed twice: as getRoot and as
 * backgroundLayout. It also holds a CardView, an image, two text views and an OK TextView. bind
 * casts the root first, then looks up button_ok, cardView, imageView, text_description_dialog and
 * text_title_dialog in that order. The first absent id ends the call with a NullPointerException
 * naming it.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class DialogServerErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout backgroundLayout;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textDescriptionDialog;

  @NonNull
  public final TextView textTitleDialog;

  private DialogServerErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundLayout, @NonNull TextView buttonOk,
      @NonNull CardView cardView, @NonNull ImageView imageView,
      @NonNull TextView textDescriptionDialog, @NonNull TextView textTitleDialog) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.buttonOk = buttonOk;
    this.cardView = cardView;
    this.imageView = imageView;
    this.textDescriptionDialog = textDescriptionDialog;
    this.textTitleDialog = textTitleDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogServerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogServerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_server_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogServerErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // backgroundLayout is not searched for, because the root itself plays that role. This cast
      // therefore runs before any lookup, and a root that is not a ConstraintLayout throws
      // ClassCastException before any missing child is reported.
      ConstraintLayout backgroundLayout = (ConstraintLayout) rootView;

      id = R.id.button_ok;
      TextView buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_description_dialog;
      TextView textDescriptionDialog = ViewBindings.findChildViewById(rootView, id);
      if (textDescriptionDialog == null) {
        break missingId;
      }

      id = R.id.text_title_dialog;
      TextView textTitleDialog = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDialog == null) {
        break missingId;
      }

      // The same root object is passed twice, so rootView and backgroundLayout are identical.
      // Changes made through either one, such as a background color, apply to the whole dialog
      // tree.
      return new DialogServerErrorBinding((ConstraintLayout) rootView, backgroundLayout, buttonOk,
          cardView, imageView, textDescriptionDialog, textTitleDialog);
    }
    // id still holds the last id tried, so getResourceName turns it into package:type/name form.
    // For example, a missing cardView produces a message ending in id/cardView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
