/*
 * Holds typed references to the views of the fragment_task_info layout, so callers read and update
 * them through fields instead of repeated lookups. Callers get an instance from an inflate method,
 * which builds the view tree and passes it to bind, or they call bind directly on a tree they
 * already have. bind resolves 45 required children by ID in a fixed order. It then either fills
 * every field through the private constructor or throws, naming the first ID it could not find.
 * The fields are final, so an instance stays tied to the one view tree it was built from.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.widget.CustomSwipeRefreshLayout;

public final class FragmentTaskInfoBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same object that was passed to bind, cast
   * to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public view field is final and set once by the constructor. bind builds an instance only
   * after all lookups succeed, so none of these fields is null once an instance exists.
   */
  @NonNull
  public final AppCompatImageView apivPriority;

  @NonNull
  public final Button butAction;

  @NonNull
  public final Button butLocalize;

  @NonNull
  public final Button buttonChangeDeadlines;

  @NonNull
  public final Button buttonDecide;

  @NonNull
  public final Button buttonDelegate;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Declared as CustomSwipeRefreshLayout, so the typed assignment in bind throws
   * ClassCastException if the view under R.id.swipe is of any other class.
   */
  @NonNull
  public final CustomSwipeRefreshLayout swipe;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContract;

  @NonNull
  public final TextView tvDoers;

  @NonNull
  public final TextView tvFio;

  @NonNull
  public final TextView tvFloor;

  @NonNull
  public final TextView tvLiquidationTime;

  @NonNull
  public final TextView tvLocalizationTime;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPorch;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeAdoption;

  @NonNull
  public final TextView tvTimeEndGuess;

  @NonNull
  public final TextView tvTitleAddress;

  @NonNull
  public final TextView tvTitleAuthor;

  @NonNull
  public final TextView tvTitleContent;

  @NonNull
  public final TextView tvTitleContract;

  @NonNull
  public final TextView tvTitleDoers;

  @NonNull
  public final TextView tvTitleFio;

  @NonNull
  public final TextView tvTitleFloor;

  @NonNull
  public final TextView tvTitleLiquidationTime;

  @NonNull
  public final TextView tvTitleLocalizationTime;

  @NonNull
  public final TextView tvTitleNumber;

  @NonNull
  public final TextView tvTitlePhone;

  @NonNull
  public final TextView tvTitlePorch;

  @NonNull
  public final TextView tvTitleStart;

  @NonNull
  public final TextView tvTitleStatus;

  @NonNull
  public final TextView tvTitleTime;

  @NonNull
  public final TextView tvTitleTimeAdoption;

  @NonNull
  public final TextView tvTitleTimeEndGuess;

  @NonNull
  public final TextView tvTitleType;

  @NonNull
  public final TextView tvType;

  /**
   * Declared as plain View, so any view class under R.id.v_status_line satisfies bind; code that
   * needs more than View methods must cast it itself.
   */
  @NonNull
  public final View vStatusLine;

  /**
   * Private, so bind is the only way to create an instance and the only place the non-null
   * contract is enforced. The parameter order must match the argument list at the end of bind:
   * many parameters share the TextView type, so a swapped pair would still compile and silently
   * bind the wrong views.
   */
  private FragmentTaskInfoBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView apivPriority, @NonNull Button butAction,
      @NonNull Button butLocalize, @NonNull Button buttonChangeDeadlines,
      @NonNull Button buttonDecide, @NonNull Button buttonDelegate,
      @NonNull NestedScrollView scrollView, @NonNull CustomSwipeRefreshLayout swipe,
      @NonNull TextView tvAddress, @NonNull TextView tvAuthor, @NonNull TextView tvContent,
      @NonNull TextView tvContract, @NonNull TextView tvDoers, @NonNull TextView tvFio,
      @NonNull TextView tvFloor, @NonNull TextView tvLiquidationTime,
      @NonNull TextView tvLocalizationTime, @NonNull TextView tvNumber, @NonNull TextView tvPhone,
      @NonNull TextView tvPorch, @NonNull TextView tvStart, @NonNull TextView tvStatus,
      @NonNull TextView tvTime, @NonNull TextView tvTimeAdoption, @NonNull TextView tvTimeEndGuess,
      @NonNull TextView tvTitleAddress, @NonNull TextView tvTitleAuthor,
      @NonNull TextView tvTitleContent, @NonNull TextView tvTitleContract,
      @NonNull TextView tvTitleDoers, @NonNull TextView tvTitleFio, @NonNull TextView tvTitleFloor,
      @NonNull TextView tvTitleLiquidationTime, @NonNull TextView tvTitleLocalizationTime,
      @NonNull TextView tvTitleNumber, @NonNull TextView tvTitlePhone,
      @NonNull TextView tvTitlePorch, @NonNull TextView tvTitleStart,
      @NonNull TextView tvTitleStatus, @NonNull TextView tvTitleTime,
      @NonNull TextView tvTitleTimeAdoption, @NonNull TextView tvTitleTimeEndGuess,
      @NonNull TextView tvTitleType, @NonNull TextView tvType, @NonNull View vStatusLine) {
    // Only assignments happen here, with no lookups or checks; bind is what rules out null
    // arguments.
    this.rootView = rootView;
    this.apivPriority = apivPriority;
    this.butAction = butAction;
    this.butLocalize = butLocalize;
    this.buttonChangeDeadlines = buttonChangeDeadlines;
    this.buttonDecide = buttonDecide;
    this.buttonDelegate = buttonDelegate;
    this.scrollView = scrollView;
    this.swipe = swipe;
    this.tvAddress = tvAddress;
    this.tvAuthor = tvAuthor;
    this.tvContent = tvContent;
    this.tvContract = tvContract;
    this.tvDoers = tvDoers;
    this.tvFio = tvFio;
    this.tvFloor = tvFloor;
    this.tvLiquidationTime = tvLiquidationTime;
    this.tvLocalizationTime = tvLocalizationTime;
    this.tvNumber = tvNumber;
    this.tvPhone = tvPhone;
    this.tvPorch = tvPorch;
    this.tvStart = tvStart;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvTimeAdoption = tvTimeAdoption;
    this.tvTimeEndGuess = tvTimeEndGuess;
    this.tvTitleAddress = tvTitleAddress;
    this.tvTitleAuthor = tvTitleAuthor;
    this.tvTitleContent = tvTitleContent;
    this.tvTitleContract = tvTitleContract;
    this.tvTitleDoers = tvTitleDoers;
    this.tvTitleFio = tvTitleFio;
    this.tvTitleFloor = tvTitleFloor;
    this.tvTitleLiquidationTime = tvTitleLiquidationTime;
    this.tvTitleLocalizationTime = tvTitleLocalizationTime;
    this.tvTitleNumber = tvTitleNumber;
    this.tvTitlePhone = tvTitlePhone;
    this.tvTitlePorch = tvTitlePorch;
    this.tvTitleStart = tvTitleStart;
    this.tvTitleStatus = tvTitleStatus;
    this.tvTitleTime = tvTitleTime;
    this.tvTitleTimeAdoption = tvTitleTimeAdoption;
    this.tvTitleTimeEndGuess = tvTitleTimeEndGuess;
    this.tvTitleType = tvTitleType;
    this.tvType = tvType;
    this.vStatusLine = vStatusLine;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the root without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentTaskInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when attaching, so the inflater returns the
    // layout's own root rather than the parent; a non-null parent still supplies layout parameters
    // for that root.
    View root = inflater.inflate(R.layout.fragment_task_info, parent, false);
    // Attaching is done by hand after inflation. If attachToParent is true while parent is null,
    // addView throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as a direct bind call, so a layout missing any required ID fails here
    // even though inflation succeeded.
    return bind(root);
  }

  /**
   * Expects the root of a fragment_task_info tree, and that root must be a FrameLayout. Otherwise
   * the cast at the end throws ClassCastException, and it does so only after every lookup has
   * already passed.
   */
  @NonNull
  public static FragmentTaskInfoBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so when a check breaks out, this variable
    // still names the view that was missing.
    int id;
    // The labeled block lets each failed check jump to the shared error path below with a single
    // break, instead of repeating the throw for every view. Control never falls off the end of the
    // block, because its last statement returns.
    missingId: {
      id = R.id.apiv_priority;
      // findChildViewById searches the descendants of the root, not the root itself. The
      // assignment to a typed local casts the result, so a view with the right ID but the wrong
      // class throws ClassCastException here, not the missing-ID error.
      AppCompatImageView apivPriority = ViewBindings.findChildViewById(rootView, id);
      if (apivPriority == null) {
        // Lookups stop at the first missing view, so only that one is reported. Other absent IDs
        // surface one at a time as earlier ones are restored.
        break missingId;
      }

      id = R.id.but_action;
      Button butAction = ViewBindings.findChildViewById(rootView, id);
      if (butAction == null) {
        break missingId;
      }

      id = R.id.but_localize;
      Button butLocalize = ViewBindings.findChildViewById(rootView, id);
      if (butLocalize == null) {
        break missingId;
      }

      id = R.id.button_change_deadlines;
      Button buttonChangeDeadlines = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeDeadlines == null) {
        break missingId;
      }

      id = R.id.button_decide;
      Button buttonDecide = ViewBindings.findChildViewById(rootView, id);
      if (buttonDecide == null) {
        break missingId;
      }

      id = R.id.button_delegate;
      Button buttonDelegate = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelegate == null) {
        break missingId;
      }

      // The ID is matched exactly as declared, mixed case included, as with scrollView and
      // tv_liquidationTime. Renaming an ID in the layout breaks this R.id reference at build time.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The lookups have no side effects, so their order only decides which ID gets reported when
      // several are absent. For example, if both swipe and tv_address are missing, the message
      // names swipe.
      id = R.id.swipe;
      CustomSwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_contract;
      TextView tvContract = ViewBindings.findChildViewById(rootView, id);
      if (tvContract == null) {
        break missingId;
      }

      id = R.id.tv_doers;
      TextView tvDoers = ViewBindings.findChildViewById(rootView, id);
      if (tvDoers == null) {
        break missingId;
      }

      id = R.id.tv_fio;
      TextView tvFio = ViewBindings.findChildViewById(rootView, id);
      if (tvFio == null) {
        break missingId;
      }

      id = R.id.tv_floor;
      TextView tvFloor = ViewBindings.findChildViewById(rootView, id);
      if (tvFloor == null) {
        break missingId;
      }

      // Value views and their tv_title_ counterparts are looked up independently, so a layout that
      // keeps one of a pair but drops the other still fails here.
      id = R.id.tv_liquidationTime;
      TextView tvLiquidationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLiquidationTime == null) {
        break missingId;
      }

      id = R.id.tv_localizationTime;
      TextView tvLocalizationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalizationTime == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_porch;
      TextView tvPorch = ViewBindings.findChildViewById(rootView, id);
      if (tvPorch == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_timeAdoption;
      TextView tvTimeAdoption = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeAdoption == null) {
        break missingId;
      }

      id = R.id.tv_timeEndGuess;
      TextView tvTimeEndGuess = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeEndGuess == null) {
        break missingId;
      }

      id = R.id.tv_title_address;
      TextView tvTitleAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAddress == null) {
        break missingId;
      }

      id = R.id.tv_title_author;
      TextView tvTitleAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAuthor == null) {
        break missingId;
      }

      id = R.id.tv_title_content;
      TextView tvTitleContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleContent == null) {
        break missingId;
      }

      id = R.id.tv_title_contract;
      TextView tvTitleContract = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleContract == null) {
        break missingId;
      }

      id = R.id.tv_title_doers;
      TextView tvTitleDoers = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDoers == null) {
        break missingId;
      }

      id = R.id.tv_title_fio;
      TextView tvTitleFio = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFio == null) {
        break missingId;
      }

      id = R.id.tv_title_floor;
      TextView tvTitleFloor = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFloor == null) {
        break missingId;
      }

      id = R.id.tv_title_liquidationTime;
      TextView tvTitleLiquidationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLiquidationTime == null) {
        break missingId;
      }

      id = R.id.tv_title_localizationTime;
      TextView tvTitleLocalizationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLocalizationTime == null) {
        break missingId;
      }

      id = R.id.tv_title_number;
      TextView tvTitleNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNumber == null) {
        break missingId;
      }

      id = R.id.tv_title_phone;
      TextView tvTitlePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePhone == null) {
        break missingId;
      }

      id = R.id.tv_title_porch;
      TextView tvTitlePorch = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePorch == null) {
        break missingId;
      }

      id = R.id.tv_title_start;
      TextView tvTitleStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStart == null) {
        break missingId;
      }

      id = R.id.tv_title_status;
      TextView tvTitleStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStatus == null) {
        break missingId;
      }

      id = R.id.tv_title_time;
      TextView tvTitleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTime == null) {
        break missingId;
      }

      id = R.id.tv_title_timeAdoption;
      TextView tvTitleTimeAdoption = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTimeAdoption == null) {
        break missingId;
      }

      id = R.id.tv_title_timeEndGuess;
      TextView tvTitleTimeEndGuess = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTimeEndGuess == null) {
        break missingId;
      }

      id = R.id.tv_title_type;
      TextView tvTitleType = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleType == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // This is the last check; once it passes, every local is non-null and the constructor can
      // run.
      id = R.id.v_status_line;
      View vStatusLine = ViewBindings.findChildViewById(rootView, id);
      if (vStatusLine == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById never returns the root
      // itself. This cast is the only step left that can fail.
      return new FragmentTaskInfoBinding((FrameLayout) rootView, apivPriority, butAction,
          butLocalize, buttonChangeDeadlines, buttonDecide, buttonDelegate, scrollView, swipe,
          tvAddress, tvAuthor, tvContent, tvContract, tvDoers, tvFio, tvFloor, tvLiquidationTime,
          tvLocalizationTime, tvNumber, tvPhone, tvPorch, tvStart, tvStatus, tvTime,
          tvTimeAdoption, tvTimeEndGuess, tvTitleAddress, tvTitleAuthor, tvTitleContent,
          tvTitleContract, tvTitleDoers, tvTitleFio, tvTitleFloor, tvTitleLiquidationTime,
          tvTitleLocalizationTime, tvTitleNumber, tvTitlePhone, tvTitlePorch, tvTitleStart,
          tvTitleStatus, tvTitleTime, tvTitleTimeAdoption, tvTitleTimeEndGuess, tvTitleType, tvType,
          vStatusLine);
    }
    // Reached only through a break. getResourceName turns the numeric ID into the
    // package:type/entry form, so a missing tv_address produces a message ending in id/tv_address.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown although nothing was dereferenced, so a caller that catches
    // it learns which view was missing only from the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
