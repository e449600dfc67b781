/*
 * Holds typed references to an ImageView and two AppCompatTextViews inside the ConstraintLayout
 * root of fragment_building_info_page. Both inflate methods end in bind, which resolves
 * image_building, text_address and text_title_address in that order. It calls the private
 * constructor only when all three are present, so no field of a returned binding is null.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

/**
 * A view Binding object for views in the fragment_building_info_page.xml layout file.
 */
public final class FragmentBuildingInfoPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBuilding;

  /**
   * The views found under text_address and text_title_address must be AppCompatTextView instances
   * at run time, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView textAddress;

  @NonNull
  public final AppCompatTextView textTitleAddress;

  private FragmentBuildingInfoPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBuilding, @NonNull AppCompatTextView textAddress,
      @NonNull AppCompatTextView textTitleAddress) {
    this.rootView = rootView;
    this.imageBuilding = imageBuilding;
    this.textAddress = textAddress;
    this.textTitleAddress = textTitleAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuildingInfoPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuildingInfoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added afterwards only if attachToParent is true, in which
    // case parent must be non-null. bind therefore always receives the layout's own root, not
    // parent.
    View root = inflater.inflate(R.layout.fragment_building_info_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuildingInfoPageBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error message.
    int id;
    // If image_building is found but text_address is missing, id holds R.id.text_address at the
    // break and the message names text_address, even if text_title_address is missing too.
    missingId: {
      id = R.id.image_building;
      ImageView imageBuilding = ViewBindings.findChildViewById(rootView, id);
      if (imageBuilding == null) {
        break missingId;
      }

      id = R.id.text_address;
      AppCompatTextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.text_title_address;
      AppCompatTextView textTitleAddress = ViewBindings.findChildViewById(rootView, id);
      if (textTitleAddress == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast requires a ConstraintLayout root.
      return new FragmentBuildingInfoPageBinding((ConstraintLayout) rootView, imageBuilding,
          textAddress, textTitleAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
