/*
 * Wraps the inflated activity_root layout and holds typed references to six views inside it, so
 * callers avoid repeated id lookups. Either inflate overload inflates the layout and passes the
 * result to bind. bind looks up each required id in a fixed order and calls the private
 * constructor only when all six are present. A missing view ends bind with a NullPointerException
 * naming that view's resource. No static state is kept, so each call returns a new instance tied
 * to the tree it was given.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import ru.rentazo.ukmobile.R;

public final class ActivityRootBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; it is typed FrameLayout because bind casts its
   * argument to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar baseProgressBar;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ProgressBar loadingFilesProgressBar;

  @NonNull
  public final ConstraintLayout loadingFilesProgressBarLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final TextView textView;

  private ActivityRootBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar baseProgressBar,
      @NonNull DrawerLayout drawerLayout, @NonNull ProgressBar loadingFilesProgressBar,
      @NonNull ConstraintLayout loadingFilesProgressBarLayout, @NonNull NavigationView navView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.baseProgressBar = baseProgressBar;
    this.drawerLayout = drawerLayout;
    this.loadingFilesProgressBar = loadingFilesProgressBar;
    this.loadingFilesProgressBarLayout = loadingFilesProgressBarLayout;
    this.navView = navView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // from parent without adding the view. Attaching happens separately below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRootBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so when a lookup returns null and breaks, id still
    // holds that view's id. For example, with no drawer_layout below the root, the message names
    // drawer_layout and the later ids are never checked.
    missingId: {
      id = R.id.base_progress_bar;
      ProgressBar baseProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (baseProgressBar == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.loading_files_progress_bar;
      ProgressBar loadingFilesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingFilesProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_files_progress_bar_layout;
      ConstraintLayout loadingFilesProgressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingFilesProgressBarLayout == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a FrameLayout, even
      // when all six children were found.
      return new ActivityRootBinding((FrameLayout) rootView, baseProgressBar, drawerLayout,
          loadingFilesProgressBar, loadingFilesProgressBarLayout, navView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
