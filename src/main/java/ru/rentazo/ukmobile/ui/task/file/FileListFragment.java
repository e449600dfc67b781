/*
 * Shows a task's attached files and lets the user add photos, gallery images or audio recordings
 * to them. In MODE_REMOTE the list is loaded through TaskFileListViewModel, and new files are
 * uploaded with DataManager.launchUploadFiles. In MODE_LOCAL new files only go into the adapter,
 * and getListLocalFile hands them to callers. Adding runs in steps: a FAB popup choice, then a
 * permission request launcher, then a camera or recorder launcher whose callback compresses or
 * wraps the result. Taps open images in DialogPhotoViewer, and PDFs offer show or sign. Other
 * files are downloaded by FileViewModel and opened through openFileObserver with an intent.
 */
package ru.rentazo.ukmobile.ui.task.file;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.FileApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.FileRequest;
import ru.rentazo.ukmobile.ui.DialogPhotoViewer;
import ru.rentazo.ukmobile.ui.PdfViewerActivity;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseListFragment;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.task.player.MyAudioRecorderActivity;
import ru.rentazo.ukmobile.ui.task.viewmodel.FileViewModel;
import ru.rentazo.ukmobile.ui.task.viewmodel.TaskFileListViewModel;
import ru.rentazo.ukmobile.utils.AppPreferencesHelper;
import ru.rentazo.ukmobile.utils.BitmapUtils;
import ru.rentazo.ukmobile.utils.PermissionsHelper;

public class FileListFragment extends BaseListFragment {

    /**
     * MODE_REMOTE lists and uploads against the server; MODE_LOCAL keeps added files in the
     * adapter only and skips loading.
     */
    public static final int MODE_REMOTE = 0;
    public static final int MODE_LOCAL = 1;

    /**
     * This key also names the task guid extra passed to PdfViewerActivity in openFileObserver.
     */
    private static final String ARG_TASK = "ARG_TASK GUID";
    private static final String ARG_MODE = "ARG_MODE";
    private static final String STATE_SOUND_PATH = "STATE_SOUND_PATH";
    private static final String STATE_CAMERA_PATH = "STATE_CAMERA_PATH";

    private int mode;

    private String taskGuid;

    private FileRVAdapter fileAdapter;

    private TaskFileListViewModel taskFileListViewModel;

    private FileViewModel fileViewModel;

    /**
     * Set to true only by the PDF "sign" button before downloadPdf; openFileObserver reads it to
     * choose PdfViewerActivity, then resets it, and requestFile clears it so ordinary downloads
     * open normally.
     */
    private boolean needSignature;

    private final MediaPlayer2 mediaPlayer = new MediaPlayer2(this);

    /**
     * Target Uri of the pending camera capture; saved in onSaveInstanceState so the TakePicture
     * callback can still find it after the fragment is recreated.
     */
    private Uri cameraPhotoPath;

    /**
     * File Uri the recorder writes to; persisted like cameraPhotoPath and read by the audio result
     * callback.
     */
    private Uri soundPath;

    private ActivityResultLauncher <PickVisualMediaRequest> pickMultipleMediaLauncher;

    public FileListFragment() {
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters.
     *
     * @return A new instance of fragment FileListFragment.
     */
    public static FileListFragment newInstance(String taskGuid, int mode) {
        Bundle args = new Bundle();
        // The guid is optional; without it taskGuid stays null, requestFileList hides the list and
        // uploads are skipped.
        if (taskGuid != null) {
            args.putString(ARG_TASK, taskGuid);
        }
        args.putInt(ARG_MODE, mode);
        FileListFragment fragment = new FileListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static FileListFragment newInstance(String taskGuid) {
        return newInstance(taskGuid, MODE_REMOTE);
    }


    /**
     * Compresses the picked or captured image with BitmapUtils, using the user's compress
     * preference, and adds the result to the adapter as a local "image/" FileApi; a null result
     * adds nothing.
     */
    private void setIFileImage(Uri path) {
        File f = BitmapUtils.formatBitmap(
                UkApp.getApp(),
                path,
                AppPreferencesHelper.getImageCompressFlag(requireActivity())
        );

        if( f != null ){
            FileApi photo = new FileApi(f, "image/");
            addFile(photo);
        }

    }

    /**
     * Same compression as setIFileImage, but returns the compressed file's path so it can be
     * uploaded instead of shown.
     */
    private String compressAndSaveAsInnerFileAndGetNewUri( Uri path ){
        File f = BitmapUtils.formatBitmap(
                UkApp.getApp(),
                path,
                AppPreferencesHelper.getImageCompressFlag(requireActivity())
        );

        FileApi photo = new FileApi(f, "image/");
        return photo.getPath();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering the player with the fragment lifecycle lets it follow lifecycle events such
        // as stop and destroy.
        getLifecycle().addObserver(mediaPlayer);

        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_MODE)) {
                mode = getArguments().getInt(ARG_MODE);
            }
            // If the key was never put (null guid in newInstance), taskGuid keeps its null
            // default.
            if (getArguments().containsKey(ARG_TASK)) {
                taskGuid = getArguments().getString(ARG_TASK);
            }

        }

        // Restores the capture targets so a camera or recorder result delivered after recreation
        // still has its Uri.
        if (savedInstanceState != null) {
            soundPath = savedInstanceState.getParcelable(STATE_SOUND_PATH);
            cameraPhotoPath = savedInstanceState.getParcelable(STATE_CAMERA_PATH);
        }

        // Both view models are scoped to this fragment and built by the same factory over the
        // shared DataManager.
        taskFileListViewModel = new ViewModelProvider(this,
                new BaseViewModelFactory(DataManager.sharedInstance()))
                .get(TaskFileListViewModel.class);

        fileViewModel = new ViewModelProvider(this,
                new BaseViewModelFactory(DataManager.sharedInstance()))
                .get(FileViewModel.class);

        // Activity-result launchers must be registered before the fragment starts, hence
        // registration here rather than on FAB click.
        initPickerLauncher();
    }


    private void initPickerLauncher(){
        // PickMultipleVisualMedia(5) caps the selection at five items; a cancelled picker delivers
        // an empty list, which shows a toast.
        pickMultipleMediaLauncher = registerForActivityResult(
                new ActivityResultContracts.PickMultipleVisualMedia(5),
                uris -> {

                    if (!uris.isEmpty()) {
                        handleMultipleMediaResult(uris);
                    }else{
                        showToast( getString(R.string.photo_nothing_selected) );
                    }

                }
        );
    }


    private void handleMultipleMediaResult(List <Uri> uris ){
        // Remote mode compresses every Uri and uploads them in one batch; local mode adds each
        // compressed image to the list.
        if (mode == MODE_REMOTE) {
            requestPostTaskFiles( addFlagToUris( uris ) );
        }else{
            setLocalFiles (uris);
        }
    }


    /**
     * Pairs each compressed path with the "image/" mime, e.g. three picked Uris become three
     * ("image/", path) pairs for launchUploadFiles.
     */
    public List <Pair<String, String>> addFlagToUris ( List <Uri> uris ){
        return uris.stream()
                .map( this::compressAndSaveAsInnerFileAndGetNewUri )
                .map( stringUri -> new Pair <>( "image/", stringUri ) )
                .collect( Collectors.toList() );
    }

    private void setLocalFiles ( List <Uri> uris ){
        for (Uri uri : uris) {
            setIFileImage( uri );
        }
    }


    @Override
    protected void setAdapter() {
        fileAdapter = new FileRVAdapter(new FileRVAdapter.FileViewHolderListener() {
            @Override
            public void onFileClick(FileApi file) {
                // The mime is stored as a bare type prefix ("image/", "audio/") rather than a full
                // type, so it is compared exactly.
                if ("image/".equals(file.getMime())) {
                    if (getActivity() != null) {
                        String url;
                        // Local images open from their file path; remote ones use "<user
                        // url>/api/v1807/File/<guid>/download".
                        if (file.isLocale()) {
                            url = file.getPath();
                        } else {
                            url = String.format(
                                    "%s/%s/%s/%s/%s/%s",
                                    DataManager.sharedInstance().getUser().getUrl(),
                                    "api",
                                    "v1807",
                                    "File",
                                    file.getGuid(),
                                    "download"
                            );
                        }
                        // The viewer gets a one-element array and starts on that same URL.
                        DialogPhotoViewer.getInstance(new String[]{url}, url)
                                .show(getActivity().getSupportFragmentManager(), "photoViewer");
                    }

                } else if (file.getPdf()) {
                    // A PDF gets a choice: "show" downloads and opens it in an external viewer,
                    // while "sign" downloads it via downloadPdf and routes it to PdfViewerActivity
                    // through needSignature.
                    new AlertDialog.Builder(requireActivity())
                            .setMessage(R.string.text_title_file_action)
                            .setPositiveButton(R.string.button_title_show, (di, i) -> {
                                requestFile(file);
                            })
                            .setNeutralButton(R.string.button_title_sign, (di, i) -> {
                                needSignature = true;
                                fileViewModel.downloadPdf(file);
                            })
                            .create()
                            .show();
                } else {
                    requestFile(file);
                }
            }

            @Override
            public void onPlayClick(FileApi file, IInstallable holder) {
                // The holder is passed along so the player can switch that row's icon between
                // loading, playing and idle.
                mediaPlayer.listen(file, holder);
            }
        });
        binding.rvList.setAdapter(fileAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The observers are attached before super.onCreateView so they are in place when the base
        // class builds the view.
        configureFileListViewModel();
        configureFileViewModel();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void configureFileListViewModel() {

        // Progress and error observers come from the base class and are shared with FileViewModel.
        taskFileListViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);

        taskFileListViewModel.getErrMessageLiveData_2().observe(getViewLifecycleOwner(), observerErrMsg);

        var fileResultObserver = (Observer<Event<List<FileApi>>>) event -> {

            if (event != null) {

                // Content is taken through getContentIfNotHandled; a null result falls into the
                // "empty" branch.
                var result = event.getContentIfNotHandled();
                // A non-empty result replaces the adapter items only if canSetResultList allows
                // it. An empty or missing result hides the list only when nothing is shown yet, so
                // local additions stay visible.
                if( result != null && result.size() > 0 ) {

                    if( canSetResultList( fileAdapter.getItemCount() == 0 && result.isEmpty() ) ){
                        fileAdapter.setItems(result);
                    }

                }else{

                    if( fileAdapter.getItemCount() == 0 ){
                        hideAdapter();
                    }

                }

            }
            // The swipe spinner is stopped after every delivery, whether or not items changed.
            binding.swipe.setRefreshing(false);
        };

        taskFileListViewModel.getTaskFileListData().observe(getViewLifecycleOwner(), fileResultObserver);
    }

    private void configureFileViewModel() {

        fileViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);

        fileViewModel.getErrMessageLiveData_2().observe(getViewLifecycleOwner(), observerErrMsg);

        var openFileObserver = (Observer<Event<File>>) event -> {
            if (event != null) {

                var result = event.getContentIfNotHandled();
                if (result != null) {

                    Uri path;
                    // From API 24 the file is shared as a FileProvider content Uri, using the
                    // package name as the authority. Earlier versions, or a detached fragment,
                    // fall back to a file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity() != null) {
                        path = FileProvider.getUriForFile(getActivity(),
                                getActivity().getApplication().getPackageName(),
                                result);
                    } else {
                        path = Uri.fromFile(result);
                    }

                    Intent intent;

                    // The signing path passes the file and the task guid to PdfViewerActivity and
                    // clears the flag so the next download opens normally.
                    if (needSignature) {
                        intent = new Intent(requireActivity(), PdfViewerActivity.class);
                        intent.setData(path);
                        intent.putExtra(ARG_TASK, taskGuid);
                        needSignature = false;

                    } else {

                        // Other files go to any app that can view the mime remembered by
                        // FileViewModel, with read permission granted on the Uri.
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(path, fileViewModel.getCurrentFileMime());
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    try {
                        startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        // With no app able to handle the type, the user gets a "format not
                        // supported" toast instead of a crash.
                        showToast(getString(R.string.format_not_supported));
                    }

                }

                // Runs for every non-null event, even an already handled one, so the refresh
                // indicator never stays on.
                finishRefreshing();
            }

        };

        fileViewModel.getFileLiveData().observe(getViewLifecycleOwner(), openFileObserver);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners are attached here and removed in onStop; in local mode a pull only stops the
        // spinner because there is nothing to reload.
        binding.swipe.setOnRefreshListener(() -> {
            if (mode == MODE_REMOTE) {
                requestFileList();
            } else {
                binding.swipe.setRefreshing(false);
            }
        });

        binding.blockFab.fab.setOnClickListener(view -> onAddFabClick());

        // Every start reloads the remote list, or hides the list when there is no guid or the mode
        // is local.
        requestFileList();
    }

    private void onAddFabClick() {

        var fabMenu = new PopupMenu(binding.blockFab.fab.getContext(), binding.blockFab.fab);

        fabMenu.setOnMenuItemClickListener( menuItem -> {

            // Camera and sound first go through permission launchers; the media picker needs no
            // permission request here.
            if (menuItem.getItemId() == R.id.action_camera) {
                requestCameraPermission();
                return true;

            } else if (menuItem.getItemId() == R.id.action_media) {
                startMultipleMediaLauncher();
                return true;

            }  else if (menuItem.getItemId() == R.id.action_sound) {
                requestSoundRecordPermission();
                return true;

            }
            return false;

        });

        fabMenu.inflate(R.menu.menu_file_popup);
        fabMenu.setGravity(Gravity.START);
        fabMenu.show();

    }

    private void requestCameraPermission(){
        // On API 29 and above only CAMERA is requested; on 28 and below WRITE_EXTERNAL_STORAGE is
        // requested too.
        if (Build.VERSION.SDK_INT > 28){
            requestPermissionCamera.launch(new String[] {Manifest.permission.CAMERA});
        }
        else {
            requestPermissionCamera.launch(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    private void startMultipleMediaLauncher(){

        // Launch the photo picker and let the user choose only images.
        pickMultipleMediaLauncher.launch (
                new PickVisualMediaRequest.Builder()
                        .setMediaType( new ActivityResultContracts.PickVisualMedia.SingleMimeType( "image/*" ) )
                        .build()
        );

    }

    //запуск диалога записи аудио
    private void requestSoundRecordPermission() {
        // Both branches skip the request when PermissionsHelper already reports audio permission;
        // only the requested set differs, with storage added below API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (PermissionsHelper.hasAudioPermission()) {
                startSoundIntent();
            } else {

                requestPermissionSound.launch(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK});

            }
        } else {
            // Below API 33 the storage permission is requested as well
              if (PermissionsHelper.hasAudioPermission()) {
                startSoundIntent();
            } else {
            requestPermissionSound.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK});
        }
        }
    }

    /**
     * Registered as a field initializer, that is during construction, which satisfies the
     * register-before-start rule. The camera starts only if every requested permission was
     * granted; any denial silently does nothing.
     */
    private final ActivityResultLauncher <String[]>
            requestPermissionCamera = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                var isPermissionGranted = result.values()
                        .stream()
                        .allMatch(isGranted -> isGranted);
                if (isPermissionGranted) {
                    startCameraIntent();
                }
            });

    /**
     * Same all-granted rule as the camera launcher, but it starts the recorder.
     */
    private final ActivityResultLauncher <String[]>
            requestPermissionSound = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                var isPermissionGranted = result.values()
                        .stream()
                        .allMatch(isGranted -> isGranted);
                if (isPermissionGranted) {
                    startSoundIntent();
                }
            });


    /**
     * TakePicture writes into cameraPhotoPath and reports only success or failure. On success the
     * photo is compressed and uploaded, or added locally. On failure the MediaStore row made by
     * newPhotoUri is deleted so no empty entry remains.
     */
    private final ActivityResultLauncher <Uri>
            resultCameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(),
            isSuccess -> {
                if (isSuccess) {
                    if (cameraPhotoPath != null) {
                        if (mode == MODE_REMOTE) {
                            requestPostTaskFile("image/", compressAndSaveAsInnerFileAndGetNewUri( cameraPhotoPath ));
                        } else {
                            setIFileImage(cameraPhotoPath);
                        }
                    } else {
                        showToast(getString(R.string.failed_file_photo));
                    }
                } else {
                    if (cameraPhotoPath != null) {
                        UkApp.getApp().getContentResolver().delete(cameraPhotoPath, null, null);
                    }
                    cameraPhotoPath = null;
                }
            });


    /**
     * On RESULT_OK the recorder has written the file at soundPath; it is uploaded as "audio/" or
     * added as a local item, and any other result drops the path.
     */
    private final ActivityResultLauncher <Intent>
            resultAudioLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (mode == MODE_REMOTE) {
                        requestPostTaskFile("audio/", soundPath.getPath());
                    } else {
                        addFile(new FileApi(new File(soundPath.getPath()), "audio/"));
                    }
                } else {
                    soundPath = null;
                }
            });

    private void startCameraIntent() {
        try {
            // The Uri is stored before launching because the TakePicture callback only receives a
            // success flag.
            cameraPhotoPath = newPhotoUri();
            if (cameraPhotoPath != null) {
                resultCameraLauncher.launch(cameraPhotoPath);
            } else {
                // A null Uri means the MediaStore insert failed, so no capture is started.
                showToast( getString(R.string.failed_file_photo) );
            }

        } catch (ActivityNotFoundException e) {
            showToast( getString(R.string.no_corresponding_application));
        }
    }

    private void startSoundIntent() {
        if (getActivity() == null) {
            return;
        }
        // The output path is fixed before launching and given to the recorder as "filePath"; the
        // result callback reads the same field.
        soundPath = newSoundUri();
        int color = ContextCompat.getColor(binding.rvList.getContext(), R.color.colorPrimary);
        Intent intent = new Intent(getActivity(), MyAudioRecorderActivity.class);
        intent.putExtra("filePath", soundPath.getPath());
        intent.putExtra("color", color);
        // These extras configure MyAudioRecorderActivity: theme color, source, start recording
        // immediately, and keep the screen on.
        intent.putExtra("source", 1);
        intent.putExtra("autoStart", true);
        intent.putExtra("keepDisplayOn", true);
        resultAudioLauncher.launch(intent);
    }

    private Uri newPhotoUri() {

        // The name comes from the negated hash of the current time.
        int random = new Date().hashCode() * -1;

        var values = new ContentValues();

        values.put(MediaStore.Images.Media.TITLE, random);

        // Inserts an empty image row into shared MediaStore and returns its content Uri, or null
        // if the insert fails.
        return UkApp.getApp().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    private Uri newSoundUri() {

        int random = new Date().hashCode() * -1;

        String path = String.format("uk_%s.wav", random);

        // Recordings go into the app-specific external files directory as uk_<number>.wav.
        var file = new File(UkApp.getApp().getExternalFilesDir(null), path);

        return Uri.fromFile(file);
    }

    private void requestPostTaskFile(String mime, String path) {
        // Both a task guid and a path are required; a null path, such as a failed compression,
        // uploads nothing.
        if (taskGuid != null && path != null) {

                // The progress layout lives on RootActivity, and the upload result is observed
                // there too rather than in this fragment.
                RootActivity.sharedInstance().setLoadingFilesProgressBarLayoutVisible(true);

                List <Pair<String, String>> pathList = new ArrayList<>(1);
                pathList.add(new Pair<>(mime, path));
                RootActivity.sharedInstance().observe(DataManager.sharedInstance().launchUploadFiles(taskGuid, pathList));

        }
    }

    private void requestPostTaskFiles( List<Pair<String, String>> pathList) {
        // A null or empty list uploads nothing, so no progress bar is shown for an empty
        // selection.
        if (taskGuid != null && pathList != null && !pathList.isEmpty()) {

            RootActivity.sharedInstance().setLoadingFilesProgressBarLayoutVisible(true);

            RootActivity.sharedInstance().observe(DataManager.sharedInstance().launchUploadFiles(taskGuid, pathList));

        }
    }

    private void requestFileList() {
        // Only remote mode with a guid loads; every other case hides the list.
        if (mode == MODE_REMOTE && taskGuid != null) {
            taskFileListViewModel.getTaskFileList(taskGuid);

        } else {
            hideAdapter();

        }
    }

    private void requestFile(FileApi file) {
        // Resets the signing flag so this download opens in an external viewer, not
        // PdfViewerActivity.
        needSignature = false;
        var requestData
                = new FileRequest(file.getGuid(), file.getName(), file.getMime());

        fileViewModel.downloadFile(requestData);
    }

    private void addFile(FileApi file) {
        // Re-shows a list hidden by an empty load before inserting the new item at the top.
        if (isHideAdapter()) {
            showAdapter();
        }
        fileAdapter.insertItem(file);
    }

    public List<FileApi> getListLocalFile() {
        // While the list is hidden there are no local items to report; otherwise only items
        // flagged as local are returned.
        if (isHideAdapter()) {
            return new ArrayList<>(0);
        }
        return fileAdapter.getItems().stream()
                .filter(FileApi::isLocale)
                .collect(Collectors.toList());
    }

    /**
     * Saves the pending capture Uris, which onCreate restores.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_SOUND_PATH, soundPath);
        outState.putParcelable(STATE_CAMERA_PATH, cameraPhotoPath);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the listeners set in onStart so they are not attached twice and hold no
        // references while stopped.
        binding.swipe.setOnRefreshListener(null);
        binding.blockFab.fab.setOnClickListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view binding once the view is destroyed.
        binding = null;
    }


}
