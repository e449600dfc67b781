/*
 * Plays audio attachments for a file list screen and follows a lifecycle as an observer. listen()
 * records the clicked file and the IInstallable of its row. A local file is played from its path.
 * A remote one is handed to FileViewModel, and any File that arrives on the view model's file
 * LiveData is then played. Each change between playing and idle goes to the current row through
 * setState. onCreate must run before onStart so the view model exists when onStart observes it;
 * the player itself is created in onStart, reset in onStop and released in onDestroy.
 */
package ru.rentazo.ukmobile.ui.task.file;

import android.media.MediaPlayer;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.IOException;

import ru.rentazo.ukmobile.api.FileApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.FileRequest;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.task.viewmodel.FileViewModel;

import static ru.rentazo.ukmobile.utils.Constants.STATE_AUDIO_IDLE;
import static ru.rentazo.ukmobile.utils.Constants.STATE_AUDIO_PLAYING;

public class MediaPlayer2 implements DefaultLifecycleObserver {

    /**
     * The fragment that scopes the view model and supplies the Context for setDataSource.
     */
    private final FileListFragment context;
    private FileViewModel fileViewModel;
    private MediaPlayer mediaPlayer;
    /**
     * The selected file and the row it reports to are always set and cleared together; null means
     * nothing is selected.
     */
    private FileApi ifile;
    private IInstallable installable;
    /**
     * Set by onStop and cleared at the end of onResume, so onResume knows the player was reset and
     * lost its source.
     */
    private boolean stopped;


    public MediaPlayer2(FileListFragment context) {
        this.context = context;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onCreate(lifecycleOwner);
        // Scoped to the fragment, so this is the FileViewModel instance that other users of the
        // same fragment as owner also get.
        fileViewModel = new ViewModelProvider(context, new BaseViewModelFactory(DataManager.sharedInstance())).get(FileViewModel.class);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        configureFileViewModel(owner);
        // A player from an earlier start was only reset by onStop, so it is released before being
        // replaced.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // When a track ends, the row goes back to idle and the selection is cleared so that
        // onResume does not start it again.
        mediaPlayer.setOnCompletionListener((mediaPlayer1) -> {
            setState(STATE_AUDIO_IDLE);
            ifile = null;
            installable = null;
        });
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            releasePlayer();
            return true;
        });
    }

    private void configureFileViewModel(LifecycleOwner owner) {
        Observer<Event> observer = event -> {
            if (event != null) {
                // Only a non-null File taken from the event starts playback.
                File file = (File) event.getContentIfNotHandled();
                if (file != null) {
                    playAudio(Uri.fromFile(file));
                }
            }
        };
        fileViewModel.getFileLiveData().observe(owner, observer);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Playback resumes only while a file is still selected. Completion and release both clear
        // the selection. After a stop the player was reset, so a local file is loaded again; a
        // remote one went to an outside viewer and is not downloaded again.
        if (ifile != null && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            if (!stopped) {
                playPlayer();
            } else if (ifile.isLocale()) {
                loadLocalFile();
            }
        }
        stopped = false;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        pausePlayer();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if (mediaPlayer != null) {
            // The listeners are detached before reset so that the old player's callbacks cannot
            // clear the selection that onResume still needs.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.reset();
        }
        stopped = true;
    }

    /**
     * Works as a toggle. If A is playing and A is clicked, A is paused, its row goes idle and
     * nothing stays selected. If A is playing and B is clicked, A's row goes idle and then B is
     * loaded. If nothing is playing, the click just selects and loads the file.
     */
    public void listen(FileApi ifileOfClick, IInstallable installableOfClick) {
        if (ifile != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayer();
            // This still reports to the previous row, because installable is reassigned only
            // below.
            setState(STATE_AUDIO_IDLE);
            if (isSameOne(ifileOfClick)) {
                ifile = null;
                installable = null;
                return;
            }
        }

        ifile = ifileOfClick;
        installable = installableOfClick;

        if (ifile.isLocale()) {
            loadLocalFile();
        } else {
            loadFile();
        }
    }

    /**
     * Two local files match by name. Otherwise both guids must be non-null and equal, so two
     * remote files without guids never count as the same file.
     */
    private boolean isSameOne(FileApi ifileOfClick) {
        if (ifile == null) return false;
        if ((ifile.isLocale() && ifileOfClick.isLocale())) {
            return ifile.getName().equals(ifileOfClick.getName());
        }
        if (ifile.getGuid() == null || ifileOfClick.getGuid() == null) {
            return false;
        }
        return ifile.getGuid().equals(ifileOfClick.getGuid());
    }

    private void loadFile() {
        // The row shows the playing state while the download is still running.
        setState(STATE_AUDIO_PLAYING);
        FileRequest fileRequest = new FileRequest(ifile.getGuid(), ifile.getName(), ifile.getMime());
        fileViewModel.downloadFile(fileRequest);
    }

    private void loadLocalFile() {
        if (ifile == null) return;
        Uri uri = Uri.parse(ifile.getPath());
        playAudio(uri);
    }

    private void playAudio(Uri uri) {
        // With no player (released after an error or on destroy), the attempt ends with the row
        // idle and nothing selected.
        if (mediaPlayer == null) {
            setState(STATE_AUDIO_IDLE);
            ifile = null;
            installable = null;
            return;
        }
        try {
            // reset returns the player to its idle state, so setDataSource is legal whatever the
            // player was doing before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context.getContext(), uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener((mediaplayer) -> {
                setState(STATE_AUDIO_PLAYING);
                playPlayer();
            });
        } catch (IOException e) {
            e.printStackTrace();
            setState(STATE_AUDIO_IDLE);
            ifile = null;
            installable = null;
        }
    }

    private void playPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private void pausePlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // The field is set to null so the other methods treat the player as missing until the
            // next onStart.
            mediaPlayer = null;
            setState(STATE_AUDIO_IDLE);
        }
        installable = null;
        ifile = null;
    }

    private void setState(int state) {
        if (installable != null) {
            installable.setState(state);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        releasePlayer();
        // The observer removes itself after releasing the player, so later lifecycle events no
        // longer reach it.
        owner.getLifecycle().removeObserver(this);
    }
}
