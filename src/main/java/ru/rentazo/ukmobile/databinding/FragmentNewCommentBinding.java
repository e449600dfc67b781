/*
 * Gives typed access to the two views of the fragment_new_comment layout: an EditText for the
 * comment and an AppCompatButton, under a LinearLayout root. inflate builds the tree, and bind
 * checks that both views exist, the button first and then the text field. A binding is returned
 * only if both are found; otherwise bind throws, naming the first one missing.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class FragmentNewCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonPostComment;

  @NonNull
  public final EditText editTextComment;

  private FragmentNewCommentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonPostComment, @NonNull EditText editTextComment) {
    this.rootView = rootView;
    this.buttonPostComment = buttonPostComment;
    this.editTextComment = editTextComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is inflated unattached and added to parent by hand only when asked. In that case
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentNewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewCommentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // If both views are absent, the error names button_post_comment, since it is checked first.
      id = R.id.button_post_comment;
      AppCompatButton buttonPostComment = ViewBindings.findChildViewById(rootView, id);
      if (buttonPostComment == null) {
        break missingId;
      }

      id = R.id.edit_text_comment;
      EditText editTextComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextComment == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new FragmentNewCommentBinding((LinearLayout) rootView, buttonPostComment,
          editTextComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
