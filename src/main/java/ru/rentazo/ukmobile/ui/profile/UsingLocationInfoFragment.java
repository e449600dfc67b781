/*
 * Explains location use and guides the user through granting location permissions before periodic
 * location sending starts. Accepting first requests fine and coarse location; once both are
 * granted an instruction dialog appears, whose positive button requests background location on
 * Android 10 and later or, on older releases, starts the work directly. When background access is
 * granted, the same unique periodic WorkManager job as in ProfileFragment is enqueued and the
 * screen closes with a back press. Denial at any step leaves the user on this screen and schedules
 * nothing.
 */
package ru.rentazo.ukmobile.ui.profile;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import ru.rentazo.ukmobile.Location.LocationTrackerWithPeriodWorker;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.databinding.FragmentUsingLocationInfoBinding;

public class UsingLocationInfoFragment extends Fragment {

    /**
     * Must equal ProfileFragment's tag so that fragment can see and cancel work enqueued here.
     */
    private static final String TAG = "LocationUpdate";
    /**
     * Created once on first need and reused, so repeated acceptances show the same dialog
     * instance.
     */
    AlertDialog instructionDialog;
    private FragmentUsingLocationInfoBinding binding;

    /**
     * Шаг первый: при получении разрешения показать диалоговое окно
     */
    private final ActivityResultLauncher<String[]> requestCoarseAndFineLocation = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                // Launchers are registered as field initialisers because the Activity Result API
                // requires registration before the fragment starts; the dialog appears only if
                // both permissions are actually granted afterwards.
                if (checkCoarseAndFineLocationPermission()) {
                    showInstructionsDialog();
                }
            });


    /**
     * Шаг второй: если пользователь подтвердил диалог, затем запустить WorkManager
     */

    private final ActivityResultLauncher<String> requestBackgroundLocation = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                // On denial nothing happens and the screen stays open.
                if (isGranted) {

                    startLocationWorkManager();

                    // Work is enqueued before the back press so it exists by the time the previous
                    // screen is shown.
                    requireActivity().onBackPressed();
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentUsingLocationInfoBinding.inflate(inflater, container, false);

        binding.textDeny.setOnClickListener(view -> {
            requireActivity().onBackPressed();
        });

        binding.textAccept.setOnClickListener(v -> {
            launchCoarseAndFineLocationRequest();
        });

        Linkify.addLinks(binding.textPrivacyPolicy, Linkify.ALL);
        binding.textPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        return binding.getRoot();
    }

    private void startLocationWorkManager() {
        // Re-checks all permissions; below Android 10 background access counts as granted, so only
        // fine and coarse matter there.
        if (checkLocationPermission()) {

            PeriodicWorkRequest periodicWork =
                    new PeriodicWorkRequest.Builder(LocationTrackerWithPeriodWorker.class, 15, TimeUnit.MINUTES)
                            .addTag(TAG)
                            .build();

            // Same unique name, interval, tag and REPLACE policy as ProfileFragment, so either
            // screen replaces the other's request.
            WorkManager.getInstance(requireActivity()).enqueueUniquePeriodicWork("Location", ExistingPeriodicWorkPolicy.REPLACE, periodicWork);

        }
    }

    private void launchCoarseAndFineLocationRequest() {

        // Both permissions are asked together; the callback registered above decides what happens
        // next.
        requestCoarseAndFineLocation.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    private boolean checkLocationPermission() {
        int permissionCheckCoarseLocationApproximately = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionCheckFineLocationPrecisely = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        // До Android 10 фонового разрешения не существует
        int permissionBackgroundLocationAllTime = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                : PackageManager.PERMISSION_GRANTED;



        // Example: on Android 9 with fine and coarse granted this returns true; on Android 10 the
        // same state returns false until background location is granted.
        return (permissionCheckCoarseLocationApproximately == PackageManager.PERMISSION_GRANTED) &&
                (permissionCheckFineLocationPrecisely == PackageManager.PERMISSION_GRANTED) &&
                (permissionBackgroundLocationAllTime == PackageManager.PERMISSION_GRANTED);
    }

    private boolean checkCoarseAndFineLocationPermission() {
        int permissionCheckCoarseLocationApproximately = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionCheckFineLocationPrecisely = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        return (permissionCheckCoarseLocationApproximately == PackageManager.PERMISSION_GRANTED) &&
                (permissionCheckFineLocationPrecisely == PackageManager.PERMISSION_GRANTED);
    }

    private boolean checkBackgroundLocationPermission() {
        int permissionBackgroundLocationAllTime = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        return (permissionBackgroundLocationAllTime == PackageManager.PERMISSION_GRANTED);

    }

    /**
     * Показать диалог, после подтверждения которого запрашивается фоновый доступ к геолокации.
     */
    private void showInstructionsDialog() {
        if (instructionDialog == null) {
            instructionDialog = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.text_title_update_your_location_settings)
                    .setMessage(R.string.text_confirm_access_to_location)
                    .setPositiveButton(R.string.action_update_settings, (dialog, id) -> {
                        // Android 10 and later need the separate background request; older
                        // releases start the work immediately and close the screen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            requestBackgroundLocation.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        } else {
                            startLocationWorkManager();
                            requireActivity().onBackPressed();
                        }
                    })
                    .setNeutralButton(R.string.action_no_thanks, (dialog, id) -> {
                        // Dismissing leaves the user here; pressing Accept again shows the cached
                        // dialog again.
                        dialog.dismiss();
                    })
                    .create();
        }
        instructionDialog.show();
    }

    @Override
    public void onDestroyView() {
        // The binding holds the destroyed view, so it is released and stays null until
        // onCreateView runs again.
        binding = null;
        super.onDestroyView();
    }
}
