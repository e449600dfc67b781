/*
 * Binds the profile screen's sixteen required children under a FrameLayout root. These are the
 * user's login, name, email and phone with their titles, a geolocation row with a button and state
 * text, an image-optimization switch, a version label, a swipe-refresh container and an inner
 * ConstraintLayout. The inflate overloads create the tree without letting the inflater attach it
 * and pass it to bind. bind looks up each child by id in a fixed order and either returns a full
 * binding or throws, naming the first id it could not find. Callers use getRoot as the screen's
 * view and the public final fields to fill or read the children.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.widget.CustomSwipeRefreshLayout;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonLocation;

  @NonNull
  public final LinearLayout layoutGeolocation;

  /**
   * An inner ConstraintLayout found by id among the root's descendants; it is a different object
   * from the FrameLayout returned by getRoot, since neither class extends the other.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final CustomSwipeRefreshLayout layoutSwipeRefresh;

  @NonNull
  public final SwitchMaterial switchImageOptimization;

  @NonNull
  public final AppCompatTextView textEmail;

  @NonNull
  public final AppCompatTextView textFio;

  @NonNull
  public final AppCompatTextView textLocationState;

  @NonNull
  public final AppCompatTextView textLogin;

  @NonNull
  public final AppCompatTextView textPhone;

  @NonNull
  public final AppCompatTextView textTitleEmail;

  @NonNull
  public final AppCompatTextView textTitleFio;

  @NonNull
  public final AppCompatTextView textTitleImageSettings;

  @NonNull
  public final AppCompatTextView textTitleLogin;

  @NonNull
  public final AppCompatTextView textTitlePhone;

  @NonNull
  public final AppCompatTextView textVersion;

  /**
   * Private; bind calls this only after all sixteen lookups have returned non-null, so no field is
   * ever null.
   */
  private FragmentProfileBinding(@NonNull FrameLayout rootView, @NonNull Button buttonLocation,
      @NonNull LinearLayout layoutGeolocation, @NonNull ConstraintLayout layoutRoot,
      @NonNull CustomSwipeRefreshLayout layoutSwipeRefresh,
      @NonNull SwitchMaterial switchImageOptimization, @NonNull AppCompatTextView textEmail,
      @NonNull AppCompatTextView textFio, @NonNull AppCompatTextView textLocationState,
      @NonNull AppCompatTextView textLogin, @NonNull AppCompatTextView textPhone,
      @NonNull AppCompatTextView textTitleEmail, @NonNull AppCompatTextView textTitleFio,
      @NonNull AppCompatTextView textTitleImageSettings,
      @NonNull AppCompatTextView textTitleLogin, @NonNull AppCompatTextView textTitlePhone,
      @NonNull AppCompatTextView textVersion) {
    this.rootView = rootView;
    this.buttonLocation = buttonLocation;
    this.layoutGeolocation = layoutGeolocation;
    this.layoutRoot = layoutRoot;
    this.layoutSwipeRefresh = layoutSwipeRefresh;
    this.switchImageOptimization = switchImageOptimization;
    this.textEmail = textEmail;
    this.textFio = textFio;
    this.textLocationState = textLocationState;
    this.textLogin = textLogin;
    this.textPhone = textPhone;
    this.textTitleEmail = textTitleEmail;
    this.textTitleFio = textTitleFio;
    this.textTitleImageSettings = textTitleImageSettings;
    this.textTitleLogin = textTitleLogin;
    this.textTitlePhone = textTitlePhone;
    this.textVersion = textVersion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater and attaching is done by addView below, so the result
    // is the inflated FrameLayout, not the parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Checks run in the same order as the constructor's parameters; this order alone decides
      // which id is reported when several are missing.
      id = R.id.button_location;
      Button buttonLocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonLocation == null) {
        break missingId;
      }

      id = R.id.layout_geolocation;
      LinearLayout layoutGeolocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutGeolocation == null) {
        break missingId;
      }

      // Despite its name, this is a child looked up by id, not the rootView passed in; a layout
      // without a layout_root child fails here.
      id = R.id.layout_root;
      ConstraintLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.layout_swipe_refresh;
      CustomSwipeRefreshLayout layoutSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.switch_image_optimization;
      SwitchMaterial switchImageOptimization = ViewBindings.findChildViewById(rootView, id);
      if (switchImageOptimization == null) {
        break missingId;
      }

      id = R.id.text_email;
      AppCompatTextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.text_fio;
      AppCompatTextView textFio = ViewBindings.findChildViewById(rootView, id);
      if (textFio == null) {
        break missingId;
      }

      id = R.id.text_location_state;
      AppCompatTextView textLocationState = ViewBindings.findChildViewById(rootView, id);
      if (textLocationState == null) {
        break missingId;
      }

      id = R.id.text_login;
      AppCompatTextView textLogin = ViewBindings.findChildViewById(rootView, id);
      if (textLogin == null) {
        break missingId;
      }

      id = R.id.text_phone;
      AppCompatTextView textPhone = ViewBindings.findChildViewById(rootView, id);
      if (textPhone == null) {
        break missingId;
      }

      id = R.id.text_title_email;
      AppCompatTextView textTitleEmail = ViewBindings.findChildViewById(rootView, id);
      if (textTitleEmail == null) {
        break missingId;
      }

      id = R.id.text_title_fio;
      AppCompatTextView textTitleFio = ViewBindings.findChildViewById(rootView, id);
      if (textTitleFio == null) {
        break missingId;
      }

      id = R.id.text_title_image_settings;
      AppCompatTextView textTitleImageSettings = ViewBindings.findChildViewById(rootView, id);
      if (textTitleImageSettings == null) {
        break missingId;
      }

      id = R.id.text_title_login;
      AppCompatTextView textTitleLogin = ViewBindings.findChildViewById(rootView, id);
      if (textTitleLogin == null) {
        break missingId;
      }

      id = R.id.text_title_phone;
      AppCompatTextView textTitlePhone = ViewBindings.findChildViewById(rootView, id);
      if (textTitlePhone == null) {
        break missingId;
      }

      id = R.id.text_version;
      AppCompatTextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      // Requires the layout's top view to be a FrameLayout; a different root type throws
      // ClassCastException from this cast.
      return new FragmentProfileBinding((FrameLayout) rootView, buttonLocation, layoutGeolocation,
          layoutRoot, layoutSwipeRefresh, switchImageOptimization, textEmail, textFio,
          textLocationState, textLogin, textPhone, textTitleEmail, textTitleFio,
          textTitleImageSettings, textTitleLogin, textTitlePhone, textVersion);
    }
    // For example, if text_phone and text_version are both absent, the block breaks at text_phone,
    // so the NullPointerException names text_phone and text_version is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
