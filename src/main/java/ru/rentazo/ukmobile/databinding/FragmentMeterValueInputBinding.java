/*
 * Holds direct, typed references to the views of the fragment_meter_value_input layout, so callers
 * need no view lookups of their own. Callers get an instance from inflate, which builds the view
 * tree and passes it to bind, or they call bind on a tree they already hold. bind checks every
 * required view in a fixed order and fails on the first absent one, so a returned instance never
 * holds a null field. All fields are final and set once by the private constructor, so the
 * references stay tied to the one tree passed to bind.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.rentazo.ukmobile.R;

public final class FragmentMeterValueInputBinding implements ViewBinding {
  /**
   * The layout root, exposed through getRoot. It is not looked up by id; it is the same object
   * passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FloatingActionButton buttonPhoto;

  @NonNull
  public final LinearLayout layoutPhoto;

  @NonNull
  public final LinearLayout layoutPhotoRoot;

  @NonNull
  public final LinearLayout layoutValue;

  /**
   * Holds a binding for the included layout rather than a raw view, so that layout's own views are
   * reached through this field.
   */
  @NonNull
  public final LockLayoutBinding lockLo;

  @NonNull
  public final HorizontalScrollView scrollPhoto;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMeterValueInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FloatingActionButton buttonPhoto,
      @NonNull LinearLayout layoutPhoto, @NonNull LinearLayout layoutPhotoRoot,
      @NonNull LinearLayout layoutValue, @NonNull LockLayoutBinding lockLo,
      @NonNull HorizontalScrollView scrollPhoto, @NonNull ScrollView scrollView,
      @NonNull TextView textView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonPhoto = buttonPhoto;
    this.layoutPhoto = layoutPhoto;
    this.layoutPhotoRoot = layoutPhotoRoot;
    this.layoutValue = layoutValue;
    this.lockLo = lockLo;
    this.scrollPhoto = scrollPhoto;
    this.scrollView = scrollView;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching. With no parent, the
   * inflater has no container from which to build the root's layout params.
   */
  @NonNull
  public static FragmentMeterValueInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Supplying a parent lets the inflater build layout params that suit that container. Inflating
   * unattached means the returned view is the layout's own root rather than the parent.
   */
  @NonNull
  public static FragmentMeterValueInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_meter_value_input, parent, false);
    // Attaching by hand keeps root as the layout's root view. When attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views from a tree that already exists, looking each one up under rootView with
   * ViewBindings.findChildViewById.
   */
  @NonNull
  public static FragmentMeterValueInputBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id holding exactly the view that
      // was not found. For example, if appBarLayout is found but button_photo is not, id still
      // equals R.id.button_photo when the error is built.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button_photo;
      FloatingActionButton buttonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonPhoto == null) {
        break missingId;
      }

      id = R.id.layout_photo;
      LinearLayout layoutPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoto == null) {
        break missingId;
      }

      id = R.id.layout_photo_root;
      LinearLayout layoutPhotoRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhotoRoot == null) {
        break missingId;
      }

      id = R.id.layout_value;
      LinearLayout layoutValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutValue == null) {
        break missingId;
      }

      id = R.id.lockLo;
      View lockLo = ViewBindings.findChildViewById(rootView, id);
      if (lockLo == null) {
        break missingId;
      }
      // The included layout is bound only after its container view is confirmed non-null, so
      // LockLayoutBinding.bind never receives null.
      LockLayoutBinding binding_lockLo = LockLayoutBinding.bind(lockLo);

      id = R.id.scroll_photo;
      HorizontalScrollView scrollPhoto = ViewBindings.findChildViewById(rootView, id);
      if (scrollPhoto == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the NullPointerException below.
      return new FragmentMeterValueInputBinding((ConstraintLayout) rootView, appBarLayout,
          buttonPhoto, layoutPhoto, layoutPhotoRoot, layoutValue, binding_lockLo, scrollPhoto,
          scrollView, textView, toolbar);
    }
    // getResourceName returns the full name, such as "ru.rentazo.ukmobile:id/toolbar", so the error
    // names the view rather than a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, so a layout lacking several views
    // names just the earliest one checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
