/*
 * Holds typed references to the views of the item_task layout, so callers reach them without
 * repeated findViewById calls. A caller gets an instance from inflate, which builds the layout
 * from R.layout.item_task and hands its root to bind, or calls bind directly on a view that is
 * already inflated. bind looks up every required child by id in one fixed order, and the private
 * constructor only stores what bind found, so every public field of a returned instance is
 * non-null. If any lookup fails, no instance is created and bind throws instead, naming the first
 * id it could not find.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

/**
 * Fixed once built: every field is final and set only in the private constructor, which only bind
 * calls.
 */
public final class ItemTaskBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot, which narrows the
   * ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View rather than a text or image widget, so only View methods apply to it
   * without a cast.
   */
  @NonNull
  public final View dividerLine;

  /**
   * Starts the ellipsizedText... group; most of its names share a suffix with a text... field and
   * a textTitle... field, such as Address or Doer, while the Number trio is named
   * ellipsizedNumberText, numberText and textTitleNumber.
   */
  @NonNull
  public final AppCompatTextView ellipsizedNumberText;

  @NonNull
  public final AppCompatTextView ellipsizedTextAddress;

  @NonNull
  public final AppCompatTextView ellipsizedTextCompletionComment;

  @NonNull
  public final AppCompatTextView ellipsizedTextConvenientTime;

  @NonNull
  public final AppCompatTextView ellipsizedTextDeadline;

  @NonNull
  public final AppCompatTextView ellipsizedTextDescription;

  @NonNull
  public final AppCompatTextView ellipsizedTextDoer;

  @NonNull
  public final AppCompatTextView ellipsizedTextPhone;

  @NonNull
  public final AppCompatTextView ellipsizedTextStatus;

  @NonNull
  public final AppCompatTextView ellipsizedTextTaskTitle;

  @NonNull
  public final AppCompatTextView ellipsizedTextTimeAccepted;

  @NonNull
  public final AppCompatTextView ellipsizedTextTimeBegin;

  @NonNull
  public final AppCompatTextView ellipsizedTextTimeEndFact;

  @NonNull
  public final AppCompatTextView numberText;

  @NonNull
  public final AppCompatImageView priorityImage;

  /**
   * Holds the same ConstraintLayout object as rootView: bind fills it by casting the root itself,
   * not by looking up a child id, so changing one field's view changes the other's.
   */
  @NonNull
  public final ConstraintLayout rootLo;

  @NonNull
  public final AppCompatImageView statusImage;

  /**
   * Like dividerLine, typed as plain View.
   */
  @NonNull
  public final View statusLine;

  @NonNull
  public final AppCompatTextView textAddress;

  @NonNull
  public final AppCompatTextView textCompletionComment;

  @NonNull
  public final AppCompatTextView textConvenientTime;

  @NonNull
  public final AppCompatTextView textDeadline;

  @NonNull
  public final AppCompatTextView textDescription;

  @NonNull
  public final AppCompatTextView textDoer;

  @NonNull
  public final AppCompatTextView textPhone;

  @NonNull
  public final AppCompatTextView textStatus;

  @NonNull
  public final AppCompatTextView textTaskTitle;

  @NonNull
  public final AppCompatTextView textTimeAccepted;

  @NonNull
  public final AppCompatTextView textTimeBegin;

  @NonNull
  public final AppCompatTextView textTimeEndFact;

  /**
   * Starts the textTitle... group, which has one more field than the text... group because
   * textTitleNumber pairs with numberText rather than with a textNumber field.
   */
  @NonNull
  public final AppCompatTextView textTitleAddress;

  @NonNull
  public final AppCompatTextView textTitleCompletionComment;

  @NonNull
  public final AppCompatTextView textTitleConvenientTime;

  @NonNull
  public final AppCompatTextView textTitleDeadline;

  @NonNull
  public final AppCompatTextView textTitleDescription;

  @NonNull
  public final AppCompatTextView textTitleDoer;

  @NonNull
  public final AppCompatTextView textTitleNumber;

  @NonNull
  public final AppCompatTextView textTitlePhone;

  @NonNull
  public final AppCompatTextView textTitleStatus;

  @NonNull
  public final AppCompatTextView textTitleTaskTitle;

  @NonNull
  public final AppCompatTextView textTitleTimeAccepted;

  @NonNull
  public final AppCompatTextView textTitleTimeBegin;

  @NonNull
  public final AppCompatTextView textTitleTimeEndFact;

  /**
   * Private, so instances come only from bind, which passes each view only after checking it is
   * non-null. The argument order must match the call at the end of bind; since most parameters
   * share the type AppCompatTextView, a swapped pair would still compile and silently put views in
   * the wrong fields.
   */
  private ItemTaskBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerLine,
      @NonNull AppCompatTextView ellipsizedNumberText,
      @NonNull AppCompatTextView ellipsizedTextAddress,
      @NonNull AppCompatTextView ellipsizedTextCompletionComment,
      @NonNull AppCompatTextView ellipsizedTextConvenientTime,
      @NonNull AppCompatTextView ellipsizedTextDeadline,
      @NonNull AppCompatTextView ellipsizedTextDescription,
      @NonNull AppCompatTextView ellipsizedTextDoer, @NonNull AppCompatTextView ellipsizedTextPhone,
      @NonNull AppCompatTextView ellipsizedTextStatus,
      @NonNull AppCompatTextView ellipsizedTextTaskTitle,
      @NonNull AppCompatTextView ellipsizedTextTimeAccepted,
      @NonNull AppCompatTextView ellipsizedTextTimeBegin,
      @NonNull AppCompatTextView ellipsizedTextTimeEndFact, @NonNull AppCompatTextView numberText,
      @NonNull AppCompatImageView priorityImage, @NonNull ConstraintLayout rootLo,
      @NonNull AppCompatImageView statusImage, @NonNull View statusLine,
      @NonNull AppCompatTextView textAddress, @NonNull AppCompatTextView textCompletionComment,
      @NonNull AppCompatTextView textConvenientTime, @NonNull AppCompatTextView textDeadline,
      @NonNull AppCompatTextView textDescription, @NonNull AppCompatTextView textDoer,
      @NonNull AppCompatTextView textPhone, @NonNull AppCompatTextView textStatus,
      @NonNull AppCompatTextView textTaskTitle, @NonNull AppCompatTextView textTimeAccepted,
      @NonNull AppCompatTextView textTimeBegin, @NonNull AppCompatTextView textTimeEndFact,
      @NonNull AppCompatTextView textTitleAddress,
      @NonNull AppCompatTextView textTitleCompletionComment,
      @NonNull AppCompatTextView textTitleConvenientTime,
      @NonNull AppCompatTextView textTitleDeadline,
      @NonNull AppCompatTextView textTitleDescription, @NonNull AppCompatTextView textTitleDoer,
      @NonNull AppCompatTextView textTitleNumber, @NonNull AppCompatTextView textTitlePhone,
      @NonNull AppCompatTextView textTitleStatus, @NonNull AppCompatTextView textTitleTaskTitle,
      @NonNull AppCompatTextView textTitleTimeAccepted,
      @NonNull AppCompatTextView textTitleTimeBegin,
      @NonNull AppCompatTextView textTitleTimeEndFact) {
    // Plain stores with no checks of their own; the non-null guarantee rests entirely on bind.
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.ellipsizedNumberText = ellipsizedNumberText;
    this.ellipsizedTextAddress = ellipsizedTextAddress;
    this.ellipsizedTextCompletionComment = ellipsizedTextCompletionComment;
    this.ellipsizedTextConvenientTime = ellipsizedTextConvenientTime;
    this.ellipsizedTextDeadline = ellipsizedTextDeadline;
    this.ellipsizedTextDescription = ellipsizedTextDescription;
    this.ellipsizedTextDoer = ellipsizedTextDoer;
    this.ellipsizedTextPhone = ellipsizedTextPhone;
    this.ellipsizedTextStatus = ellipsizedTextStatus;
    this.ellipsizedTextTaskTitle = ellipsizedTextTaskTitle;
    this.ellipsizedTextTimeAccepted = ellipsizedTextTimeAccepted;
    this.ellipsizedTextTimeBegin = ellipsizedTextTimeBegin;
    this.ellipsizedTextTimeEndFact = ellipsizedTextTimeEndFact;
    this.numberText = numberText;
    this.priorityImage = priorityImage;
    this.rootLo = rootLo;
    this.statusImage = statusImage;
    this.statusLine = statusLine;
    this.textAddress = textAddress;
    this.textCompletionComment = textCompletionComment;
    this.textConvenientTime = textConvenientTime;
    this.textDeadline = textDeadline;
    this.textDescription = textDescription;
    this.textDoer = textDoer;
    this.textPhone = textPhone;
    this.textStatus = textStatus;
    this.textTaskTitle = textTaskTitle;
    this.textTimeAccepted = textTimeAccepted;
    this.textTimeBegin = textTimeBegin;
    this.textTimeEndFact = textTimeEndFact;
    this.textTitleAddress = textTitleAddress;
    this.textTitleCompletionComment = textTitleCompletionComment;
    this.textTitleConvenientTime = textTitleConvenientTime;
    this.textTitleDeadline = textTitleDeadline;
    this.textTitleDescription = textTitleDescription;
    this.textTitleDoer = textTitleDoer;
    this.textTitleNumber = textTitleNumber;
    this.textTitlePhone = textTitlePhone;
    this.textTitleStatus = textTitleStatus;
    this.textTitleTaskTitle = textTitleTaskTitle;
    this.textTitleTimeAccepted = textTitleTimeAccepted;
    this.textTitleTimeBegin = textTitleTimeBegin;
    this.textTitleTimeEndFact = textTitleTimeEndFact;
  }

  /**
   * Returns the outermost view, the one a caller puts on screen, or adds to a container itself
   * when inflate was told not to attach.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent, LayoutInflater does not turn
   * the root's layout_ attributes into LayoutParams, so the container the root is later added to
   * supplies them.
   */
  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false; with true and a null parent, the
   * parent.addView call throws NullPointerException.
   */
  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, while
    // parent, when given, is still used to build that root's layout parameters.
    View root = inflater.inflate(R.layout.item_task, parent, false);
    // Attaching after inflation keeps the returned root the item's own view in both branches, so
    // bind always receives the view it expects to cast to ConstraintLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view whose tree holds all the required ids. The root must be a
   * ConstraintLayout: if the first 16 lookups succeed, a root of another type throws
   * ClassCastException at the rootLo cast instead of reporting a missing id.
   */
  @NonNull
  public static ItemTaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block replaces a chain of nested ifs. Each failed check breaks out with id still
    // set to the view just looked up, and the only normal exit is the return at its end.
    missingId: {
      // id is assigned before each lookup, not after, so when a lookup fails the code after the
      // block reads the id of exactly that view.
      id = R.id.divider_line;
      // A null result means no view with this id was found, the only case that leads to the thrown
      // error.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.ellipsized_number_text;
      // The result is assigned through a generic return type, so a view of another class under
      // this id would throw ClassCastException here rather than yield null.
      AppCompatTextView ellipsizedNumberText = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedNumberText == null) {
        break missingId;
      }

      id = R.id.ellipsized_text_address;
      AppCompatTextView ellipsizedTextAddress = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedTextAddress == null) {
        break missingId;
      }

      id = R.id.ellipsized_text_completion_comment;
      AppCompatTextView ellipsizedTextCompletionComment = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedTextCompletionComment == null) {
        break missingId;
      }

      id = R.id.ellipsized_text_convenient_time;
      AppCompatTextView ellipsizedTextConvenientTime = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedTextConvenientTime == null) {
        break missingId;
      }

      id = R.id.ellipsized_text_deadline;
      AppCompatTextView ellipsizedTextDeadline = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedTextDeadline == null) {
        break missingId;
      }

      id = R.id.ellipsized_text_description;
      AppCompatTextView ellipsizedTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedTextDescription == null) {
        break missingId;
      }

      id = R.id.ellipsized_text_doer;
      AppCompatTextView ellipsizedTextDoer = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedTextDoer == null) {
        break missingId;
      }

      id = R.id.ellipsized_text_phone;
      AppCompatTextView ellipsizedTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedTextPhone == null) {
        break missingId;
      }

      id = R.id.ellipsized_text_status;
      AppCompatTextView ellipsizedTextStatus = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedTextStatus == null) {
        break missingId;
      }

      id = R.id.ellipsized_text_task_title;
      AppCompatTextView ellipsizedTextTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedTextTaskTitle == null) {
        break missingId;
      }

      id = R.id.ellipsized_text_time_accepted;
      AppCompatTextView ellipsizedTextTimeAccepted = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedTextTimeAccepted == null) {
        break missingId;
      }

      id = R.id.ellipsized_text_time_begin;
      AppCompatTextView ellipsizedTextTimeBegin = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedTextTimeBegin == null) {
        break missingId;
      }

      id = R.id.ellipsized_text_time_end_fact;
      AppCompatTextView ellipsizedTextTimeEndFact = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedTextTimeEndFact == null) {
        break missingId;
      }

      id = R.id.numberText;
      AppCompatTextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.priorityImage;
      AppCompatImageView priorityImage = ViewBindings.findChildViewById(rootView, id);
      if (priorityImage == null) {
        break missingId;
      }

      // No lookup and no null check here: the root is cast directly, so rootLo can never be the
      // missing id named in the error message.
      ConstraintLayout rootLo = (ConstraintLayout) rootView;

      id = R.id.statusImage;
      AppCompatImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.statusLine;
      View statusLine = ViewBindings.findChildViewById(rootView, id);
      if (statusLine == null) {
        break missingId;
      }

      // Lookups run in field order, so when several views are missing the message names only the
      // earliest; with both text_phone and text_title_phone absent, for example, it reports
      // text_phone.
      id = R.id.text_address;
      AppCompatTextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.text_completion_comment;
      AppCompatTextView textCompletionComment = ViewBindings.findChildViewById(rootView, id);
      if (textCompletionComment == null) {
        break missingId;
      }

      id = R.id.text_convenient_time;
      AppCompatTextView textConvenientTime = ViewBindings.findChildViewById(rootView, id);
      if (textConvenientTime == null) {
        break missingId;
      }

      id = R.id.text_deadline;
      AppCompatTextView textDeadline = ViewBindings.findChildViewById(rootView, id);
      if (textDeadline == null) {
        break missingId;
      }

      id = R.id.text_description;
      AppCompatTextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_doer;
      AppCompatTextView textDoer = ViewBindings.findChildViewById(rootView, id);
      if (textDoer == null) {
        break missingId;
      }

      id = R.id.text_phone;
      AppCompatTextView textPhone = ViewBindings.findChildViewById(rootView, id);
      if (textPhone == null) {
        break missingId;
      }

      id = R.id.text_status;
      AppCompatTextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.text_task_title;
      AppCompatTextView textTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTaskTitle == null) {
        break missingId;
      }

      id = R.id.text_time_accepted;
      AppCompatTextView textTimeAccepted = ViewBindings.findChildViewById(rootView, id);
      if (textTimeAccepted == null) {
        break missingId;
      }

      id = R.id.text_time_begin;
      AppCompatTextView textTimeBegin = ViewBindings.findChildViewById(rootView, id);
      if (textTimeBegin == null) {
        break missingId;
      }

      id = R.id.text_time_end_fact;
      AppCompatTextView textTimeEndFact = ViewBindings.findChildViewById(rootView, id);
      if (textTimeEndFact == null) {
        break missingId;
      }

      id = R.id.text_title_address;
      AppCompatTextView textTitleAddress = ViewBindings.findChildViewById(rootView, id);
      if (textTitleAddress == null) {
        break missingId;
      }

      id = R.id.text_title_completion_comment;
      AppCompatTextView textTitleCompletionComment = ViewBindings.findChildViewById(rootView, id);
      if (textTitleCompletionComment == null) {
        break missingId;
      }

      id = R.id.text_title_convenient_time;
      AppCompatTextView textTitleConvenientTime = ViewBindings.findChildViewById(rootView, id);
      if (textTitleConvenientTime == null) {
        break missingId;
      }

      id = R.id.text_title_deadline;
      AppCompatTextView textTitleDeadline = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDeadline == null) {
        break missingId;
      }

      id = R.id.text_title_description;
      AppCompatTextView textTitleDescription = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDescription == null) {
        break missingId;
      }

      id = R.id.text_title_doer;
      AppCompatTextView textTitleDoer = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDoer == null) {
        break missingId;
      }

      id = R.id.text_title_number;
      AppCompatTextView textTitleNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTitleNumber == null) {
        break missingId;
      }

      id = R.id.text_title_phone;
      AppCompatTextView textTitlePhone = ViewBindings.findChildViewById(rootView, id);
      if (textTitlePhone == null) {
        break missingId;
      }

      id = R.id.text_title_status;
      AppCompatTextView textTitleStatus = ViewBindings.findChildViewById(rootView, id);
      if (textTitleStatus == null) {
        break missingId;
      }

      id = R.id.text_title_task_title;
      AppCompatTextView textTitleTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitleTaskTitle == null) {
        break missingId;
      }

      id = R.id.text_title_time_accepted;
      AppCompatTextView textTitleTimeAccepted = ViewBindings.findChildViewById(rootView, id);
      if (textTitleTimeAccepted == null) {
        break missingId;
      }

      id = R.id.text_title_time_begin;
      AppCompatTextView textTitleTimeBegin = ViewBindings.findChildViewById(rootView, id);
      if (textTitleTimeBegin == null) {
        break missingId;
      }

      id = R.id.text_title_time_end_fact;
      // Last of the 43 id lookups; once it passes, every required view is present and construction
      // can no longer fail.
      AppCompatTextView textTitleTimeEndFact = ViewBindings.findChildViewById(rootView, id);
      if (textTitleTimeEndFact == null) {
        break missingId;
      }

      // Casts rootView again for the constructor's first argument, so rootView and rootLo end up
      // as the same object; this argument list must keep the constructor's parameter order.
      return new ItemTaskBinding((ConstraintLayout) rootView, dividerLine, ellipsizedNumberText,
          ellipsizedTextAddress, ellipsizedTextCompletionComment, ellipsizedTextConvenientTime,
          ellipsizedTextDeadline, ellipsizedTextDescription, ellipsizedTextDoer,
          ellipsizedTextPhone, ellipsizedTextStatus, ellipsizedTextTaskTitle,
          ellipsizedTextTimeAccepted, ellipsizedTextTimeBegin, ellipsizedTextTimeEndFact, numberText,
          priorityImage, rootLo, statusImage, statusLine, textAddress, textCompletionComment,
          textConvenientTime, textDeadline, textDescription, textDoer, textPhone, textStatus,
          textTaskTitle, textTimeAccepted, textTimeBegin, textTimeEndFact, textTitleAddress,
          textTitleCompletionComment, textTitleConvenientTime, textTitleDeadline,
          textTitleDescription, textTitleDoer, textTitleNumber, textTitlePhone, textTitleStatus,
          textTitleTaskTitle, textTitleTimeAccepted, textTitleTimeBegin, textTitleTimeEndFact);
    }
    // getResourceName turns the numeric id into "package:type/name" form, e.g.
    // "ru.rentazo.ukmobile:id/text_doer", so the message names the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id always holds the id whose lookup returned null. The
    // thrown type is NullPointerException even though nothing was dereferenced, so code that wants
    // to catch a missing-view failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
