/*
 * Binds one item_comment row: it finds the author, time and content text views under a
 * LinearLayout root and keeps them in final fields, or throws a NullPointerException naming the
 * first view it could not find. Both inflate overloads lead to bind. rootLo and getRoot() return
 * the same object, because the row's root is itself the rootLo layout.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

/**
 * Typed references to the author, time and text of one comment row; the root is rootLo.
 */
public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actvAuthor;

  @NonNull
  public final TextView actvContent;

  @NonNull
  public final TextView actvTime;

  @NonNull
  public final LinearLayout rootLo;

  private ItemCommentBinding(@NonNull LinearLayout rootView, @NonNull TextView actvAuthor, @NonNull TextView actvContent, @NonNull TextView actvTime, @NonNull LinearLayout rootLo) {
    this.rootView = rootView;
    this.actvAuthor = actvAuthor;
    this.actvContent = actvContent;
    this.actvTime = actvTime;
    this.rootLo = rootLo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params here; the row is attached by addView afterwards, so
   * bind always gets the row's own root view.
   */
  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view's ID. The order is author, time,
    // content, so if time and content are both missing, the message names actv_time.
    missingId: {
      id = R.id.actv_author;
      TextView actvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (actvAuthor == null) {
        break missingId;
      }

      id = R.id.actv_time;
      TextView actvTime = ViewBindings.findChildViewById(rootView, id);
      if (actvTime == null) {
        break missingId;
      }

      id = R.id.actv_content;
      TextView actvContent = ViewBindings.findChildViewById(rootView, id);
      if (actvContent == null) {
        break missingId;
      }

      // rootLo is not looked up; it is the root view itself, cast. A root that is not a
      // LinearLayout therefore fails with a ClassCastException here, not with the missing-view
      // message.
      LinearLayout rootLo = (LinearLayout) rootView;

      return new ItemCommentBinding((LinearLayout) rootView, actvAuthor, actvContent, actvTime, rootLo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
