/*
 * Gives typed access to the views of the fragment_meter_info layout, whose root is a
 * CustomSwipeRefreshLayout holding an image view and twelve value labels, each with a title label
 * of matching suffix. inflate builds the tree from that layout and passes its root to bind. bind
 * checks the image and then the twenty-four labels in a fixed order, and constructs the binding
 * only when all are present. The swipe-refresh field is not looked up; it is the root itself, so
 * getRoot and swipeLo return one object. Fields are final and set once by the private constructor.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.widget.CustomSwipeRefreshLayout;

public final class FragmentMeterInfoBinding implements ViewBinding {
  /**
   * Same object as swipeLo. Its declared type also sets what getRoot returns, so callers get the
   * swipe-refresh layout without a cast.
   */
  @NonNull
  private final CustomSwipeRefreshLayout rootView;

  /**
   * The only ImageView. bind looks it up first, so when it is missing the error names
   * image_service_type no matter what else is absent.
   */
  @NonNull
  public final ImageView imageServiceType;

  /**
   * Not a looked-up child: bind assigns the root here, so listeners set through this field and
   * through getRoot() reach the same view.
   */
  @NonNull
  public final CustomSwipeRefreshLayout swipeLo;

  /**
   * The value labels run from here to textStartDate in name order. Each has a title field with the
   * same suffix further down.
   */
  @NonNull
  public final AppCompatTextView textAddress;

  @NonNull
  public final AppCompatTextView textBrand;

  @NonNull
  public final AppCompatTextView textCheckoutDate;

  @NonNull
  public final AppCompatTextView textFactoryNumber;

  @NonNull
  public final AppCompatTextView textFirstCheckoutDate;

  @NonNull
  public final AppCompatTextView textModel;

  @NonNull
  public final AppCompatTextView textPlace;

  @NonNull
  public final AppCompatTextView textRegistrationNumber;

  @NonNull
  public final AppCompatTextView textSealNumber;

  @NonNull
  public final AppCompatTextView textService;

  @NonNull
  public final AppCompatTextView textSetupDate;

  @NonNull
  public final AppCompatTextView textStartDate;

  /**
   * The twelve title labels follow the same order as the value labels above, so the two groups
   * line up pair by pair.
   */
  @NonNull
  public final AppCompatTextView textTitleAddress;

  @NonNull
  public final AppCompatTextView textTitleBrand;

  @NonNull
  public final AppCompatTextView textTitleCheckoutDate;

  @NonNull
  public final AppCompatTextView textTitleFactoryNumber;

  @NonNull
  public final AppCompatTextView textTitleFirstCheckoutDate;

  @NonNull
  public final AppCompatTextView textTitleModel;

  @NonNull
  public final AppCompatTextView textTitlePlace;

  @NonNull
  public final AppCompatTextView textTitleRegistrationNumber;

  @NonNull
  public final AppCompatTextView textTitleSealNumber;

  @NonNull
  public final AppCompatTextView textTitleService;

  @NonNull
  public final AppCompatTextView textTitleSetupDate;

  @NonNull
  public final AppCompatTextView textTitleStartDate;

  /**
   * Only bind calls this, after every lookup has succeeded. The argument order must match the call
   * there: most parameters share one type, so a swap would compile but mix up the labels.
   */
  private FragmentMeterInfoBinding(@NonNull CustomSwipeRefreshLayout rootView,
      @NonNull ImageView imageServiceType, @NonNull CustomSwipeRefreshLayout swipeLo,
      @NonNull AppCompatTextView textAddress, @NonNull AppCompatTextView textBrand,
      @NonNull AppCompatTextView textCheckoutDate, @NonNull AppCompatTextView textFactoryNumber,
      @NonNull AppCompatTextView textFirstCheckoutDate, @NonNull AppCompatTextView textModel,
      @NonNull AppCompatTextView textPlace, @NonNull AppCompatTextView textRegistrationNumber,
      @NonNull AppCompatTextView textSealNumber, @NonNull AppCompatTextView textService,
      @NonNull AppCompatTextView textSetupDate, @NonNull AppCompatTextView textStartDate,
      @NonNull AppCompatTextView textTitleAddress, @NonNull AppCompatTextView textTitleBrand,
      @NonNull AppCompatTextView textTitleCheckoutDate,
      @NonNull AppCompatTextView textTitleFactoryNumber,
      @NonNull AppCompatTextView textTitleFirstCheckoutDate,
      @NonNull AppCompatTextView textTitleModel, @NonNull AppCompatTextView textTitlePlace,
      @NonNull AppCompatTextView textTitleRegistrationNumber,
      @NonNull AppCompatTextView textTitleSealNumber, @NonNull AppCompatTextView textTitleService,
      @NonNull AppCompatTextView textTitleSetupDate, @NonNull AppCompatTextView textTitleStartDate) {
    // Plain assignment only. No view is checked or changed here, since bind has already resolved
    // every argument.
    this.rootView = rootView;
    this.imageServiceType = imageServiceType;
    this.swipeLo = swipeLo;
    this.textAddress = textAddress;
    this.textBrand = textBrand;
    this.textCheckoutDate = textCheckoutDate;
    this.textFactoryNumber = textFactoryNumber;
    this.textFirstCheckoutDate = textFirstCheckoutDate;
    this.textModel = textModel;
    this.textPlace = textPlace;
    this.textRegistrationNumber = textRegistrationNumber;
    this.textSealNumber = textSealNumber;
    this.textService = textService;
    this.textSetupDate = textSetupDate;
    this.textStartDate = textStartDate;
    this.textTitleAddress = textTitleAddress;
    this.textTitleBrand = textTitleBrand;
    this.textTitleCheckoutDate = textTitleCheckoutDate;
    this.textTitleFactoryNumber = textTitleFactoryNumber;
    this.textTitleFirstCheckoutDate = textTitleFirstCheckoutDate;
    this.textTitleModel = textTitleModel;
    this.textTitlePlace = textTitlePlace;
    this.textTitleRegistrationNumber = textTitleRegistrationNumber;
    this.textTitleSealNumber = textTitleSealNumber;
    this.textTitleService = textTitleService;
    this.textTitleSetupDate = textTitleSetupDate;
    this.textTitleStartDate = textTitleStartDate;
  }

  @Override
  @NonNull
  public CustomSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeterInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places getRoot() into its container, and the
    // root's layout params are not taken from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout's root. When attachToParent is true the
    // root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_meter_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the same checks whether the tree was just inflated or handed in by a caller.
    return bind(root);
  }

  @NonNull
  public static FragmentMeterInfoBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.image_service_type;
      // Looked up first. For example, if both image_service_type and text_brand are missing, id
      // still holds R.id.image_service_type when the block is left, and that is the name thrown.
      ImageView imageServiceType = ViewBindings.findChildViewById(rootView, id);
      if (imageServiceType == null) {
        break missingId;
      }

      // The root itself is the swipe layout, and findChildViewById searches only below the root,
      // so this view is taken by a cast. A root of another type throws ClassCastException here,
      // before the label lookups.
      CustomSwipeRefreshLayout swipeLo = (CustomSwipeRefreshLayout) rootView;

      id = R.id.text_address;
      // Each lookup is generic and casts to AppCompatTextView on assignment. A view under this id
      // that is not an AppCompatTextView throws ClassCastException rather than breaking out of the
      // block.
      AppCompatTextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.text_brand;
      AppCompatTextView textBrand = ViewBindings.findChildViewById(rootView, id);
      if (textBrand == null) {
        break missingId;
      }

      id = R.id.text_checkout_date;
      AppCompatTextView textCheckoutDate = ViewBindings.findChildViewById(rootView, id);
      if (textCheckoutDate == null) {
        break missingId;
      }

      id = R.id.text_factory_number;
      AppCompatTextView textFactoryNumber = ViewBindings.findChildViewById(rootView, id);
      if (textFactoryNumber == null) {
        break missingId;
      }

      id = R.id.text_first_checkout_date;
      AppCompatTextView textFirstCheckoutDate = ViewBindings.findChildViewById(rootView, id);
      if (textFirstCheckoutDate == null) {
        break missingId;
      }

      id = R.id.text_model;
      AppCompatTextView textModel = ViewBindings.findChildViewById(rootView, id);
      if (textModel == null) {
        break missingId;
      }

      id = R.id.text_place;
      AppCompatTextView textPlace = ViewBindings.findChildViewById(rootView, id);
      if (textPlace == null) {
        break missingId;
      }

      id = R.id.text_registration_number;
      AppCompatTextView textRegistrationNumber = ViewBindings.findChildViewById(rootView, id);
      if (textRegistrationNumber == null) {
        break missingId;
      }

      id = R.id.text_seal_number;
      AppCompatTextView textSealNumber = ViewBindings.findChildViewById(rootView, id);
      if (textSealNumber == null) {
        break missingId;
      }

      id = R.id.text_service;
      AppCompatTextView textService = ViewBindings.findChildViewById(rootView, id);
      if (textService == null) {
        break missingId;
      }

      id = R.id.text_setup_date;
      AppCompatTextView textSetupDate = ViewBindings.findChildViewById(rootView, id);
      if (textSetupDate == null) {
        break missingId;
      }

      id = R.id.text_start_date;
      AppCompatTextView textStartDate = ViewBindings.findChildViewById(rootView, id);
      if (textStartDate == null) {
        break missingId;
      }

      // Title lookups begin here and follow the value labels' order, so a missing title is
      // reported only once every value label has been found.
      id = R.id.text_title_address;
      AppCompatTextView textTitleAddress = ViewBindings.findChildViewById(rootView, id);
      if (textTitleAddress == null) {
        break missingId;
      }

      id = R.id.text_title_brand;
      AppCompatTextView textTitleBrand = ViewBindings.findChildViewById(rootView, id);
      if (textTitleBrand == null) {
        break missingId;
      }

      id = R.id.text_title_checkout_date;
      AppCompatTextView textTitleCheckoutDate = ViewBindings.findChildViewById(rootView, id);
      if (textTitleCheckoutDate == null) {
        break missingId;
      }

      id = R.id.text_title_factory_number;
      AppCompatTextView textTitleFactoryNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTitleFactoryNumber == null) {
        break missingId;
      }

      id = R.id.text_title_first_checkout_date;
      AppCompatTextView textTitleFirstCheckoutDate = ViewBindings.findChildViewById(rootView, id);
      if (textTitleFirstCheckoutDate == null) {
        break missingId;
      }

      id = R.id.text_title_model;
      AppCompatTextView textTitleModel = ViewBindings.findChildViewById(rootView, id);
      if (textTitleModel == null) {
        break missingId;
      }

      id = R.id.text_title_place;
      AppCompatTextView textTitlePlace = ViewBindings.findChildViewById(rootView, id);
      if (textTitlePlace == null) {
        break missingId;
      }

      id = R.id.text_title_registration_number;
      AppCompatTextView textTitleRegistrationNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTitleRegistrationNumber == null) {
        break missingId;
      }

      id = R.id.text_title_seal_number;
      AppCompatTextView textTitleSealNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTitleSealNumber == null) {
        break missingId;
      }

      id = R.id.text_title_service;
      AppCompatTextView textTitleService = ViewBindings.findChildViewById(rootView, id);
      if (textTitleService == null) {
        break missingId;
      }

      id = R.id.text_title_setup_date;
      AppCompatTextView textTitleSetupDate = ViewBindings.findChildViewById(rootView, id);
      if (textTitleSetupDate == null) {
        break missingId;
      }

      id = R.id.text_title_start_date;
      AppCompatTextView textTitleStartDate = ViewBindings.findChildViewById(rootView, id);
      if (textTitleStartDate == null) {
        break missingId;
      }

      // rootView is cast again for the root parameter, so the same object fills both the root and
      // swipeLo slots.
      return new FragmentMeterInfoBinding((CustomSwipeRefreshLayout) rootView, imageServiceType,
          swipeLo, textAddress, textBrand, textCheckoutDate, textFactoryNumber,
          textFirstCheckoutDate, textModel, textPlace, textRegistrationNumber, textSealNumber,
          textService, textSetupDate, textStartDate, textTitleAddress, textTitleBrand,
          textTitleCheckoutDate, textTitleFactoryNumber, textTitleFirstCheckoutDate, textTitleModel,
          textTitlePlace, textTitleRegistrationNumber, textTitleSealNumber, textTitleService,
          textTitleSetupDate, textTitleStartDate);
    }
    // getResourceName gives the id in package:type/entry form. It runs only on failure, so a
    // successful bind pays no cost for it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
