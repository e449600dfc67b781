/*
 * Shows the signed-in user's business card (name, job, phone, companies and photo) and lets the
 * user replace the photo from the camera or the gallery. On start the screen asks UserViewModel
 * for the user until one is stored; the user observer then fills the views and loads the photo
 * through Picasso. A captured or picked image is reformatted by BitmapUtils.formatBitmap and
 * uploaded through UserViewModel.postUserPhoto. The posted-photo event then reloads the photo with
 * Picasso's cached copy invalidated. The camera's target Uri is kept in the saved instance state,
 * because the capture result can arrive in a recreated activity.
 */
package ru.rentazo.ukmobile.ui.profile;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.squareup.picasso.Callback;

import java.io.File;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.CompanyApi;
import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.databinding.ActivityCardBinding;
import ru.rentazo.ukmobile.databinding.RowCompanyBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.PicassoManager;
import ru.rentazo.ukmobile.model.request.PostFileRequest;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.utils.AppPreferencesHelper;
import ru.rentazo.ukmobile.utils.BitmapUtils;

public class CardActivity extends AppCompatActivity {

    private UserViewModel userViewModel;

    private ActivityCardBinding binding;
    /**
     * Captured at construction for the Picasso error callback, where this would refer to the
     * anonymous Callback instead of the activity.
     */
    private final Context context = this;

    /**
     * Set by setUser; once it is non-null, onStart no longer requests the user.
     */
    private UserApi user;

    /**
     * MediaStore Uri the camera writes into. It is created in startCameraIntent and read when the
     * TakePicture result returns.
     */
    private Uri cameraPhotoPath;

    /**
     * Registered during field initialization, which meets the Activity Result API rule that
     * launchers be registered before the activity starts. The camera opens only when every
     * requested permission is granted; any denial does nothing.
     */
    private final ActivityResultLauncher<String[]> requestPermissionCamera =
            registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    o -> {
                        if (o.values().stream().allMatch(aBoolean -> aBoolean)) startCameraIntent();
                    });
    private final ActivityResultLauncher<Uri> resultCameraLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.TakePicture(),
                    isSaved -> {
                        // On success the saved image is reformatted into a local file, with
                        // compression set by the stored preference, and that file is uploaded.
                        if (isSaved) {
                            final File formattedFile =
                                    BitmapUtils.formatBitmap(
                                            UkApp.getApp(),
                                            cameraPhotoPath,
                                            AppPreferencesHelper.getImageCompressFlag(this)
                                    );
                            requestPostUserPhoto(Uri.fromFile(formattedFile));

                        } else {
                            // On cancel or failure, the MediaStore row inserted by newPhotoUri is
                            // deleted so that no empty image entry remains, and the stored path is
                            // cleared.
                            if (cameraPhotoPath != null) {
                                UkApp.getApp().getContentResolver().delete(cameraPhotoPath, null, null);
                            }
                            cameraPhotoPath = null;
                        }
                    }
            );

    /**
     * Registered in onCreate through initPickerLauncher, which is still before the activity
     * starts.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target so that a TakePicture result delivered after recreation can
        // still find the Uri it must format or delete.
        if (savedInstanceState != null) {
            cameraPhotoPath = savedInstanceState.getParcelable("cameraPhotoPath");
        }

        // The factory supplies the shared DataManager; the ViewModelProvider returns the same
        // UserViewModel across configuration changes of this activity.
        userViewModel = new ViewModelProvider(this, new BaseViewModelFactory(DataManager.sharedInstance())).get(UserViewModel.class);
        binding = ActivityCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.setTitle(R.string.navi_visit_card);
        binding.toolbar.setNavigationIcon(R.drawable.ic_cross_sharp);

        // Observers are attached once per activity instance here, while onStart issues the user
        // request.
        configureUserViewModel();
        initPickerLauncher();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraPhotoPath", cameraPhotoPath);
    }

    private void initPickerLauncher() {
        pickMediaLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.PickVisualMedia(),
                        uri -> {
                            // A null uri means the picker was closed without a selection, which is
                            // reported with a toast.
                            if (uri != null) {
                                final File formattedFile =
                                        BitmapUtils.formatBitmap(
                                                UkApp.getApp(),
                                                uri,
                                                AppPreferencesHelper.getImageCompressFlag(this));
                                requestPostUserPhoto(Uri.fromFile(formattedFile));
                            } else {
                                showToast(getString(R.string.photo_nothing_selected));
                            }
                        }
                );
    }

    private void configureUserViewModel() {
        userViewModel.getIsProgressVisibleLiveData().observe(this, isVisible -> lockLayout(isVisible));
        userViewModel.getErrMessageLiveData_2().observe(this, errorMsg -> {
            if (errorMsg == null) return;
            final String msg = errorMsg.getContentIfNotHandled();
            if (msg != null) showToast(msg);
        });
        userViewModel.getPostedUserPhotoEventLiveData().observe(this, aBoolean -> {
            if (aBoolean == null) return;
            Boolean isPosted = aBoolean.getContentIfNotHandled();
            // After a successful upload the photo is reloaded from the server rather than shown
            // from the local file.
            if (isPosted != null && isPosted) requestUserPhoto();
        });
        userViewModel.getUserLiveData().observe(this, userApi -> {
            if (userApi == null) return;
            UserApi user = userApi.getContentIfNotHandled();
            if (user != null) setUser(user);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are set in onStart and removed in onStop, so clicks are handled only between
        // these two calls.
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        binding.profilePhoto.setOnClickListener(v -> onPhotoButtonClick());
        // The user is requested only while none is stored; after setUser has run, later restarts
        // reuse the displayed data.
        if (user == null) userViewModel.getUser(null);
    }

    private void onPhotoButtonClick() {
        UkApp.hideKeyboard(this);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.select_image_source)
                .setNegativeButton(R.string.camera, (dialogInterface, i) -> requestCameraPermission())
                .setNeutralButton(R.string.gallery, (dialogInterface, i) -> startPickerMedia());
        alertDialog.create().show();
    }

    private void requestCameraPermission() {
        // Above Android 9 (API 28) only CAMERA is requested. On 9 and below WRITE_EXTERNAL_STORAGE
        // is added, because there the capture is written into shared external storage.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            requestPermissionCamera.launch(new String[]{Manifest.permission.CAMERA});
        } else {
            requestPermissionCamera.launch(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    private void startCameraIntent() {
        // If the MediaStore insert returns null, the camera is not launched.
        cameraPhotoPath = newPhotoUri();
        if (cameraPhotoPath != null) {
            resultCameraLauncher.launch(cameraPhotoPath);
        }
    }

    private Uri newPhotoUri() {
        // The title uses this activity's hashCode, so the name differs between activity instances
        // but repeats within one instance.
        final String name = "uk_" + hashCode() + ".jpg";
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Images.Media.TITLE, name);
        return UkApp.getApp().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
    }

    private void startPickerMedia() {
        pickMediaLauncher.launch(
                new PickVisualMediaRequest.Builder()
                        .setMediaType(new ActivityResultContracts.PickVisualMedia.SingleMimeType("image/*"))
                        .build()
        );
    }

    private void requestPostUserPhoto(Uri path) {
        // Uploads the formatted local file to the "user/photo" path.
        PostFileRequest postFileRequest = new PostFileRequest("user/photo", null, path);
        userViewModel.postUserPhoto(postFileRequest);
    }

    protected void lockLayout(boolean lock) {
        if (lock) {
            binding.lockLo.cpb.setVisibility(View.VISIBLE);
        } else {
            binding.lockLo.cpb.setVisibility(View.GONE);
        }
    }

    private void requestUserPhoto() {
        // Builds the address <user url>/api/v1807/user/photo. It is the same for every load, so it
        // is invalidated first; otherwise Picasso could serve the old cached image after an
        // upload.
        final String TEMPLATE = "%s/%s/%s/%s/%s";
        final String urlString = String.format(TEMPLATE,
                DataManager.sharedInstance().getUser().getUrl(),
                "api",
                "v1807",
                "user",
                "photo"
        );
        PicassoManager.sharedInstance().getPicasso().invalidate(urlString);
        PicassoManager.sharedInstance()
                .loadFromRelease()
                .load(urlString)
                .into(binding.profilePhoto, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // The callback can fire after onDestroy has nulled binding, in which case
                        // it returns without touching views.
                        if (binding == null) return;
                        // On failure a placeholder drawable replaces the image and a toast reports
                        // that the photo was not loaded.
                        binding.profilePhoto.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_photo_visit_card));
                        showToast(getString(R.string.photo_not_uploaded));
                    }
                });
    }

    private void setUser(UserApi user) {
        this.user = user;
        // A null user clears the stored field and leaves every view unchanged.
        if (this.user == null) {
            return;
        }
        binding.nameText.setText(user.getName());
        // Job and phone rows become visible only when their values are present; missing values
        // leave those rows as the layout defines them.
        if (user.getProfile() != null) {
            if (user.getProfile().getPost() != null) {
                binding.jobText.setText(user.getProfile().getPost());
                binding.jobText.setVisibility(View.VISIBLE);
            }
            if (user.getProfile().getPhone() != null) {
                binding.phoneText.setText(String.format("Тел.: %s", user.getProfile().getPhone()));
                binding.phoneText.setVisibility(View.VISIBLE);
            }
        }
        if (user.getCompanies() != null) {
            // Each company adds one inflated row to companiesLo. A missing address, work time or
            // phone leaves that field of the row as inflated.
            for (CompanyApi company : user.getCompanies()) {
                RowCompanyBinding companyBinding = RowCompanyBinding.inflate(
                        getLayoutInflater());
                companyBinding.companyTitleText.setText(company.getName());
                if (company.getLegalAddress() != null) {
                    companyBinding.companyAddressText.setText(String.format("Адрес: %s", company.getLegalAddress()));
                }
                if (company.getWorkTime() != null) {
                    companyBinding.companyWorkTimeText.setText(String.format("Время работы: %s", company.getWorkTime()));
                }
                if (company.getPhone() != null) {
                    companyBinding.companyPhoneText.setText(String.format("Тел.: %s", company.getPhone()));
                }
                binding.companiesLo.addView(companyBinding.getRoot());
            }
        }
        // The photo load starts only after the text fields are filled.
        requestUserPhoto();
    }

    private void showToast(String msg) {
        // Null or blank messages, such as an empty throwable message passed on by the view model,
        // are dropped instead of shown as an empty toast.
        if (StringUtils.isBlank(msg)) return;
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.toolbar.setNavigationOnClickListener(null);
        binding.profilePhoto.setOnClickListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view binding; the Picasso error callback checks for null before using it.
        binding = null;
    }
}
