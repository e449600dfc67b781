package ru.rentazo.ukmobile.Location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.List;

import ru.rentazo.ukmobile.model.DataManager;

/**
 * Receives the background location updates registered with action ACTION_PROCESS_UPDATES and
 * sends the delivered locations to the server.
 */
public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_PROCESS_UPDATES = "ru.rentazo.ukmobile.action.PROCESS_UPDATES";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PROCESS_UPDATES.equals(intent.getAction())) {
            return;
        }
        LocationResult result = LocationResult.extractResult(intent);
        if (result == null) {
            return;
        }
        List<LocationEntity> locations = new ArrayList<>();
        for (Location location : result.getLocations()) {
            locations.add(new LocationEntity(location));
        }

        // Loading the session blocks, so it runs off the main thread while the broadcast is kept
        // open.
        PendingResult pendingResult = goAsync();
        new Thread(() -> {
            try {
                DataManager dataManager = DataManager.sharedInstance();
                if (dataManager.getUser() == null) {
                    dataManager.getSyncLastUser();
                }
                dataManager.postLocations(locations);
            } finally {
                if (pendingResult != null) {
                    pendingResult.finish();
                }
            }
        }).start();
    }
}
