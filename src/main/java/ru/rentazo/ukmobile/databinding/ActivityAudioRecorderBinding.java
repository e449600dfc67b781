/*
 * Holds typed references to the views of the audio recorder screen layout. inflate creates the
 * layout and hands its root to bind. bind finds each required child by id, stops with a
 * NullPointerException naming the first one absent, and builds the instance. getRoot returns the
 * top ConstraintLayout, which an activity can pass as its content view.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.rentazo.ukmobile.R;

public final class ActivityAudioRecorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioFileImg;

  @NonNull
  public final FloatingActionButton buttonDone;

  @NonNull
  public final ImageView microphoneImg;

  @NonNull
  public final ImageView playAudioBtn;

  @NonNull
  public final ImageView recordAudioBtn;

  @NonNull
  public final ImageView stopPlayingAudioBtn;

  @NonNull
  public final ImageView stopRecordAudioBtn;

  /**
   * Private, so instances come only from bind, which passes only views it has found, keeping every
   * field non-null.
   */
  private ActivityAudioRecorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView audioFileImg, @NonNull FloatingActionButton buttonDone,
      @NonNull ImageView microphoneImg, @NonNull ImageView playAudioBtn,
      @NonNull ImageView recordAudioBtn, @NonNull ImageView stopPlayingAudioBtn,
      @NonNull ImageView stopRecordAudioBtn) {
    this.rootView = rootView;
    this.audioFileImg = audioFileImg;
    this.buttonDone = buttonDone;
    this.microphoneImg = microphoneImg;
    this.playAudioBtn = playAudioBtn;
    this.recordAudioBtn = recordAudioBtn;
    this.stopPlayingAudioBtn = stopPlayingAudioBtn;
    this.stopRecordAudioBtn = stopRecordAudioBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view; it is added to parent afterwards when requested. When
   * given, parent still supplies layout parameters. parent must be non-null whenever
   * attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ActivityAudioRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_audio_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioRecorderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the missing view's
    // id, which the code after the block turns into a resource name. Lookups run in the order
    // written and stop at the first missing view.
    missingId: {
      id = R.id.audio_file_img;
      ImageView audioFileImg = ViewBindings.findChildViewById(rootView, id);
      if (audioFileImg == null) {
        break missingId;
      }

      id = R.id.button_done;
      FloatingActionButton buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.microphone_img;
      ImageView microphoneImg = ViewBindings.findChildViewById(rootView, id);
      if (microphoneImg == null) {
        break missingId;
      }

      id = R.id.play_audio_btn;
      ImageView playAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (playAudioBtn == null) {
        break missingId;
      }

      id = R.id.record_audio_btn;
      ImageView recordAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordAudioBtn == null) {
        break missingId;
      }

      id = R.id.stop_playing_audio_btn;
      ImageView stopPlayingAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopPlayingAudioBtn == null) {
        break missingId;
      }

      id = R.id.stop_record_audio_btn;
      ImageView stopRecordAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopRecordAudioBtn == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind expects a view tree whose root is that type;
      // any other root fails with ClassCastException.
      return new ActivityAudioRecorderBinding((ConstraintLayout) rootView, audioFileImg, buttonDone,
          microphoneImg, playAudioBtn, recordAudioBtn, stopPlayingAudioBtn, stopRecordAudioBtn);
    }
    // Reached only by a break; the exception message ends with the full resource name of the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
