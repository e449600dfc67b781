/*
 * Binds the app_bar_root layout: a FrameLayout root holding a content frame, a toolbar and an
 * included section. The included section is bound through ContentRootBinding rather than kept as a
 * raw view. bind checks content, then the included section, then toolbar. Because the included
 * section is passed to ContentRootBinding.bind, that section's own required views are checked
 * during this call.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class AppBarRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ContentRootBinding contentRoot;

  @NonNull
  public final Toolbar toolbar;

  private AppBarRootBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
      @NonNull ContentRootBinding contentRoot, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.contentRoot = contentRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_bar_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarRootBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      // Fetched as a plain View because its type check is left to ContentRootBinding.bind. That
      // method casts it to ConstraintLayout and searches it for a FrameLayout with the same
      // contentRoot id.
      View contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }
      // If the nested binding fails, it throws its own NullPointerException from inside
      // ContentRootBinding. The toolbar lookup below then never runs, and the message comes from
      // that class.
      ContentRootBinding binding_contentRoot = ContentRootBinding.bind(contentRoot);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarRootBinding((FrameLayout) rootView, content, binding_contentRoot, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
