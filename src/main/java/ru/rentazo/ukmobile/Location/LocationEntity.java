package ru.rentazo.ukmobile.Location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One location point as it is sent to the server: latitude, longitude and the fix time as
 * "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
public class LocationEntity {

    private final double latitude;
    private final double longitude;
    private final String time;

    public LocationEntity(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }
}
