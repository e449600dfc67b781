/*
 * Binds the fragment_shutdown_info layout. Its ConstraintLayout root holds an inner
 * ConstraintLayout, a CustomSwipeRefreshLayout, a plain status View and sixteen
 * AppCompatTextViews, eight of them with ids carrying a title prefix that match the other eight.
 * inflate builds the tree and passes its root to bind. bind resolves all nineteen children by id,
 * one after another, and only then calls the private constructor, so a binding either has every
 * view or is never created. The binding keeps no state beyond these final references.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.widget.CustomSwipeRefreshLayout;

/**
 * Implementing ViewBinding lets code that accepts any ViewBinding reach this layout's root through
 * getRoot.
 */
public final class FragmentShutdownInfoBinding implements ViewBinding {
  /**
   * The root view which this binding holds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final ConstraintLayout layoutInfo;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final CustomSwipeRefreshLayout layoutSwipe;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final View statusLine;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textAddress;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textDescription;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textNumber;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textOffTime;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textOnTimeActual;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textOnTimePlan;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textService;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textStatus;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textTitleAddress;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textTitleDescription;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textTitleNumber;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textTitleOffTime;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textTitleOnTimeActual;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textTitleOnTimePlan;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textTitleService;

  /**
   * The view widget being bound..
   */
  @NonNull
  public final AppCompatTextView textTitleStatus;

  /**
   * Takes the nineteen children in the same order bind finds them. The root is passed separately
   * and is not among the lookups, since bind searches only inside it.
   */
  private FragmentShutdownInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutInfo, @NonNull CustomSwipeRefreshLayout layoutSwipe,
      @NonNull View statusLine, @NonNull AppCompatTextView textAddress,
      @NonNull AppCompatTextView textDescription, @NonNull AppCompatTextView textNumber,
      @NonNull AppCompatTextView textOffTime, @NonNull AppCompatTextView textOnTimeActual,
      @NonNull AppCompatTextView textOnTimePlan, @NonNull AppCompatTextView textService,
      @NonNull AppCompatTextView textStatus, @NonNull AppCompatTextView textTitleAddress,
      @NonNull AppCompatTextView textTitleDescription, @NonNull AppCompatTextView textTitleNumber,
      @NonNull AppCompatTextView textTitleOffTime,
      @NonNull AppCompatTextView textTitleOnTimeActual,
      @NonNull AppCompatTextView textTitleOnTimePlan, @NonNull AppCompatTextView textTitleService,
      @NonNull AppCompatTextView textTitleStatus) {
    // Plain field copies. A new view has to be added to the parameter list, to this block and to
    // bind together, or the code will not compile.
    this.rootView = rootView;
    this.layoutInfo = layoutInfo;
    this.layoutSwipe = layoutSwipe;
    this.statusLine = statusLine;
    this.textAddress = textAddress;
    this.textDescription = textDescription;
    this.textNumber = textNumber;
    this.textOffTime = textOffTime;
    this.textOnTimeActual = textOnTimeActual;
    this.textOnTimePlan = textOnTimePlan;
    this.textService = textService;
    this.textStatus = textStatus;
    this.textTitleAddress = textTitleAddress;
    this.textTitleDescription = textTitleDescription;
    this.textTitleNumber = textTitleNumber;
    this.textTitleOffTime = textTitleOffTime;
    this.textTitleOnTimeActual = textTitleOnTimeActual;
    this.textTitleOnTimePlan = textTitleOnTimePlan;
    this.textTitleService = textTitleService;
    this.textTitleStatus = textTitleStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShutdownInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equal to inflate(inflater, null, false): the root has no parent and keeps only the layout's
    // own attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShutdownInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here keeps the returned view the inflated root. With true the inflater
    // would return parent, and bind would then search the parent instead.
    View root = inflater.inflate(R.layout.fragment_shutdown_info, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShutdownInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below it. The
    // block ends in a return, so the code after it runs only after a break.
    missingId: {
      id = R.id.layout_info;
      ConstraintLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      // Looked up by id like the rest. The found view must be a CustomSwipeRefreshLayout, or the
      // assignment throws ClassCastException.
      id = R.id.layout_swipe;
      CustomSwipeRefreshLayout layoutSwipe = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwipe == null) {
        break missingId;
      }

      id = R.id.status_line;
      // Because the local is typed View, this lookup checks only that the view is present, never
      // its class.
      View statusLine = ViewBindings.findChildViewById(rootView, id);
      if (statusLine == null) {
        break missingId;
      }

      // From here the eight value text views are found first, then the eight title views, so a
      // missing title view is reported only after all eight values were found.
      id = R.id.text_address;
      AppCompatTextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.text_description;
      AppCompatTextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_number;
      AppCompatTextView textNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      // Id spellings mix styles (text_offTime beside text_on_time_actual). Each must match the
      // layout's id exactly, because the R.id fields are named after those ids.
      id = R.id.text_offTime;
      AppCompatTextView textOffTime = ViewBindings.findChildViewById(rootView, id);
      if (textOffTime == null) {
        break missingId;
      }

      id = R.id.text_on_time_actual;
      AppCompatTextView textOnTimeActual = ViewBindings.findChildViewById(rootView, id);
      if (textOnTimeActual == null) {
        break missingId;
      }

      id = R.id.text_on_time_plan;
      AppCompatTextView textOnTimePlan = ViewBindings.findChildViewById(rootView, id);
      if (textOnTimePlan == null) {
        break missingId;
      }

      id = R.id.text_service;
      AppCompatTextView textService = ViewBindings.findChildViewById(rootView, id);
      if (textService == null) {
        break missingId;
      }

      id = R.id.text_status;
      AppCompatTextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // First of the title lookups. For example, a layout that has every earlier view but lacks
      // text_title_address throws naming text_title_address, and the remaining seven title views
      // are never searched.
      id = R.id.text_title_address;
      AppCompatTextView textTitleAddress = ViewBindings.findChildViewById(rootView, id);
      if (textTitleAddress == null) {
        break missingId;
      }

      id = R.id.text_title_description;
      AppCompatTextView textTitleDescription = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDescription == null) {
        break missingId;
      }

      id = R.id.text_title_number;
      AppCompatTextView textTitleNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTitleNumber == null) {
        break missingId;
      }

      id = R.id.text_title_offTime;
      AppCompatTextView textTitleOffTime = ViewBindings.findChildViewById(rootView, id);
      if (textTitleOffTime == null) {
        break missingId;
      }

      id = R.id.text_title_on_time_actual;
      AppCompatTextView textTitleOnTimeActual = ViewBindings.findChildViewById(rootView, id);
      if (textTitleOnTimeActual == null) {
        break missingId;
      }

      id = R.id.text_title_on_time_plan;
      AppCompatTextView textTitleOnTimePlan = ViewBindings.findChildViewById(rootView, id);
      if (textTitleOnTimePlan == null) {
        break missingId;
      }

      id = R.id.text_title_service;
      AppCompatTextView textTitleService = ViewBindings.findChildViewById(rootView, id);
      if (textTitleService == null) {
        break missingId;
      }

      id = R.id.text_title_status;
      AppCompatTextView textTitleStatus = ViewBindings.findChildViewById(rootView, id);
      if (textTitleStatus == null) {
        break missingId;
      }

      // The root's class is not checked until this cast, so a root of another class passes every
      // lookup and then throws ClassCastException here.
      return new FragmentShutdownInfoBinding((ConstraintLayout) rootView, layoutInfo, layoutSwipe,
          statusLine, textAddress, textDescription, textNumber, textOffTime, textOnTimeActual,
          textOnTimePlan, textService, textStatus, textTitleAddress, textTitleDescription,
          textTitleNumber, textTitleOffTime, textTitleOnTimeActual, textTitleOnTimePlan,
          textTitleService, textTitleStatus);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus that resource name. For example, a missing text_status
    // gives the prefix followed by text_status's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
