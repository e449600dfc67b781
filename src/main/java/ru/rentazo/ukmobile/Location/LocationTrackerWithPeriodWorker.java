package ru.rentazo.ukmobile.Location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.rentazo.ukmobile.api.WorkTimePeriodApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.response.LocationCheckingPeriodResponse;
import ru.rentazo.ukmobile.utils.Constants;

/**
 * Periodic work (tag "LocationUpdate") that sends the device's location while the time of day is
 * within one of today's work-time periods from the server. Within them it also keeps the
 * background updates for LocationUpdatesBroadcastReceiver registered; outside them it sends
 * nothing and removes those updates.
 */
public class LocationTrackerWithPeriodWorker extends Worker {

    private static final String TAG = "LocationUpdate";

    private final DateFormat dateFormatForRequest = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public LocationTrackerWithPeriodWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        DataManager dataManager = DataManager.sharedInstance();
        // A fresh process restores the session in the background, so it is loaded here first.
        if (dataManager.getUser() == null) {
            dataManager.getSyncLastUser();
        }
        Date now = new Date();
        LocationCheckingPeriodResponse response = dataManager.getLocationCheckingPeriod(dateFormatForRequest.format(now));
        // No session: nothing can be sent. No settings: the request failed or gave no periods.
        if (response == null) {
            return Result.failure();
        }
        if (response.getTimeSettings() == null) {
            return Result.retry();
        }

        // The same PendingIntent as ProfileFragment's, so either side can remove the updates.
        Intent intent = new Intent(getApplicationContext(), LocationUpdatesBroadcastReceiver.class);
        intent.setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES);
        PendingIntent locationUpdatePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, Constants.setPendingIntentFlags());
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());

        if (!isWorkTime(response.getTimeSettings().getWorkTime(), now)) {
            fusedLocationClient.removeLocationUpdates(locationUpdatePendingIntent);
            return Result.success();
        }
        try {
            fusedLocationClient.requestLocationUpdates(LocationRequest.create(), locationUpdatePendingIntent);
        } catch (SecurityException e) {
            Log.e(TAG, "Lost location permission." + e);
        }

        Location location = LocationManager.sharedInstance().getLocation();
        if (location == null) {
            return Result.retry();
        }
        dataManager.postLocations(Collections.singletonList(new LocationEntity(location)));
        return Result.success();
    }

    /**
     * Compares times of day only, bounds included; a period whose end is before its start runs
     * past midnight. Periods missing a bound are skipped.
     */
    private boolean isWorkTime(List<WorkTimePeriodApi> periods, Date now) {
        if (periods == null) {
            return false;
        }
        int time = secondOfDay(now);
        for (WorkTimePeriodApi period : periods) {
            if (period.getFrom() == null || period.getTo() == null) {
                continue;
            }
            int from = secondOfDay(period.getFrom());
            int to = secondOfDay(period.getTo());
            if (from <= to ? (from <= time && time <= to) : (from <= time || time <= to)) {
                return true;
            }
        }
        return false;
    }

    private int secondOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }
}
