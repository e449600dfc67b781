/*
 * Binds the fragment_using_location_info layout under a ConstraintLayout root, exposing an image,
 * six text views and the root itself. inflate builds the tree and passes it to bind. bind looks up
 * each child by ID, takes layoutRoot from the root directly, and either builds the instance or
 * throws naming the first missing ID. All fields are final and non-null once an instance exists.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class FragmentUsingLocationInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageMap;

  /**
   * Holds the same object as rootView and getRoot(); it comes from casting the root, not from a
   * child lookup.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final AppCompatTextView textAccept;

  @NonNull
  public final AppCompatTextView textDeny;

  @NonNull
  public final AppCompatTextView textLocationCollectingDescription;

  /**
   * Declared as TextView while its neighbours are AppCompatTextView, so bind accepts any TextView
   * subclass for this one ID.
   */
  @NonNull
  public final TextView textPrivacyPolicy;

  @NonNull
  public final AppCompatTextView textReasons;

  @NonNull
  public final AppCompatTextView textTitleUsingLocation;

  private FragmentUsingLocationInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageMap, @NonNull ConstraintLayout layoutRoot,
      @NonNull AppCompatTextView textAccept, @NonNull AppCompatTextView textDeny,
      @NonNull AppCompatTextView textLocationCollectingDescription,
      @NonNull TextView textPrivacyPolicy, @NonNull AppCompatTextView textReasons,
      @NonNull AppCompatTextView textTitleUsingLocation) {
    this.rootView = rootView;
    this.imageMap = imageMap;
    this.layoutRoot = layoutRoot;
    this.textAccept = textAccept;
    this.textDeny = textDeny;
    this.textLocationCollectingDescription = textLocationCollectingDescription;
    this.textPrivacyPolicy = textPrivacyPolicy;
    this.textReasons = textReasons;
    this.textTitleUsingLocation = textTitleUsingLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsingLocationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsingLocationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root; with attachToParent true,
    // a null parent makes addView throw before bind runs.
    View root = inflater.inflate(R.layout.fragment_using_location_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsingLocationInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only below the root, and the typed assignment throws
      // ClassCastException if the view found has the wrong class.
      id = R.id.image_map;
      ImageView imageMap = ViewBindings.findChildViewById(rootView, id);
      if (imageMap == null) {
        break missingId;
      }

      // Taken from the root because findChildViewById never returns the root itself. id is not
      // updated here, so a root of another class fails with ClassCastException rather than the
      // missing-ID message.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.text_accept;
      AppCompatTextView textAccept = ViewBindings.findChildViewById(rootView, id);
      if (textAccept == null) {
        break missingId;
      }

      id = R.id.text_deny;
      AppCompatTextView textDeny = ViewBindings.findChildViewById(rootView, id);
      if (textDeny == null) {
        break missingId;
      }

      id = R.id.text_location_collecting_description;
      AppCompatTextView textLocationCollectingDescription = ViewBindings.findChildViewById(rootView, id);
      if (textLocationCollectingDescription == null) {
        break missingId;
      }

      // The checks run in a fixed order and stop at the first absent view, so if both
      // text_privacy_policy and text_reasons are missing, only text_privacy_policy is reported.
      id = R.id.text_privacy_policy;
      TextView textPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.text_reasons;
      AppCompatTextView textReasons = ViewBindings.findChildViewById(rootView, id);
      if (textReasons == null) {
        break missingId;
      }

      id = R.id.text_title_using_location;
      AppCompatTextView textTitleUsingLocation = ViewBindings.findChildViewById(rootView, id);
      if (textTitleUsingLocation == null) {
        break missingId;
      }

      // rootView is cast a second time, so the root and layoutRoot arguments are the same
      // reference.
      return new FragmentUsingLocationInfoBinding((ConstraintLayout) rootView, imageMap, layoutRoot,
          textAccept, textDeny, textLocationCollectingDescription, textPrivacyPolicy, textReasons,
          textTitleUsingLocation);
    }
    // Reached only through a break; id holds the failed lookup, and getResourceName gives a name
    // such as one ending in id/text_deny for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
