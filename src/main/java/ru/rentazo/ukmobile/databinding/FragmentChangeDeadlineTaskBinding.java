/*
 * Holds direct references to the views of the deadline-change layout so a caller reaches them
 * without repeated lookups. A caller gets an instance from one of the two inflate methods, which
 * inflate the layout and hand its root to bind, or calls bind directly on a root it already holds.
 * bind looks up twelve child ids in a fixed order, stops at the first one that is absent and
 * throws, and otherwise passes every view to the private constructor, so a built instance always
 * has all its fields set. The root must be a ConstraintLayout, and getRoot returns it.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class FragmentChangeDeadlineTaskBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and set once from the lookups in bind; none can be null after
   * construction, because bind throws before reaching the constructor if any lookup fails.
   */
  @NonNull
  public final EditText editTextComment;

  @NonNull
  public final EditText editTextConvenientDate;

  @NonNull
  public final EditText editTextConvenientTimeFrom;

  @NonNull
  public final EditText editTextConvenientTimeTo;

  @NonNull
  public final EditText editTextDeadline;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textTitleComment;

  @NonNull
  public final TextView textTitleConvenientDate;

  @NonNull
  public final TextView textTitleConvenientTimeFrom;

  @NonNull
  public final TextView textTitleConvenientTimeTo;

  @NonNull
  public final TextView textTitleDeadline;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument against null.
   */
  private FragmentChangeDeadlineTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextComment, @NonNull EditText editTextConvenientDate,
      @NonNull EditText editTextConvenientTimeFrom, @NonNull EditText editTextConvenientTimeTo,
      @NonNull EditText editTextDeadline, @NonNull ScrollView scrollView,
      @NonNull TextView textTitleComment, @NonNull TextView textTitleConvenientDate,
      @NonNull TextView textTitleConvenientTimeFrom, @NonNull TextView textTitleConvenientTimeTo,
      @NonNull TextView textTitleDeadline, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.editTextComment = editTextComment;
    this.editTextConvenientDate = editTextConvenientDate;
    this.editTextConvenientTimeFrom = editTextConvenientTimeFrom;
    this.editTextConvenientTimeTo = editTextConvenientTimeTo;
    this.editTextDeadline = editTextDeadline;
    this.scrollView = scrollView;
    this.textTitleComment = textTitleComment;
    this.textTitleConvenientDate = textTitleConvenientDate;
    this.textTitleConvenientTimeFrom = textTitleConvenientTimeFrom;
    this.textTitleConvenientTimeTo = textTitleConvenientTimeTo;
    this.textTitleDeadline = textTitleDeadline;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeDeadlineTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeDeadlineTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than the
    // parent; a given parent only supplies layout params, and attaching happens below only on
    // request.
    View root = inflater.inflate(R.layout.fragment_change_deadline_task, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeDeadlineTaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below with id still
    // holding the id that failed; the return inside is reached only when all twelve views were
    // found.
    missingId: {
      id = R.id.edit_text_comment;
      EditText editTextComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextComment == null) {
        break missingId;
      }

      id = R.id.edit_text_convenient_date;
      EditText editTextConvenientDate = ViewBindings.findChildViewById(rootView, id);
      if (editTextConvenientDate == null) {
        break missingId;
      }

      id = R.id.edit_text_convenient_time_from;
      EditText editTextConvenientTimeFrom = ViewBindings.findChildViewById(rootView, id);
      if (editTextConvenientTimeFrom == null) {
        break missingId;
      }

      id = R.id.edit_text_convenient_time_to;
      EditText editTextConvenientTimeTo = ViewBindings.findChildViewById(rootView, id);
      if (editTextConvenientTimeTo == null) {
        break missingId;
      }

      id = R.id.edit_text_deadline;
      EditText editTextDeadline = ViewBindings.findChildViewById(rootView, id);
      if (editTextDeadline == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_title_comment;
      TextView textTitleComment = ViewBindings.findChildViewById(rootView, id);
      if (textTitleComment == null) {
        break missingId;
      }

      id = R.id.text_title_convenient_date;
      TextView textTitleConvenientDate = ViewBindings.findChildViewById(rootView, id);
      if (textTitleConvenientDate == null) {
        break missingId;
      }

      id = R.id.text_title_convenient_time_from;
      TextView textTitleConvenientTimeFrom = ViewBindings.findChildViewById(rootView, id);
      if (textTitleConvenientTimeFrom == null) {
        break missingId;
      }

      id = R.id.text_title_convenient_time_to;
      TextView textTitleConvenientTimeTo = ViewBindings.findChildViewById(rootView, id);
      if (textTitleConvenientTimeTo == null) {
        break missingId;
      }

      id = R.id.text_title_deadline;
      TextView textTitleDeadline = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDeadline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even when
      // every child was found.
      return new FragmentChangeDeadlineTaskBinding((ConstraintLayout) rootView, editTextComment,
          editTextConvenientDate, editTextConvenientTimeFrom, editTextConvenientTimeTo,
          editTextDeadline, scrollView, textTitleComment, textTitleConvenientDate,
          textTitleConvenientTimeFrom, textTitleConvenientTimeTo, textTitleDeadline, toolbar);
    }
    // Turns the numeric id of the first missing view into its resource name so the message names
    // the view; if both the date field and the toolbar are missing, only the date field is
    // reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
