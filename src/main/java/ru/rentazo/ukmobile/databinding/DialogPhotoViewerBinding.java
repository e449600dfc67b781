/*
 * Binds dialog_photo_viewer, a FrameLayout holding a ViewPager and a ProgressBar. bind resolves
 * photo_pager, then progressBar, and builds the binding only if both exist. The first missing one
 * is reported by resource name in a NullPointerException.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ru.rentazo.ukmobile.R;

public final class DialogPhotoViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager photoPager;

  @NonNull
  public final ProgressBar progressBar;

  private DialogPhotoViewerBinding(@NonNull FrameLayout rootView, @NonNull ViewPager photoPager,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.photoPager = photoPager;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the inflater only takes layout params from parent. The
    // view is added to parent below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_photo_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoViewerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.photo_pager;
      ViewPager photoPager = ViewBindings.findChildViewById(rootView, id);
      if (photoPager == null) {
        break missingId;
      }

      // If photo_pager was found but progressBar is absent, id now holds the progressBar id, so
      // the message names progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise this cast throws ClassCastException after both
      // lookups have passed.
      return new DialogPhotoViewerBinding((FrameLayout) rootView, photoPager, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
