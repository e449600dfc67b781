/*
 * Shows the signed-in user's profile and lets the user start or stop periodic background location
 * sending. An activity-scoped UserViewModel is asked for the user and for whether location sending
 * is allowed today, and observers tied to the view lifecycle fill the view binding from its
 * LiveData. Location sending is a unique periodic WorkManager job tagged "LocationUpdate". Its
 * state is read synchronously from WorkManager, onResume re-syncs the button and cancels the job
 * when permissions are missing, and the button either stops the job and fused updates or enqueues
 * it, opening the info screen when permissions are lacking.
 */
package ru.rentazo.ukmobile.ui.profile;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.Location.LocationTrackerWithPeriodWorker;
import ru.rentazo.ukmobile.Location.LocationUpdatesBroadcastReceiver;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.PersonApi;
import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.databinding.FragmentProfileBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.utils.AppPreferencesHelper;
import ru.rentazo.ukmobile.utils.Constants;

public class ProfileFragment extends LockableFragment {

    /**
     * Tag on every periodic location request; UsingLocationInfoFragment uses the same value, so
     * queries and cancellations here also reach work it enqueued.
     */
    private static final String TAG = "LocationUpdate";
    private FragmentProfileBinding binding;
    private UserViewModel userViewModel;

    /**
     * Locale.US keeps the digits and separators of the request date in ASCII whatever the device
     * locale is.
     */
    DateFormat dateFormatForRequest = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than this fragment, so the same ViewModel and its LiveData
        // survive view recreation.
        userViewModel = new ViewModelProvider(requireActivity(), new BaseViewModelFactory(DataManager.sharedInstance())).get(UserViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        binding.layoutSwipeRefresh.setOnRefreshListener(this::requestProfile);
        // XOR flips the underline bit: it is added when the paint had none and removed if the
        // layout already set it.
        binding.textEmail.setPaintFlags(binding.textEmail.getPaintFlags() ^ android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        binding.buttonLocation.setOnClickListener(view -> {

            manageLocation();

        });

        binding.textVersion.setText(String.format("%s (%s)", "2.63.0", 25031900));

        // Asks the ViewModel whether location sending is allowed for today's date, formatted as
        // yyyy-MM-dd.
        String dateNow = dateFormatForRequest.format(Calendar.getInstance().getTime());
        userViewModel.getLocationSendingAbility(dateNow);
        configureUserViewModel();
        requestProfile();

        binding.switchImageOptimization.setOnCheckedChangeListener((compoundButton, b) -> {
            AppPreferencesHelper.setImageCompressFlag(requireActivity(), b);
        });
        // The listener is attached before setChecked, so restoring the stored flag also writes
        // that same value back to preferences.
        binding.switchImageOptimization.setChecked(AppPreferencesHelper.getImageCompressFlag(requireActivity()));

        return binding.getRoot();
    }

    /**
     * Observers use the view lifecycle owner, so they are removed when the view is destroyed and
     * attached afresh on the next onCreateView without piling up.
     */
    private void configureUserViewModel() {
        userViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
        userViewModel.getErrMessageLiveData_2().observe(getViewLifecycleOwner(), observerErrMsg);

        Observer<Event<UserApi>> userObserver = event -> {
            // Refreshing stops on every user event, including one with null content, so the swipe
            // spinner cannot stay on.
            binding.layoutSwipeRefresh.setRefreshing(false);
            if (event != null) {
                UserApi data = event.getContent();
                if (data != null) {
                    setProfile(data);
                }
            }
        };
        userViewModel.getUserLiveData().observe(getViewLifecycleOwner(), userObserver);

        Observer<Event<Boolean>> isLocationSendingAbleObserver = event -> {
            if (event != null) {
                Boolean isLocationPermitted = event.getContent();
                // The geolocation block is only ever shown here; a false or null answer leaves its
                // layout-defined visibility unchanged.
                if (isLocationPermitted != null && isLocationPermitted) {
                    binding.layoutGeolocation.setVisibility(View.VISIBLE);
                }
            }
        };
        userViewModel.isLocationSendingAbleEventLiveData().observe(getViewLifecycleOwner(), isLocationSendingAbleObserver);
    }

    /**
     * Used both on first view creation and on swipe-to-refresh.
     */
    private void requestProfile() {
        userViewModel.getUser(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, so permissions revoked in system settings are
        // noticed: active work without permission is cancelled and the button goes back to start.
        if (isWorkerActivated() && checkLocationPermission()) {
            binding.buttonLocation.setText(R.string.action_stop);
            binding.textLocationState.setText(R.string.text_location_sending);
        } else {
            binding.buttonLocation.setText(R.string.action_start);
            binding.textLocationState.setText(R.string.text_no_location_sending);

            WorkManager.getInstance(requireActivity()).cancelAllWorkByTag(TAG);

        }
    }

    private boolean isWorkerActivated() {
        try {
            // get() waits on the calling thread for WorkManager's future; either exception is
            // logged and the work is reported as not scheduled.
            return isWorkScheduled(WorkManager.getInstance(requireActivity()).getWorkInfosByTag(TAG).get());
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isWorkScheduled(List<WorkInfo> workStatuses) {
        if (workStatuses == null || workStatuses.size() == 0) return false;
        boolean  running = false;
        for (WorkInfo workStatus : workStatuses) {
            // Any single request that is RUNNING or ENQUEUED makes the result true; e.g. one
            // CANCELLED and one ENQUEUED info give true, only SUCCEEDED or CANCELLED infos give
            // false.
            running |= workStatus.getState() == WorkInfo.State.RUNNING | workStatus.getState() == WorkInfo.State.ENQUEUED;
            Log.d(TAG, "workStatus.getState() " + workStatus.getState());
        }
        return running;
    }

    private void manageLocation() {

        // Toggle: active work is stopped; otherwise work starts if all location permissions are
        // held, else the explanatory screen opens.
        if (isWorkerActivated()) {
            WorkManager.getInstance(requireActivity()).cancelAllWorkByTag(TAG);
            // Cancelling the worker alone does not stop fused updates registered with a
            // PendingIntent, so those are removed too.
            removeLocationUpdate();
            binding.buttonLocation.setText(R.string.action_start);
            binding.textLocationState.setText(R.string.text_no_location_sending);
        } else {
            if (checkLocationPermission()) {
                if (!isWorkerActivated()) {

                    // 15 minutes is the smallest repeat interval WorkManager allows for periodic
                    // work.
                    PeriodicWorkRequest periodicWork =
                            new PeriodicWorkRequest.Builder(LocationTrackerWithPeriodWorker.class, 15, TimeUnit.MINUTES)
                                    .addTag(TAG)
                                    .build();

                    // The unique name with REPLACE keeps at most one periodic request named
                    // Location, cancelling any earlier one first.
                    WorkManager.getInstance(requireActivity()).enqueueUniquePeriodicWork("Location", ExistingPeriodicWorkPolicy.REPLACE, periodicWork);

                    binding.buttonLocation.setText(R.string.action_stop);
                    binding.textLocationState.setText(R.string.text_location_sending);

                }
            } else {
                ((RootActivity) requireActivity()).showUsingLocationInfoFragment();
            }
        }
    }

    private void removeLocationUpdate() {
        // Получить FusedLocationProviderClient.
        FusedLocationProviderClient mFusedLocationClient;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity());

        // removeLocationUpdates matches by PendingIntent equality, which depends on component,
        // action and request code 0, so these must equal the values used when updates were
        // requested.
        Intent intent = new Intent(requireActivity(), LocationUpdatesBroadcastReceiver.class);
        intent.setAction("ru.rentazo.ukmobile.action.PROCESS_UPDATES");
        PendingIntent locationUpdatePendingIntent = PendingIntent.getBroadcast(requireActivity(), 0, intent, Constants.setPendingIntentFlags());
        mFusedLocationClient.removeLocationUpdates(locationUpdatePendingIntent);

        // Cancelling the PendingIntent as well stops any broadcast still pending through it.
        locationUpdatePendingIntent.cancel();
    }

    private boolean checkLocationPermission() {
        int permissionCheckCoarseLocationApproximately = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionCheckFineLocationPrecisely = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        // 0 equals PackageManager.PERMISSION_GRANTED, so below Android 10, where background
        // location is no separate permission, this check passes.
        int permissionCheckBackgroundLocation = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionCheckBackgroundLocation = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        // All three must be granted; fine location without background location gives false.
        return (permissionCheckCoarseLocationApproximately == PackageManager.PERMISSION_GRANTED) &&
                (permissionCheckFineLocationPrecisely == PackageManager.PERMISSION_GRANTED) &&
                (permissionCheckBackgroundLocation == PackageManager.PERMISSION_GRANTED);
    }

    private void setProfile(UserApi profile) {
        if (profile.getProfile() != null) {
            PersonApi person = profile.getProfile();

            // Missing name parts become empty strings, so with no middle name the text ends in a
            // trailing space.
            binding.textFio.setText(String.format("%s %s %s",
                    person.getLastName() != null ? person.getLastName() : "",
                    person.getFirstName() != null ? person.getFirstName() : "",
                    person.getMiddleName() != null ? person.getMiddleName() : ""));

            // A blank or null phone is replaced by the fixed fallback text.
            binding.textPhone.setText(StringUtils.defaultIfBlank(person.getPhone(),
                    "\u0422\u0435\u043b\u0435\u0444\u043e\u043d \u043d\u0435 \u0443\u043a\u0430\u0437\u0430\u043d."));
        }

        // Login and email are set even when the nested profile is null.
        binding.textLogin.setText(profile.getLogin());
        binding.textEmail.setText(profile.getEmail());

    }

 

    @Override
    public void onDestroyView() {
        // The listener refers to this fragment, so it is detached first; binding stays null until
        // the next onCreateView.
        binding.layoutSwipeRefresh.setOnRefreshListener(null);
        binding = null;
        super.onDestroyView();
    }
}
