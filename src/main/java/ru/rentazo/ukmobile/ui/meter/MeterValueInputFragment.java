/*
 * Screen for entering meter readings: it builds one numeric input row per tariff zone and lets the
 * user attach photos from the camera or the gallery. It then posts the values and the photos
 * through a CommonMeterValueViewModel shared at activity scope. The check menu item asks for
 * confirmation and posts the readings. When the view model reports the posted value, photos are
 * sent one at a time from the head of photoPaths, and each success removes that photo and sends
 * the next. After the last photo the fragment removes itself; with no photos, a dialog confirms
 * sending and goes back.
 */
package ru.rentazo.ukmobile.ui.meter;

import android.Manifest;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.meter.MeterValueApi;
import ru.rentazo.ukmobile.databinding.FragmentMeterValueInputBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.PicassoManager;
import ru.rentazo.ukmobile.model.request.PostFileRequest;
import ru.rentazo.ukmobile.model.request.PostMeterValuesRequest;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.meter.paging.CommonMeterValueViewModel;
import ru.rentazo.ukmobile.utils.AppPreferencesHelper;
import ru.rentazo.ukmobile.utils.BitmapUtils;

/**
 * Интерфейс ввода показаний.
 */
public class MeterValueInputFragment extends LockableFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate; the zone count is stored as
     * an int.
     */
    static final public String ARG_METER_GUID = "ARG_METER_GUID";
    static final public String ARG_METER_NUMBER = "ARG_METER_NUMBER";
    static final public String ARG_METER_ZONES = "ARG_METER_ZONES";

    private FragmentMeterValueInputBinding binding;

    private CommonMeterValueViewModel commonMeterValueViewModel;
    /**
     * Queue of photos still to send, in the order they were added; the upload chain always sends
     * index 0 and removes it after a successful upload.
     */
    private final ArrayList<Uri> photoPaths = new ArrayList<>();

    /**
     * Filled from the arguments in onCreate; meterZones sets how many input rows buildValueInputs
     * creates.
     */
    String meterGuid;
    String meterNumber;
    Integer meterZones;

    /**
     * Создание фрагмента с параметрами.
     * @param meterGuid иден. ПУ.
     * @param meterNumber заводской номер.
     * @param meterZones колво зон.
     * @return экземпл. фрагмента.
     */
    public static MeterValueInputFragment newInstance(String meterGuid, String meterNumber, Integer meterZones){
        // Returns null when meterGuid is null, so a caller must check the result before using it.
        MeterValueInputFragment meterValueInputFragment = null;
        if(meterGuid != null){
            Bundle args = new Bundle();
            args.putString(ARG_METER_GUID, meterGuid);
            args.putString(ARG_METER_NUMBER, meterNumber);
            args.putInt(ARG_METER_ZONES, meterZones);
            meterValueInputFragment = new MeterValueInputFragment();
            meterValueInputFragment.setArguments(args);
        }
        return meterValueInputFragment;
    }

    /**
     * Подготовка аргументов.
     *
     * @param savedInstanceState сохраненное состояние.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera output Uri, so a TakePicture result that arrives after the
            // fragment is recreated still finds its MediaStore entry.
            cameraPhotoPath = savedInstanceState.getParcelable("cameraPhotoPath");
        }
        if (getArguments() != null) {
            if(getArguments().containsKey(ARG_METER_GUID)) {
                meterGuid = getArguments().getString(ARG_METER_GUID);
            }
            if(getArguments().containsKey(ARG_METER_NUMBER)) {
                meterNumber = getArguments().getString(ARG_METER_NUMBER);
            }
            if(getArguments().containsKey(ARG_METER_ZONES)) {
                meterZones = getArguments().getInt(ARG_METER_ZONES);
            }
        }
        // Activity scope shares the view model, and its posted-value and image events, with other
        // fragments of the same activity.
        commonMeterValueViewModel = (new ViewModelProvider(requireActivity(),
                new BaseViewModelFactory(DataManager.sharedInstance()))).get(CommonMeterValueViewModel.class);
        // Fragment result launchers must be registered before the fragment moves past the created
        // state, which is why this runs in onCreate.
        initPickerLauncher();
    }

    /**
     * Функция создания интерфейса фрагмента.
     *
     * @param inflater           an inflater to inflate a view hierarchy.
     * @param container          the Activity's root view container.
     * @param savedInstanceState saved instance state of the Activity.
     * @return root view of the UI interface.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMeterValueInputBinding.inflate(inflater, container, false);
        binding.toolbar.setTitle(R.string.entering_readings);
        binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
        binding.toolbar.setNavigationOnClickListener(v -> RootActivity.sharedInstance().onBackPressed());
        binding.toolbar.inflateMenu(R.menu.menu_check);
        binding.toolbar.setOnMenuItemClickListener(item -> {
            // Only the check item is handled here; confirming with yes validates the inputs and
            // posts them in requestPostMeterValues.
            if (item.getItemId() == R.id.action_check) {
                (new AlertDialog.Builder(getActivity()))
                        .setTitle(R.string.quest_send_readings)
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, (dialog, which) -> requestPostMeterValues())
                        .create()
                        .show();
                return true;
            } else {
                return false;
            }
        });
        // The keyboard is hidden first. The negative button then starts the camera flow, beginning
        // with the permission request, and the neutral button opens the system photo picker.
        binding.buttonPhoto.setOnClickListener((v) -> {
            UkApp.hideKeyboard(getActivity());
            if (getActivity() != null) {
                (new AlertDialog.Builder(getActivity()))
                        .setMessage(R.string.select_image_source)
                        .setNegativeButton(R.string.camera, (dialog, which) -> {
                            requestCameraPermission();
                        })
                        .setNeutralButton(R.string.gallery, (dialog, which) -> {
                            startPickerMedia();
                        })
                        .create()
                        .show();
            }
        });
        // Input rows have to exist before values can be read from valueEdits, and the photo strip
        // stays hidden until addPhotoPath adds a photo.
        buildValueInputs(meterZones);
        binding.layoutPhotoRoot.setVisibility(View.GONE);
        configureViewModel();
        // The guid is set only when the shared view model has none yet, so a value the
        // activity-scoped model already holds is kept.
        if(commonMeterValueViewModel.getMeterGuid() == null){
            commonMeterValueViewModel.setMeterGuid(meterGuid);
        }
        return binding.getRoot();
    }

    /**
     * Создание галлереи для выбора существующих изображений.
     */
    private void initPickerLauncher(){
        // A picked image goes through BitmapUtils.formatBitmap with the user's compression
        // setting, and the Uri of the resulting file is queued. A null uri means nothing was
        // chosen, which shows a toast.
        pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null){
                addPhotoPath(Uri.fromFile(BitmapUtils.formatBitmap(UkApp.getApp(), uri,
                        AppPreferencesHelper.getImageCompressFlag(requireActivity()))));
            } else {
                showToast(getString(R.string.photo_nothing_selected));
            }
        });
    }

    private ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher;

    /**
     * Установка обработчиков событий для модели данных.
     */
    private void configureViewModel() {
        commonMeterValueViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);
        // Uses getContent rather than getContentIfNotHandled, so a posted value still held by the
        // view model is acted on again each time this observer receives it. onDestroyView calls
        // clearPostedMeterValues before the view goes away.
        Observer<Event<MeterValueApi>> observerMeterValue = event -> {
            MeterValueApi value;
            if(event != null) {
                if((value = event.getContent()) != null) {
                    // With photos queued, the first one is sent and the layout stays locked until
                    // the upload chain finishes in observerImageSent.
                    if(!photoPaths.isEmpty()) {
                        requestPostMeterPhoto(photoPaths.get(0));
                        localLockLayout(true);
                    } else {
                        localLockLayout(false);
                        if (getActivity() != null) {
                            (new AlertDialog.Builder(getActivity()))
                                    .setTitle(R.string.readings_sent)
                                    .setPositiveButton(R.string.action_ok, (dialog, which) -> {
                                        dialog.dismiss();
                                        RootActivity.sharedInstance().onBackPressed();
                                    })
                                    .create()
                                    .show();
                        }
                    }
                }
            }
        };
        commonMeterValueViewModel.getPostedMeterValuesLiveData().observe(getViewLifecycleOwner(), observerMeterValue);
        // Each successful upload drops the head of photoPaths and sends the new head; a false
        // status leaves the queue and the lock unchanged. Example: with two photos, the first is
        // sent and removed on success, then the second is sent and removed, the list is empty, and
        // the toast, unlock and removal follow.
        Observer<Event<Boolean>> observerImageSent = event -> {
            if(event != null) {
                Boolean status = event.getContentIfNotHandled();
                if(status != null) {
                    if(status) {
                        if(photoPaths.size() != 0) {
                            photoPaths.remove(0);
                        }
                        if (!photoPaths.isEmpty()) {
                            requestPostMeterPhoto(photoPaths.get(0));
                            localLockLayout(true);
                        } else {
                            showToast(getString(R.string.readings_sent));
                            localLockLayout(false);
                            // Removes this fragment through the activity's fragment manager,
                            // ending the screen after the last upload.
                            requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                        }
                    }
                }
            }
        };
        commonMeterValueViewModel.getImagePostedEventLiveData().observe(getViewLifecycleOwner(), observerImageSent);
    }

    /**
     * Shows or hides the lock overlay that covers the layout while uploads are running.
     */
    private void localLockLayout(boolean lock){
        if(lock) {
            binding.lockLo.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.lockLo.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Камера
     */
    private Uri cameraPhotoPath;

    /**
     * Registered as a field initializer so it exists before the fragment is created. The camera
     * starts only when every requested permission is granted; any denial shows a toast instead.
     */
    private final ActivityResultLauncher<String[]> requestPermissionCamera = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                if (result.values().stream().allMatch(b -> b)) {
                    startCameraActivityResultLauncher();
                } else {
                    Toast.makeText(getActivity(), R.string.no_access_camera, Toast.LENGTH_SHORT).show();
                }
            });

    /**
     * Above Android 9 (API 28) only CAMERA is requested; on API 28 and below,
     * WRITE_EXTERNAL_STORAGE is requested as well.
     */
    private void requestCameraPermission() {
        //noinspection deprecation
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            requestPermissionCamera.launch(new String[]{
                    Manifest.permission.CAMERA
            });
        } else {
            requestPermissionCamera.launch(new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            });
        }
    }

    /**
     * Создание контейнера для записи фото с камеры.
     * @return - контейнер для фото.
     */
    private Uri newPhotoUri() {
        // The title is built from the negated hash code of the current Date. Only the TITLE column
        // is set before an empty image entry is inserted into MediaStore, and its Uri becomes the
        // camera's output target.
        String imgFileName = "uk_" + (new Date().hashCode() * -1) + ".jpg";
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, imgFileName);
        return UkApp.getApp().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    /**
     * On success, the captured image is formatted with the compression setting and the file Uri is
     * queued. On cancel or failure, the empty MediaStore entry made by newPhotoUri is deleted and
     * the path is cleared.
     */
    private final ActivityResultLauncher<Uri> cameraActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.TakePicture(),
                    success -> {
                        if(success) {
                            addPhotoPath(Uri.fromFile(BitmapUtils.formatBitmap(UkApp.getApp(), cameraPhotoPath,
                                    AppPreferencesHelper.getImageCompressFlag(requireActivity()))));
                        } else {
                            if (cameraPhotoPath != null) {
                                UkApp.getApp().getContentResolver().delete(cameraPhotoPath, null, null);
                            }
                            cameraPhotoPath = null;
                        }
                    });

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore it if the activity is recreated while the camera is
        // open.
        outState.putParcelable("cameraPhotoPath", cameraPhotoPath);
    }

    /**
     * Запуск компонента получения фото с камеры.
     */
    private void startCameraActivityResultLauncher() {
        // ContentResolver.insert returns null when the entry can't be created; in that case the
        // camera is not launched and nothing else happens.
        cameraPhotoPath = newPhotoUri();
        if (cameraPhotoPath != null) {
            cameraActivityResultLauncher.launch(cameraPhotoPath);
        }
    }

    /**
     * Запуск компонента получения фото из галлереи.
     */
    private void startPickerMedia() {
        // Restricts the system picker to images only, one item per launch.
        pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(new ActivityResultContracts.PickVisualMedia.SingleMimeType("image/*"))
                .build());
    }

    /**
     * Для каждой тарифной зоны создает строки ввода..
     *
     * @param zones колво тариф. зон.
     */
    private void buildValueInputs(Integer zones) {
        // Rows alternate backgrounds by index: zone 0 is dark, 1 is light, 2 is dark. Each
        // EditText is appended to valueEdits in zone order, which becomes the order of the values
        // sent.
        for (int i = 0; i < zones; i++) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.row_meter_value_input,
                    binding.layoutValue, false);
            EditText valueEdit = row.findViewById(R.id.valueEdit);
            TextView zoneText = row.findViewById(R.id.zoneText);
            ViewGroup rootLo = row.findViewById(R.id.rootLo);
            rootLo.setBackgroundResource(i % 2 == 0 ? R.color.colorRowDark : R.color.colorRowLight);
            zoneText.setText(R.string.enter_readings);
            valueEdits.add(valueEdit);
            binding.layoutValue.addView(row);
        }
    }

    /**
     * One input per zone, in zone order; these belong to the current view and are cleared in
     * onDestroyView.
     */
    private final ArrayList<EditText> valueEdits = new ArrayList<>();

    /**
     * Запрос отправки показаний.
     */
    private void requestPostMeterValues() {
        // Any blank or non-numeric field stops the whole send with the same toast, and nothing is
        // posted. Example: "12.5" parses with Float.valueOf, while "12,5" throws
        // NumberFormatException.
        final ArrayList<Float> values = new ArrayList<>();
        for (EditText valueEdit : valueEdits) {
            if(StringUtils.isBlank(valueEdit.getText().toString())){
                showToast(getString(R.string.Fill_all_fields));
                return;
            } else {
                try {
                    values.add(Float.valueOf(valueEdit.getText().toString()));
                } catch (NumberFormatException e) {
                    showToast(getString(R.string.Fill_all_fields));
                    return;
                }
            }
        }
        UkApp.hideKeyboard(getContext());
        // Posting only starts the request; the result comes back through the posted-value observer
        // set up in configureViewModel.
        commonMeterValueViewModel.postMeterValues(new PostMeterValuesRequest(meterGuid, values));
    }

    /**
     * Запрос для отправки фотографии.
     * @param uri - контейнер фото.
     */
    private void requestPostMeterPhoto(Uri uri){
        if(uri != null){
            // Each photo is posted with the "commonMeter" type and this meter's guid; a null uri
            // sends nothing.
            commonMeterValueViewModel.postMeterImage(new PostFileRequest("commonMeter",
                    meterGuid, uri));
        }
    }

    /**
     * Добавление фотки: с камеры или галлереи.
     *
     * @param path - контейнер с фото
     */
    private void addPhotoPath(Uri path) {
        // Called with null just to redraw the strip after a removal. The strip is rebuilt from
        // scratch each time: the photo area shows only when the list is not empty, the add button
        // hides from three photos on, and the weight sum equals the photo count.
        if (path != null) {
            photoPaths.add(path);
        }
        binding.layoutPhotoRoot.setVisibility( photoPaths.isEmpty() ? View.GONE : View.VISIBLE );
        binding.buttonPhoto.setVisibility( photoPaths.size() < 3 ? View.VISIBLE : View.GONE );
        binding.layoutPhoto.removeAllViewsInLayout();
        binding.layoutPhoto.setWeightSum(photoPaths.size());
        if(getActivity() == null) {
            return;
        }
        for (Uri photo : photoPaths) {
            final DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Thumbnail side is 116 scaled by the display's scaledDensity; for example, 116 × 2.0
            // gives 232 px for both width and height.
            final LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(Math.round(116 * metrics.scaledDensity),
                    Math.round(116 * metrics.scaledDensity), 1f);
            lp.setMargins(4,0,0,0);
            final ImageView img = new ImageView(getContext());
            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setOnClickListener((view) -> {
                (new AlertDialog.Builder(getActivity()))
                        .setTitle(R.string.quest_delete_photo)
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            // Removes the photo by Uri, then redraws with null, which brings back
                            // the add button once the count drops below three.
                            photoPaths.remove(photo);
                            addPhotoPath(null);
                        })
                        .create()
                        .show();
            });
            binding.layoutPhoto.addView(img);
            // Picasso loads each photo resized to the thumbnail size; on success the strip scrolls
            // to its right end, where the newest photo sits.
            PicassoManager.sharedInstance().getPicasso()
                    .load(photo) // data path
                    .resize(lp.width, lp.height)
                    .centerCrop()
                    .into(img, new Callback() {
                        @Override
                        public void onSuccess() {
                            // binding is null if the view was destroyed before the load finished,
                            // so the scroll is skipped then.
                            if (binding != null) {
                                binding.scrollPhoto.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                            }
                        }
                        @Override
                        public void onError() {
                        }
                    });
        }
    }

    /**
     * Уничтожение интерфейса.
     */
    @Override
    public void onDestroyView() {
        // Listeners are detached and binding is nulled before super. valueEdits is cleared because
        // its EditTexts belong to the destroyed view, and buildValueInputs appends fresh ones for
        // the next view.
        binding.toolbar.setNavigationOnClickListener(null);
        binding.toolbar.setOnMenuItemClickListener(null);
        binding.buttonPhoto.setOnClickListener(null);
        binding = null;
        valueEdits.clear();
        commonMeterValueViewModel.clearPostedMeterValues();
        super.onDestroyView();
    }
}
