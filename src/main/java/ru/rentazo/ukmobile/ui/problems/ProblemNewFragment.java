/*
 * Builds a screen for writing a problem report with a description, a street and building chosen
 * through dropdown dialogs, and photos from the camera or the gallery. Street and building picks
 * come back as fragment results, and a building pick asks ProblemsViewModel for full building
 * info, whose LiveData then fills the fields. Confirming posts the problem; when the
 * posted-problem event arrives, the queued photos are uploaded one at a time under the returned
 * problem's guid. Each image-posted event sends the next photo, and the fragment removes itself
 * once the queue is empty. In edit mode the view model's current problem pre-fills the
 * description, address and filters.
 */
package ru.rentazo.ukmobile.ui.problems;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.api.FilterApi;
import ru.rentazo.ukmobile.api.ProblemApi;
import ru.rentazo.ukmobile.databinding.FragmentProblemNewBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.PicassoManager;
import ru.rentazo.ukmobile.model.request.BuildingListFilters;
import ru.rentazo.ukmobile.model.request.PostFileRequest;
import ru.rentazo.ukmobile.model.request.PostProblemRequest;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.problems.viewmodel.ProblemsViewModel;
import ru.rentazo.ukmobile.utils.AppPreferencesHelper;
import ru.rentazo.ukmobile.utils.BitmapUtils;

/**
 * Страница создания и изменения особой заявки
 */
public class ProblemNewFragment extends LockableFragment {
    private FragmentProblemNewBinding binding;
    private ProblemsViewModel problemsViewModel;
    private ProblemApi problem;
    private BuildingApi building;
    /**
     * Queue of local photo file URIs to upload; the head is the photo currently being sent, and
     * the photo button is hidden once three are held.
     */
    private final ArrayList<Uri> photoPaths = new ArrayList<>();
    /**
     * Building title from the last building pick, shown in the number field after the full
     * building info arrives.
     */
    private String tempBuildingNumberWithLiter;
    /**
     * Selected street id; it is also the precondition for opening the building picker.
     */
    private Long streetFilter = null;
    private Long idFilter = null;

    /**
     * MediaStore URI the camera writes into, kept across recreation through the saved state.
     */
    private Uri cameraPhotoPath;

    private ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher;

    /**
     * Registered as a field initializer because launchers must be registered before the fragment
     * is created; the camera starts only if every requested permission was granted, otherwise a
     * toast is shown.
     */
    final private ActivityResultLauncher<String[]> requestPermissionCamera = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            isGranted -> {
                if (isGranted.values().stream().allMatch(v -> v))
                    startCameraActivityResultLauncher();
                else
                    Toast.makeText(getActivity(), R.string.no_access_camera, Toast.LENGTH_SHORT).show();
            });

    /**
     * On success the captured image is re-encoded by BitmapUtils.formatBitmap with the compress
     * preference, and the resulting file URI is queued; on cancel or failure the empty MediaStore
     * entry made by newPhotoUri is deleted and the path forgotten.
     */
    final private ActivityResultLauncher<Uri> cameraActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.TakePicture(), (result) -> {
                if (result) {
                    addPhotoPath(Uri.fromFile(BitmapUtils.formatBitmap(UkApp.getApp(), cameraPhotoPath, AppPreferencesHelper.getImageCompressFlag(requireActivity()))));
                } else {
                    if (cameraPhotoPath != null) {
                        UkApp.getApp().getContentResolver().delete(cameraPhotoPath, null, null);
                    }
                    cameraPhotoPath = null;
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the camera target so a result delivered after recreation (for example while the
        // camera app was open) still finds its image.
        if (savedInstanceState != null) {
            cameraPhotoPath = savedInstanceState.getParcelable("camera_photo_path");
        }

        // подписка на фильтр улиц
        getParentFragmentManager().setFragmentResultListener("request code streets", this, (requestKey, result) -> {
            FilterApi street = (FilterApi) result.getSerializable("EXTRA_FILTER");
            streetFilter = street.getValue();
            binding.editTextStreet.setText(street.getText());

            idFilter = null;
            binding.editTextBuildingNumber.setText(null);
            building = null;
        });

        // подписка на фильтр зданий
        getParentFragmentManager().setFragmentResultListener("request code buildings", this, (requestKey, result) -> {
            FilterApi adr = (FilterApi) result.getSerializable("EXTRA_FILTER");
            idFilter = adr.getValue();

            if (result.containsKey("ADDRESS_BUILDING_TITLE")) {
                // для обновления номера адреса после запроса с бэка по адресу
                tempBuildingNumberWithLiter = result.getString("ADDRESS_BUILDING_TITLE");
            } else {
                tempBuildingNumberWithLiter = null;
            }

            requestFullBuildingInfo(streetFilter, idFilter);
        });

        // Scoped to the activity, so edit mode and the current problem come from state shared with
        // other fragments that obtain it the same way.
        problemsViewModel = new ViewModelProvider(requireActivity(),
                                new BaseViewModelFactory(DataManager.sharedInstance())).get(ProblemsViewModel.class);

        initPickerLauncher();
    }


    private void initPickerLauncher(){
        pickMediaLauncher = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                uri -> {
                    if (uri != null) {
                        addPhotoPath(Uri.fromFile(BitmapUtils.formatBitmap(UkApp.getApp(), uri, AppPreferencesHelper.getImageCompressFlag(requireActivity()))));
                    } else {
                        showToast(this.getString(R.string.photo_nothing_selected));
                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProblemNewBinding.inflate(inflater, container, false);

        binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
        binding.toolbar.setNavigationOnClickListener(view -> {
            RootActivity.sharedInstance().onBackPressed();
        });

        binding.toolbar.inflateMenu(R.menu.menu_check);
        binding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_check) {
                UkApp.hideKeyboard(getContext());

                if (getActivity() != null) {
                    // On "yes", the current problem (set only in edit mode), the description text
                    // and the chosen building are sent.
                    new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.quest_send_appeal)
                                .setNegativeButton(R.string.no, null)
                                .setPositiveButton(R.string.yes, (dialog, id) -> {
                                // посылка особой заявки
                                requestPostProblem(problem,
                                                   binding.editTextDescription.getText().toString(),
                                                   building);
                            }).create().show();
                }
                return true;
            }

            return false;
        });

        // In edit mode setProblem later replaces this title with one that includes the problem
        // number.
        if (problemsViewModel.isEditMode()) {
            binding.toolbar.setTitle(R.string.change_internal_appeal);
        } else {
            binding.toolbar.setTitle(R.string.add_appeal);
        }


        binding.buttonPhoto.setOnClickListener(view -> {
            UkApp.hideKeyboard(getActivity());
            if (getActivity() != null) {
                // The negative button starts the camera path through the permission request, and
                // the neutral button opens the gallery picker.
                new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.select_image_source)
                    .setNegativeButton(R.string.camera, (dialog, which) -> {
                        requestCameraPermission();
                    })
                    .setNeutralButton(R.string.gallery, (dialog, which) -> {
                        startPickerMedia();
                    }).create().show();
                }
        });

        binding.editTextStreet.setOnClickListener(view -> {
            DropdownDialogFragment.newInstance("request code streets").show(getParentFragmentManager(), null);
        });

        // The building dropdown is filtered by street id, so without a street only a hint is
        // shown.
        binding.editTextBuildingNumber.setOnClickListener(view -> {
            Long streetId = streetFilter;
            if (streetId != null) {
                DropdownDialogFragment.newInstance(streetId, "request code buildings").show(getParentFragmentManager(), null);
            } else {
                showToast(getString(R.string.choose_street));
            }
        });

        configureProblemViewModel();

        return binding.getRoot();
    }

    private void configureProblemViewModel() {
        // Observers are bound to the view lifecycle, so they end with the view and are added again
        // on each onCreateView.
        problemsViewModel.getErrMessageLiveData().observe(this.getViewLifecycleOwner(), observerErrMsg);

        // Uses getContent rather than getContentIfNotHandled, so each recreated view is refilled
        // from the same event; the street and building ids are copied so the building picker works
        // without a new pick.
        Observer<Event<ProblemApi>> opObserver = event -> {
            if (event != null && problemsViewModel.isEditMode()) {
                ProblemApi problem1 = event.getContent();

                if (problem1 != null) {
                    setProblem(problem1);
                    setBuilding(problem1.getBuilding());

                    if (problem1.getBuilding() != null && problem1.getBuilding().getStreet() != null) {
                        streetFilter = problem1.getBuilding().getStreet().getId();
                    }
                    if (problem1.getBuilding() != null) {
                        idFilter = problem1.getBuilding().getId();
                    }
                }
            }
        };
        problemsViewModel.getProblemLiveData().observe(this.getViewLifecycleOwner(), opObserver);

        // Handled once, so a recreated view does not reapply an old building lookup.
        Observer<Event<BuildingApi>> adrObserver = event -> {
            if (event != null) {
                BuildingApi adr = event.getContentIfNotHandled();
                if (adr != null) {
                    setBuilding(adr);
                    if (tempBuildingNumberWithLiter != null) {
                        binding.editTextBuildingNumber.setText(tempBuildingNumberWithLiter);
                    }
                }
            }
        };
        problemsViewModel.getBuildingLiveData().observe(this.getViewLifecycleOwner(), adrObserver);

        // If no photos are queued the post is complete; otherwise the returned problem is stored,
        // because its guid is used for every later upload in the image observer.
        Observer<Event<ProblemApi>> postObserver = event -> {
            if (event != null) {
                ProblemApi op = event.getContentIfNotHandled();
                if (op != null) {
                    if (photoPaths.isEmpty()) {
                        localLockLayout(false);
                        showToast(getString(R.string.internal_appeal_sent));
                        requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                    } else {
                        setProblem(op);

                        // посылаем фото
                        // при возможности возврата на эту страницу почистить массив путей к фото!
                        requestPostProblemImage(op.getGuid(), photoPaths.get(0));

                        localLockLayout(true);
                    }
                }
            }
        };
        problemsViewModel.getPostedProblemLiveData().observe(this.getViewLifecycleOwner(), postObserver);

        // Only a true result advances the queue: the uploaded head is dropped and the next photo
        // is sent. For example, with three photos, three true events each remove one, and the
        // third empties the queue and closes the screen.
        Observer<Event<Boolean>> imageObserver = event -> {
            if (event != null) {
                Boolean isImagePosted = event.getContentIfNotHandled();
                if (isImagePosted != null && isImagePosted) {
                    if (photoPaths.size() != 0) {
                        photoPaths.remove(0);
                    }

                    if (photoPaths.isEmpty()) {
                        localLockLayout(false);
                        showToast(getString(R.string.internal_appeal_sent));
                        requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                    } else {
                        // посылаем фото
                        requestPostProblemImage(problem.getGuid(), photoPaths.get(0));
                        // лочим лэйаут
                        localLockLayout(true);
                    }
                }
            }
        };
        problemsViewModel.getProblemImagePostedEventLiveData().observe(this.getViewLifecycleOwner(), imageObserver);
    }

    /**
     * Shows or hides the lock overlay included in the layout while requests are running.
     */
    private void localLockLayout(boolean needLock) {
        if (needLock) {
            binding.lockLo.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.lockLo.getRoot().setVisibility(View.GONE);
        }
    }


    /**
     * Both ids go into one filter; the street id comes from the field, which the building pick
     * never changes.
     */
    private void requestFullBuildingInfo(Long streetFilter, Long buildingFilter) {
        BuildingListFilters filters = new BuildingListFilters(streetFilter, buildingFilter);

        problemsViewModel.getFullBuildingInfo(filters);
    }

    /**
     * Blank or whitespace-only text stops here before the lock is shown; for a new report the
     * parent guid is null, and the building id is null if no building was loaded.
     */
    private void requestPostProblem(ProblemApi parentProblem, String description, BuildingApi building) {
        if (StringUtils.isBlank(description)) {
            showToast(getString(R.string.enter_description));
            return;
        }

        localLockLayout(true);

        PostProblemRequest request = new PostProblemRequest(
                parentProblem != null ? parentProblem.getGuid() : null,
                description,
                building != null ? building.getId() : null);

        problemsViewModel.postProblem(request);
    }

    private void requestPostProblemImage(String problemGuid, Uri fileUri) {
        // The literal "problem" is passed together with the problem guid and the local file URI.
        PostFileRequest request = new PostFileRequest("problem", problemGuid, fileUri);
        problemsViewModel.postProblemImage(request);
    }

    /**
     * Besides filling the form, this sets the field the image observer reads the guid from; a
     * number of 15 gives the edit title followed by "№15", and a null number leaves only "№".
     */
    public void setProblem(ProblemApi problem) {
        this.problem = problem;

        binding.editTextDescription.setText(problem.getDescription());

        binding.toolbar.setTitle(String.format("%s №%s", getString(R.string.change_internal_appeal), problem.getNumber() != null ? problem.getNumber() : ""));
    }

    private void requestCameraPermission() {
        // Up to API 28, inserting into shared image storage also needs WRITE_EXTERNAL_STORAGE, so
        // both permissions are requested there.
        if (android.os.Build.VERSION.SDK_INT > 28) {
            requestPermissionCamera.launch(new String[]{android.Manifest.permission.CAMERA});
        } else {
            requestPermissionCamera.launch(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * Creates an empty MediaStore image entry titled from the current time's hash and returns its
     * content URI, or null if the insert fails.
     */
    private Uri newPhotoUri() {
        String photoName = "uk_" + (new Date().hashCode() * (-1)) + ".jpg";

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, photoName);

        return UkApp.getApp().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void startCameraActivityResultLauncher() {
        cameraPhotoPath = newPhotoUri();
        // If no entry could be created the camera is simply not started.
        if (cameraPhotoPath != null) {
            cameraActivityResultLauncher.launch(cameraPhotoPath);
        }
    }

    private void startPickerMedia() {
        pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(new ActivityResultContracts.PickVisualMedia.SingleMimeType("image/*"))
                .build());
    }

    /**
     * Rebuilds the whole preview strip from the queue on every call; a null argument only
     * refreshes it, which is how a deletion redraws.
     */
    private void addPhotoPath(Uri fileUri) {
        if (fileUri != null) {
            photoPaths.add(fileUri);
        }

        binding.photoRootLo.setVisibility(photoPaths.isEmpty() ? View.GONE : View.VISIBLE);
        // The photo button hides at three queued photos, which caps how many can be added.
        binding.buttonPhoto.setVisibility(photoPaths.size() < 3 ? View.VISIBLE : View.GONE);

        binding.photoLo.removeAllViewsInLayout();
        // Each preview has weight 1, so the weight sum equals the photo count.
        binding.photoLo.setWeightSum(photoPaths.size());

        for (final Uri photoPath : photoPaths) {
            // квадратное превью фото со стороной 116, умноженной на плотность экрана
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // With a scaledDensity of 2.0, each side is round(116 * 2.0) = 232 px; the 4 px left
            // margin is not scaled.
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(Math.round(116 * displayMetrics.scaledDensity),
                                                                                          Math.round(116 * displayMetrics.scaledDensity),
                                                                                          1);
            params.setMargins(4, 0, 0, 0);

            ImageView image = new ImageView(getContext());
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(v -> {
                if (getActivity() != null) {
                    new AlertDialog.Builder(getActivity())
                         .setTitle(R.string.quest_delete_photo)
                         .setNegativeButton(R.string.no, null)
                         .setPositiveButton(R.string.yes, (dialog, which) -> {
                            // Removes the first URI equal to this one from the queue, then
                            // redraws.
                            photoPaths.remove(photoPath);
                            addPhotoPath(null);
                        }).create().show();
                }
            });

            binding.photoLo.addView(image);

            // Picasso loads the file downscaled to the preview size, so full images are not
            // decoded into the small views.
            PicassoManager.sharedInstance().getPicasso()
                    .load(photoPath)
                    .resize(params.width, params.height)
                    .centerCrop()
                    .into(image, new Callback() {
                        @Override
                        public void onSuccess() {
                            // прокрутка к последнему добавленному фото
                            if (binding != null) {
                                binding.photoScroll.fullScroll(View.FOCUS_RIGHT);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
    }

    /**
     * A null building leaves the fields as they are; the street name is written only when present,
     * but the number always replaces the field text.
     */
    public void setBuilding(BuildingApi building) {
        this.building = building;

        if (building != null) {
            if (building.getStreet() != null && building.getStreet().getName() != null) {
                binding.editTextStreet.setText(building.getStreet().getName());
            }
            binding.editTextBuildingNumber.setText(building.getNumber());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_photo_path", cameraPhotoPath);
    }

    /**
     * Clears the click listeners and the binding so nothing holds the destroyed view; asynchronous
     * callbacks check the binding for null.
     */
    @Override
    public void onDestroyView() {
        binding.buttonPhoto.setOnClickListener(null);
        binding.editTextStreet.setOnClickListener(null);
        binding.editTextBuildingNumber.setOnClickListener(null);

        binding = null;
        super.onDestroyView();
    }

}
