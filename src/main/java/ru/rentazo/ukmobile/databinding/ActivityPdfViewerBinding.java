/*
 * Binds the PDF viewer screen. It pairs a PDFView with a signature area holding clear, save and
 * sign buttons and instruction texts. It also has a loading progress overlay, two guidelines and
 * an included lock layout. bind looks up each child in a fixed order and fails with a
 * NullPointerException naming the first missing id. rootLo and getRoot both refer to the root
 * ConstraintLayout itself.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import ru.rentazo.ukmobile.R;

public final class ActivityPdfViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button clearButton;

  /**
   * Guidelines are found and checked like any other view, so removing one from the layout makes
   * bind fail.
   */
  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final ProgressBar loadingFilesProgressBar;

  @NonNull
  public final ConstraintLayout loadingFilesProgressBarLayout;

  /**
   * Nested binding of an included layout, built from the include's root view.
   */
  @NonNull
  public final LockLayoutBinding lockLo;

  @NonNull
  public final PDFView pdfView;

  /**
   * Same object as rootView; it is not looked up by id.
   */
  @NonNull
  public final ConstraintLayout rootLo;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button signButton;

  @NonNull
  public final ConstraintLayout signatureLayout;

  @NonNull
  public final TextView textSignInstructions;

  @NonNull
  public final TextView textTitleSignArea;

  @NonNull
  public final TextView textView;

  /**
   * Every field is non-null, because bind is the only caller and passes only views it has found.
   */
  private ActivityPdfViewerBinding(@NonNull ConstraintLayout rootView, @NonNull Button clearButton,
      @NonNull Guideline guideline5, @NonNull Guideline guideline6,
      @NonNull ProgressBar loadingFilesProgressBar,
      @NonNull ConstraintLayout loadingFilesProgressBarLayout, @NonNull LockLayoutBinding lockLo,
      @NonNull PDFView pdfView, @NonNull ConstraintLayout rootLo, @NonNull Button saveButton,
      @NonNull Button signButton, @NonNull ConstraintLayout signatureLayout,
      @NonNull TextView textSignInstructions, @NonNull TextView textTitleSignArea,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.loadingFilesProgressBar = loadingFilesProgressBar;
    this.loadingFilesProgressBarLayout = loadingFilesProgressBarLayout;
    this.lockLo = lockLo;
    this.pdfView = pdfView;
    this.rootLo = rootLo;
    this.saveButton = saveButton;
    this.signButton = signButton;
    this.signatureLayout = signatureLayout;
    this.textSignInstructions = textSignInstructions;
    this.textTitleSignArea = textTitleSignArea;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view; when attachToParent is true the root is added to parent
   * afterwards, so parent must then be non-null.
   */
  @NonNull
  public static ActivityPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfViewerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Before each lookup id takes the next required id, and a break leaves that id set to identify
    // the missing view in the exception. Lookups stop at the first missing view, so later views
    // are not checked.
    missingId: {
      id = R.id.clear_button;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.loading_files_progress_bar;
      ProgressBar loadingFilesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingFilesProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_files_progress_bar_layout;
      ConstraintLayout loadingFilesProgressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingFilesProgressBarLayout == null) {
        break missingId;
      }

      id = R.id.lockLo;
      View lockLo = ViewBindings.findChildViewById(rootView, id);
      if (lockLo == null) {
        break missingId;
      }
      // Built right after the include is found, before the remaining lookups; anything
      // LockLayoutBinding.bind throws leaves this method directly, without the missing-id message
      // below.
      LockLayoutBinding binding_lockLo = LockLayoutBinding.bind(lockLo);

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      // rootLo reuses the root instead of a lookup, so id is not changed here, and the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootLo = (ConstraintLayout) rootView;

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.sign_button;
      Button signButton = ViewBindings.findChildViewById(rootView, id);
      if (signButton == null) {
        break missingId;
      }

      id = R.id.signature_layout;
      ConstraintLayout signatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (signatureLayout == null) {
        break missingId;
      }

      id = R.id.text_sign_instructions;
      TextView textSignInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textSignInstructions == null) {
        break missingId;
      }

      id = R.id.text_title_sign_area;
      TextView textTitleSignArea = ViewBindings.findChildViewById(rootView, id);
      if (textTitleSignArea == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // rootView and rootLo are passed as the same instance.
      return new ActivityPdfViewerBinding((ConstraintLayout) rootView, clearButton, guideline5,
          guideline6, loadingFilesProgressBar, loadingFilesProgressBarLayout, binding_lockLo,
          pdfView, rootLo, saveButton, signButton, signatureLayout, textSignInstructions,
          textTitleSignArea, textView);
    }
    // Reached only through a break. id holds the view that was not found; for example, a missing
    // save button reports the resource name of R.id.save_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
