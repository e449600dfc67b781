package ru.rentazo.ukmobile.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import ru.rentazo.ukmobile.UkApp;

public class PermissionsHelper {
    /**
     * Checks whether the camera permission is granted.
     * @return true if granted
     */
    public static boolean hasCameraPermission() {
        // Uses the application context, so it works without an activity.
        return ContextCompat.checkSelfPermission(UkApp.getApp(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks the permissions needed for audio recording by Android version.
     * @return true if all of them are granted
     */
    public static boolean hasAudioPermission() {
        // From Android 13 WRITE_EXTERNAL_STORAGE is not granted to apps targeting it, so it is
        // left out there. Below that, all three must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13
            return ContextCompat.checkSelfPermission(UkApp.getApp(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(UkApp.getApp(), Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(UkApp.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(UkApp.getApp(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(UkApp.getApp(), Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED;
    }
}
