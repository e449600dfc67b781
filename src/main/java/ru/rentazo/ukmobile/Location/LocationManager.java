package ru.rentazo.ukmobile.Location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.rentazo.ukmobile.UkApp;

/**
 * Keeps the device's latest location for the request headers. Foreground updates come from the
 * platform's GPS and network providers; getLocation never blocks and may be called from any thread.
 */
public class LocationManager {

    private static final String TAG = "LocationManager";
    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;

    private static LocationManager sharedManager;

    private volatile Location location;
    private boolean isUpdating = false;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location newLocation) {
            location = newLocation;
        }

        // Overridden because these are abstract before Android 11.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }
    };

    public static synchronized LocationManager sharedInstance() {
        if (sharedManager == null) {
            sharedManager = new LocationManager();
        }
        return sharedManager;
    }

    /**
     * Once the updates are registered, later calls do nothing. Without the location permission
     * nothing is registered, and a later call tries again.
     */
    public synchronized void startLocationUpdate(Context context) {
        if (isUpdating) {
            return;
        }
        android.location.LocationManager platformManager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = platformManager.getAllProviders();
        try {
            for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER,
                                                android.location.LocationManager.NETWORK_PROVIDER}) {
                if (providers.contains(provider)) {
                    platformManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M,
                                                           locationListener, Looper.getMainLooper());
                    isUpdating = true;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Lost location permission." + e);
        }
    }

    /**
     * The newer of the kept fix and the platform's last known locations, or null when neither is
     * known.
     */
    @Nullable
    public Location getLocation() {
        Location newest = location;
        android.location.LocationManager platformManager =
                (android.location.LocationManager) UkApp.getApp().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : platformManager.getAllProviders()) {
                Location lastKnown = platformManager.getLastKnownLocation(provider);
                if (lastKnown != null && (newest == null || lastKnown.getTime() > newest.getTime())) {
                    newest = lastKnown;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "No location permission." + e);
        }
        return newest;
    }
}
