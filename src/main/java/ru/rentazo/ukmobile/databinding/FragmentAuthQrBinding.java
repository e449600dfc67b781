/*
 * Holds typed references to the three children of the fragment_auth_qr layout under a
 * ConstraintLayout root: a ProgressBar, a TextView and a QRCodeReaderView from the com.dlazaro66
 * library. Both inflate methods end in bind, which checks each child by id before the private
 * constructor runs, so every field of a returned binding is non-null.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import ru.rentazo.ukmobile.R;

/**
 * A view Binding object for views in the fragment_auth_qr.xml layout file.
 */
public final class FragmentAuthQrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBarCenter;

  @NonNull
  public final TextView textTitleInstructions;

  /**
   * The view found under R.id.view_code_reader must be a QRCodeReaderView at run time. A view of
   * another type fails with ClassCastException at the assignment in bind, not with the
   * missing-view message.
   */
  @NonNull
  public final QRCodeReaderView viewCodeReader;

  private FragmentAuthQrBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBarCenter, @NonNull TextView textTitleInstructions,
      @NonNull QRCodeReaderView viewCodeReader) {
    this.rootView = rootView;
    this.progressBarCenter = progressBarCenter;
    this.textTitleInstructions = textTitleInstructions;
    this.viewCodeReader = viewCodeReader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root for that container without adding
    // it. The add is done explicitly, so bind always gets the layout's own root. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auth_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthQrBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error message.
    int id;
    // Checks run in the order progress bar, title text, then reader, and the first absent one is
    // the id named in the exception.
    missingId: {
      id = R.id.progress_bar_center;
      ProgressBar progressBarCenter = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCenter == null) {
        break missingId;
      }

      id = R.id.text_title_instructions;
      TextView textTitleInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textTitleInstructions == null) {
        break missingId;
      }

      id = R.id.view_code_reader;
      QRCodeReaderView viewCodeReader = ViewBindings.findChildViewById(rootView, id);
      if (viewCodeReader == null) {
        break missingId;
      }

      return new FragmentAuthQrBinding((ConstraintLayout) rootView, progressBarCenter,
          textTitleInstructions, viewCodeReader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
