/*
 * Holds typed references to the views of the fragment_auth_numpad_updated layout under a
 * ScrollView root. These are four plain Views dot1 to dot4, a Guideline, ten MaterialButtons num0
 * to num9, an ImageButton numBack, a ConstraintLayout rootLo and a TextView textHeader. Callers
 * either inflate the layout through one of the two inflate methods or pass an existing view to
 * bind. Both routes end in bind, which looks up every child by id and calls the private
 * constructor only after all of them are found, so a returned binding never holds a null field.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.rentazo.ukmobile.R;

/**
 * A view Binding object for views in the fragment_auth_numpad_updated.xml layout file.
 */
public final class FragmentAuthNumpadUpdatedBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which returns it typed as ScrollView.
   * Because bind casts to that type, the layout's top element must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * dot1 to dot4 are typed as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final View dot4;

  @NonNull
  public final Guideline guideline2;

  /**
   * The ten digit buttons are separate fields rather than an array, so code that treats them alike
   * must name all ten. Each field comes from the matching id with an underscore, for example num0
   * from R.id.num_0.
   */
  @NonNull
  public final MaterialButton num0;

  @NonNull
  public final MaterialButton num1;

  @NonNull
  public final MaterialButton num2;

  @NonNull
  public final MaterialButton num3;

  @NonNull
  public final MaterialButton num4;

  @NonNull
  public final MaterialButton num5;

  @NonNull
  public final MaterialButton num6;

  @NonNull
  public final MaterialButton num7;

  @NonNull
  public final MaterialButton num8;

  @NonNull
  public final MaterialButton num9;

  /**
   * numBack is looked up under R.id.num_Back, whose capital B differs from the field name's
   * spelling.
   */
  @NonNull
  public final ImageButton numBack;

  @NonNull
  public final ConstraintLayout rootLo;

  @NonNull
  public final TextView textHeader;

  private FragmentAuthNumpadUpdatedBinding(@NonNull ScrollView rootView, @NonNull View dot1,
      @NonNull View dot2, @NonNull View dot3, @NonNull View dot4, @NonNull Guideline guideline2,
      @NonNull MaterialButton num0, @NonNull MaterialButton num1, @NonNull MaterialButton num2,
      @NonNull MaterialButton num3, @NonNull MaterialButton num4, @NonNull MaterialButton num5,
      @NonNull MaterialButton num6, @NonNull MaterialButton num7, @NonNull MaterialButton num8,
      @NonNull MaterialButton num9, @NonNull ImageButton numBack,
      @NonNull ConstraintLayout rootLo, @NonNull TextView textHeader) {
    this.rootView = rootView;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.guideline2 = guideline2;
    this.num0 = num0;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num5 = num5;
    this.num6 = num6;
    this.num7 = num7;
    this.num8 = num8;
    this.num9 = num9;
    this.numBack = numBack;
    this.rootLo = rootLo;
    this.textHeader = textHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root layout attributes in the XML that need a container are not
   * applied. Use the three-argument form when the parent is known.
   */
  @NonNull
  public static FragmentAuthNumpadUpdatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthNumpadUpdatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; passing parent only lets it build matching
    // layout parameters. Attaching is done separately below, so bind always receives the layout's
    // own root. If attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_auth_numpad_updated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthNumpadUpdatedBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error message.
    int id;
    // Lookups run in field order, and the first missing view ends the block, so only that id is
    // reported even if several are absent. For example, if dot1 to dot4 are found but guideline2
    // is not, id holds R.id.guideline2 at the break and the message names guideline2.
    missingId: {
      id = R.id.dot1;
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      View dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.dot4;
      View dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.num_0;
      MaterialButton num0 = ViewBindings.findChildViewById(rootView, id);
      if (num0 == null) {
        break missingId;
      }

      id = R.id.num_1;
      MaterialButton num1 = ViewBindings.findChildViewById(rootView, id);
      if (num1 == null) {
        break missingId;
      }

      id = R.id.num_2;
      MaterialButton num2 = ViewBindings.findChildViewById(rootView, id);
      if (num2 == null) {
        break missingId;
      }

      id = R.id.num_3;
      MaterialButton num3 = ViewBindings.findChildViewById(rootView, id);
      if (num3 == null) {
        break missingId;
      }

      id = R.id.num_4;
      MaterialButton num4 = ViewBindings.findChildViewById(rootView, id);
      if (num4 == null) {
        break missingId;
      }

      id = R.id.num_5;
      MaterialButton num5 = ViewBindings.findChildViewById(rootView, id);
      if (num5 == null) {
        break missingId;
      }

      id = R.id.num_6;
      MaterialButton num6 = ViewBindings.findChildViewById(rootView, id);
      if (num6 == null) {
        break missingId;
      }

      id = R.id.num_7;
      MaterialButton num7 = ViewBindings.findChildViewById(rootView, id);
      if (num7 == null) {
        break missingId;
      }

      id = R.id.num_8;
      MaterialButton num8 = ViewBindings.findChildViewById(rootView, id);
      if (num8 == null) {
        break missingId;
      }

      id = R.id.num_9;
      MaterialButton num9 = ViewBindings.findChildViewById(rootView, id);
      if (num9 == null) {
        break missingId;
      }

      id = R.id.num_Back;
      ImageButton numBack = ViewBindings.findChildViewById(rootView, id);
      if (numBack == null) {
        break missingId;
      }

      id = R.id.rootLo;
      ConstraintLayout rootLo = ViewBindings.findChildViewById(rootView, id);
      if (rootLo == null) {
        break missingId;
      }

      id = R.id.textHeader;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // This return is reached only when all eighteen lookups succeeded. The cast throws
      // ClassCastException if rootView is not a ScrollView, and that error is not turned into the
      // missing-view message.
      return new FragmentAuthNumpadUpdatedBinding((ScrollView) rootView, dot1, dot2, dot3, dot4,
          guideline2, num0, num1, num2, num3, num4, num5, num6, num7, num8, num9, numBack, rootLo,
          textHeader);
    }
    // getResourceName turns the numeric id into its package-qualified name, for example one ending
    // in id/num_0, so the message is readable. The exception type is NullPointerException even
    // though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
