/*
 * Binds the fragment_task_close_info layout, whose root is a ScrollView holding an
 * AutoCompleteTextView, a finish-date and a start-date EditText, an ImageView and a
 * RelativeLayout. inflate creates the tree, bind finds the five children by id and builds the
 * binding, and getRoot hands back the ScrollView.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class FragmentTaskCloseInfoBinding implements ViewBinding {
  /**
   * The root view which this binding holds.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AutoCompleteTextView actvCommentsDropdown;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final EditText etFinishDate;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final EditText etStartDate;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final ImageView imageCommentDropdown;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final RelativeLayout rlSearch;

  /**
   * Parameters follow the alphabetical field order, so the finish date comes before the start
   * date. Swapping the two EditText arguments would still compile and silently bind the wrong
   * fields.
   */
  private FragmentTaskCloseInfoBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView actvCommentsDropdown, @NonNull EditText etFinishDate,
      @NonNull EditText etStartDate, @NonNull ImageView imageCommentDropdown,
      @NonNull RelativeLayout rlSearch) {
    this.rootView = rootView;
    this.actvCommentsDropdown = actvCommentsDropdown;
    this.etFinishDate = etFinishDate;
    this.etStartDate = etStartDate;
    this.imageCommentDropdown = imageCommentDropdown;
    this.rlSearch = rlSearch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskCloseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskCloseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned view is the ScrollView root that bind expects.
    View root = inflater.inflate(R.layout.fragment_task_close_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskCloseInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Searched first. If actv_comments_dropdown is absent, no other view is looked up and its
      // name is the one in the exception.
      id = R.id.actv_comments_dropdown;
      AutoCompleteTextView actvCommentsDropdown = ViewBindings.findChildViewById(rootView, id);
      if (actvCommentsDropdown == null) {
        break missingId;
      }

      // Both date fields are plain EditText lookups. A view with this id but of another class
      // throws ClassCastException on assignment.
      id = R.id.et_finishDate;
      EditText etFinishDate = ViewBindings.findChildViewById(rootView, id);
      if (etFinishDate == null) {
        break missingId;
      }

      id = R.id.et_startDate;
      EditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
        break missingId;
      }

      id = R.id.image_comment_dropdown;
      ImageView imageCommentDropdown = ViewBindings.findChildViewById(rootView, id);
      if (imageCommentDropdown == null) {
        break missingId;
      }

      // Last lookup: reaching the constructor means all five ids were found inside the root.
      id = R.id.rlSearch;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ScrollView.
      return new FragmentTaskCloseInfoBinding((ScrollView) rootView, actvCommentsDropdown,
          etFinishDate, etStartDate, imageCommentDropdown, rlSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
