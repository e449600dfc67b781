/*
 * Binds one item_file row: it finds the preview image, centre progress bar, title, size and date
 * texts and the menu button under a LinearLayout root, or throws a NullPointerException naming the
 * first view absent. Both inflate overloads lead to bind. The fields are final, and rootLo is the
 * same object as getRoot().
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

/**
 * Typed references to the preview, texts and menu button of one file row; the root is rootLo.
 */
public final class ItemFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ProgressBar pbCenter;

  @NonNull
  public final LinearLayout rootLo;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView titleText;

  private ItemFileBinding(@NonNull LinearLayout rootView, @NonNull TextView dateText, @NonNull ImageView imageView, @NonNull ImageView menuButton, @NonNull ProgressBar pbCenter, @NonNull LinearLayout rootLo, @NonNull TextView sizeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.imageView = imageView;
    this.menuButton = menuButton;
    this.pbCenter = pbCenter;
    this.rootLo = rootLo;
    this.sizeText = sizeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; the parent only shapes the layout params, and addView
   * attaches the row afterwards, so bind sees the row's root and not the parent.
   */
  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order image_view, pb_center, title_text, size_text, date_text,
    // menu_button. The first one missing stops the search, and id then holds its ID for the
    // message.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.pb_center;
      ProgressBar pbCenter = ViewBindings.findChildViewById(rootView, id);
      if (pbCenter == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.size_text;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // The root itself serves as rootLo, so the cast fails with a ClassCastException, not the
      // missing-view message, when the layout's root is another type.
      LinearLayout rootLo = (LinearLayout) rootView;

      return new ItemFileBinding((LinearLayout) rootView, dateText, imageView, menuButton, pbCenter, rootLo, sizeText, titleText);
    }
    // getResourceName returns the full "package:type/entry" form, e.g.
    // ru.rentazo.ukmobile:id/menu_button, and that string goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
