/*
 * Binds the card screen layout. inflate creates it, and bind collects its toolbar, profile photo,
 * name, job and phone texts, the companies container, a ConstraintLayout child and an included
 * lock layout into final fields. A missing required view stops binding with a NullPointerException
 * naming that view's resource id.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

public final class ActivityCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout companiesLo;

  @NonNull
  public final TextView jobText;

  @NonNull
  public final ConstraintLayout linearLayout;

  /**
   * Binding of an included layout rather than a plain view; its own fields give access to the
   * views inside the include.
   */
  @NonNull
  public final LockLayoutBinding lockLo;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final ImageView profilePhoto;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout companiesLo, @NonNull TextView jobText,
      @NonNull ConstraintLayout linearLayout, @NonNull LockLayoutBinding lockLo,
      @NonNull TextView nameText, @NonNull TextView phoneText, @NonNull ImageView profilePhoto,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.companiesLo = companiesLo;
    this.jobText = jobText;
    this.linearLayout = linearLayout;
    this.lockLo = lockLo;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.profilePhoto = profilePhoto;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is added to it after
   * inflation rather than by the inflater.
   */
  @NonNull
  public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves it pointing at the missing view for the
    // message built after the block.
    missingId: {
      id = R.id.companiesLo;
      LinearLayout companiesLo = ViewBindings.findChildViewById(rootView, id);
      if (companiesLo == null) {
        break missingId;
      }

      id = R.id.jobText;
      TextView jobText = ViewBindings.findChildViewById(rootView, id);
      if (jobText == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.lockLo;
      // The include is found as a plain View and handed to LockLayoutBinding.bind, which builds
      // the nested binding from it; anything that call throws passes straight out of this method.
      View lockLo = ViewBindings.findChildViewById(rootView, id);
      if (lockLo == null) {
        break missingId;
      }
      LockLayoutBinding binding_lockLo = LockLayoutBinding.bind(lockLo);

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.profilePhoto;
      ImageView profilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (profilePhoto == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; linearLayout is a ConstraintLayout child found by
      // id, separate from the root.
      return new ActivityCardBinding((ConstraintLayout) rootView, companiesLo, jobText,
          linearLayout, binding_lockLo, nameText, phoneText, profilePhoto, toolbar);
    }
    // Reached only through a break, with id holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
