/*
 * Binds dialog_client_error, a ConstraintLayout holding a title, a description, an image and an OK
 * control. bind checks the four ids in the order button_ok, imageView, text_description_dialog,
 * text_title_dialog. It builds the binding only when all four exist. The first absent id ends bind
 * with a NullPointerException naming its resource.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class DialogClientErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textDescriptionDialog;

  @NonNull
  public final TextView textTitleDialog;

  private DialogClientErrorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buttonOk,
      @NonNull ImageView imageView, @NonNull TextView textDescriptionDialog,
      @NonNull TextView textTitleDialog) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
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
  public static DialogClientErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClientErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_client_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClientErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_ok;
      // The OK control is typed TextView, so button_ok in the layout may be any TextView subclass,
      // including Button.
      TextView buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all four
      // lookups have passed.
      return new DialogClientErrorBinding((ConstraintLayout) rootView, buttonOk, imageView,
          textDescriptionDialog, textTitleDialog);
    }
    // getResourceName returns the full package:type/name form, which the message appends. For
    // example, when imageView is absent, the message ends with id/imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
