/*
 * Tests geolocation from the profile screen down to the server. The profile switch enqueues a
 * periodic WorkManager job tagged LocationUpdate whose runs post the device's last known point. A
 * broadcast receiver posts points handed over by the fused provider, and requests carry Latitude
 * and Longitude headers. The default time zone is moved so that the local hour falls inside or
 * outside the work hours the tracker checks. restoreZone puts the zone back after every test
 * because TimeZone.setDefault is process-wide. runTracker ends a period's delay through the
 * WorkManager test driver, so later runs happen only when a test asks for them.
 */
package ru.rentazo.ukmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ru.rentazo.ukmobile.AppTest;
import ru.rentazo.ukmobile.Location.LocationTrackerWithPeriodWorker;
import ru.rentazo.ukmobile.Location.LocationUpdatesBroadcastReceiver;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.profile.ProfileFragment;
import ru.rentazo.ukmobile.ui.profile.UsingLocationInfoFragment;

/** Location tracking and sending, and the location headers of every request. */
public class LocationJobTest extends AppTest {
    /**
     * Captured when the test instance is created, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the device into a time zone where it is about the given hour of the day now. */
    private static void localHour(int hour) {
        // The hour is read in UTC so the offset does not depend on the zone a previous step set.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // For hour 14 at UTC hour 20: (14 - 20) % 24 is -6, plus 24 is 18, mod 24 stays 18. The
        // second modulo keeps the result in 0..23 even when the difference is negative.
        int offset = ((hour - utc) % 24 + 24) % 24;
        // Offsets over 12 are turned negative, so 18 becomes -6 and the zone is "GMT-6", where it
        // is 14 o'clock. Every ID stays within GMT-11 to GMT+12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
    }

    /** The device with location permissions, last at the given place. */
    private Location deviceAt(double lat, double lng) {
        // Fine, coarse and background location are all granted, so the tracker and the profile
        // find nothing missing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Location location = place(lat, lng);
        // The point is set as the GPS provider's last known location, which is what the tracker's
        // runs read.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        return location;
    }

    private static Location place(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Setting the time to now keeps the fix current instead of dated at time zero.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Latitude and Longitude of each request the app sends, as they leave the app. */
    private static List<String> recordLocationHeaders() {
        // Synchronized because the interceptor adds entries on OkHttp's threads while the test
        // reads the list on the main thread.
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        DataManager.sharedInstance().setBaseOkHttpClient(new OkHttpClient.Builder().addNetworkInterceptor(chain -> {
            // Each entry reads "lat,lng" as sent; a request without the headers is recorded as
            // "null,null" by string concatenation.
            sent.add(chain.request().header("Latitude") + "," + chain.request().header("Longitude"));
            // Being a network interceptor, it sees the request after any application interceptors
            // of the client and passes it on unchanged.
            return chain.proceed(chain.request());
        }).build());
        return sent;
    }

    private void runTracker() throws Exception {
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("LocationUpdate").get();
        // Only the first work info for the tag is checked, so the tag is expected to hold one
        // tracker.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // Marking the period delay as met lets the test driver run the next period now instead of
        // after the real interval.
        WorkManagerTestInitHelper.getTestDriver(app).setPeriodDelayMet(work.get(0).getId());
        settle();
    }

    @Test
    public void profileStartsTrackingThatSendsPointsWithinWorkHours() throws Exception {
        // 14 o'clock lies inside the work hours, so the tracker's runs send points.
        localHour(14);
        deviceAt(55.7512, 37.6184);
        login(IVANOVA);
        RootActivity root = startApp().get();
        open(root, R.id.nav_user_account);
        View profile = root.getSupportFragmentManager().findFragmentById(R.id.contentRoot).requireView();
        Button button = profile.findViewById(R.id.button_location);
        TextView state = profile.findViewById(R.id.text_location_state);
        waitFor("the location block", () -> profile.findViewById(R.id.layout_geolocation).getVisibility() == View.VISIBLE);
        // The button offers to switch on while tracking is off.
        assertEquals("Включить", button.getText().toString());

        button.performClick();
        assertEquals("Выключить", button.getText().toString());
        assertEquals("Местоположение отправляется", state.getText().toString());
        // The first period runs at once, the next when the test driver says its delay is over.
        waitFor("the point on the server", () -> server.geolocations(IVANOVA).size() == 1);
        JsonObject point = server.geolocations(IVANOVA).get(0);
        // Coordinates are compared with a tiny tolerance because they travel as JSON numbers.
        assertEquals(55.7512, point.get("lat").getAsDouble(), 1e-9);
        assertEquals(37.6184, point.get("lng").getAsDouble(), 1e-9);
        // The second run comes only from the test driver.
        runTracker();
        waitFor("the next period's point", () -> server.geolocations(IVANOVA).size() == 2);

        // The fused provider hands later locations to the receiver, which sends them too.
        Intent update = new Intent(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES).setClass(app, LocationUpdatesBroadcastReceiver.class)
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(List.of(place(55.76, 37.63))));
        // The intent names the receiver class directly and carries the LocationResult under the
        // extra key that the fused provider uses.
        app.sendBroadcast(update);
        waitFor("the receiver's point", () -> server.geolocations(IVANOVA).size() == 3);
        // The third point is the broadcast's location, not the last known one.
        assertEquals(55.76, server.geolocations(IVANOVA).get(2).get("lat").getAsDouble(), 1e-9);

        button.performClick();
        assertEquals("Включить", button.getText().toString());
        // Switching off cancels the periodic work rather than removing it, so its info stays under
        // the tag.
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(app).getWorkInfosByTag("LocationUpdate").get().get(0).getState());
    }

    @Test
    public void startWithoutPermissionsGoesThroughTheExplanation() throws Exception {
        login(IVANOVA);
        RootActivity root = startApp().get();
        open(root, R.id.nav_user_account);
        View profile = root.getSupportFragmentManager().findFragmentById(R.id.contentRoot).requireView();
        waitFor("the location block", () -> profile.findViewById(R.id.layout_geolocation).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.button_location).performClick();
        settle();
        Fragment info = root.getSupportFragmentManager().findFragmentById(R.id.contentRoot);
        // Without permissions the click shows the explanation instead of starting tracking.
        assertTrue(info instanceof UsingLocationInfoFragment);
        // No work has been enqueued yet at this point.
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("LocationUpdate").get().isEmpty());

        // Only the approximate location allowed: the explanation stays and asks nothing further.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        info.requireView().findViewById(R.id.text_accept).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(root).getLastRequestedPermission();
        // Accepting asks the system for permissions, with fine location first in the request.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The result denies fine location and grants only the second one, so fine location stays
        // denied. Nothing further follows: no dialog appears and the explanation stays.
        root.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertSame(info, root.getSupportFragmentManager().findFragmentById(R.id.contentRoot));

        deviceAt(55.7512, 37.6184); // the user allows the location in the system's dialogs
        info.requireView().findViewById(R.id.text_accept).performClick();
        settle();
        // With all permissions in place, accepting shows a dialog whose positive answer enqueues
        // the tracker and returns to the profile.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosByTag("LocationUpdate").get().get(0).getState());
        assertTrue(root.getSupportFragmentManager().findFragmentById(R.id.contentRoot) instanceof ProfileFragment);
    }

    @Test
    public void nothingSentOutsideWorkHoursOrAfterLogout() throws Exception {
        deviceAt(55.7512, 37.6184);
        // Enqueued by the test with the tag runTracker looks up, so no profile screen is needed.
        PeriodicWorkRequest tracker = new PeriodicWorkRequest.Builder(LocationTrackerWithPeriodWorker.class, 15, TimeUnit.MINUTES)
                .addTag("LocationUpdate").build();
        WorkManager.getInstance(app).enqueue(tracker); // its first run finds no session
        localHour(2);
        login(IVANOVA);
        runTracker(); // at 2 o'clock, outside the 8–20 work time
        settle();
        // Nothing was posted for the run at 2 o'clock.
        assertTrue(server.geolocations(IVANOVA).isEmpty());
        await(DataManager.sharedInstance().deauthorizeUser());
        localHour(14);
        runTracker(); // within the work time, but after logout
        // The run at 14 o'clock after logout posts nothing either.
        assertTrue(server.geolocations(IVANOVA).isEmpty());
    }

    @Test
    public void everyRequestCarriesTheLatestDeviceLocation() {
        // Recording starts before login, so every request of the session passes the interceptor.
        List<String> sent = recordLocationHeaders();
        deviceAt(55.7512, 37.6184);
        login(IVANOVA);
        RootActivity root = startApp().get();
        open(root, R.id.nav_task); // starts the foreground updates
        Location moved = place(55.8, 37.7);
        // The simulated fix is dated a second after the last known one.
        moved.setTime(System.currentTimeMillis() + 1000);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(moved);
        int before = sent.size();
        open(root, R.id.nav_user_account);
        waitFor("the profile request", () -> sent.size() > before);
        // The first request carries the last known location, and the latest request carries the
        // simulated fix.
        assertEquals("55.7512,37.6184", sent.get(0));
        assertEquals("55.8,37.7", sent.get(sent.size() - 1));
        // Every request in between carries one of the two points, never "null,null" or a mixed
        // pair.
        for (String headers : sent) assertTrue(headers, headers.equals(sent.get(0)) || headers.equals("55.8,37.7"));
    }
}
