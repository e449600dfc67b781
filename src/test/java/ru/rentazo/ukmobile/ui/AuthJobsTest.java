/*
 * Drives the login flow under Robolectric. Without a session RootActivity hands off to
 * AuthActivity, and each test follows the route from there: by QR code, by deep link or by a
 * stored PIN. After that it starts the app again to see the user in the drawer. The helpers chain:
 * loginScreen captures the AuthActivity that was started, createPin types the code twice and waits
 * for the screen to finish, and assertLoggedIn starts a fresh RootActivity and expects no
 * redirect. Effects on the server side, such as posted push tokens, are read back from the test
 * server.
 */
package ru.rentazo.ukmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.rentazo.ukmobile.AppTest;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.authorize.AuthActivity;
import ru.rentazo.ukmobile.ui.authorize.AuthQrFragment;
import ru.rentazo.ukmobile.utils.Constants;

/** Start, first login by QR code or deep link, login by PIN, logout. */
public class AuthJobsTest extends AppTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /** The login screen the launcher opened, started from the intent the launcher sent. */
    private ActivityController<AuthActivity> loginScreen(ActivityController<RootActivity> root) {
        // The hand-off to login happens asynchronously, so the wait uses peek, which leaves the
        // intent queued; getNextStartedActivity on the next line removes it.
        waitFor("the login screen", () -> shadowOf(root.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(root.get()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        // Building the activity from the exact intent RootActivity sent lets any link data it
        // carries reach AuthActivity as in a real start.
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, next).setup();
        settle();
        return auth;
    }

    private static void typePin(AuthActivity auth, String pin) {
        for (char digit : pin.toCharArray()) {
            // Keypad buttons are looked up by resource name, so the PIN "1234" clicks num_1,
            // num_2, num_3 and num_4 in that order.
            int id = auth.getResources().getIdentifier("num_" + digit, "id", auth.getPackageName());
            auth.findViewById(id).performClick();
        }
        // Settling once after the last digit lets the screen react to the full code before the
        // caller checks the header.
        settle();
    }

    private static String header(AuthActivity auth) {
        return ((TextView) auth.findViewById(R.id.textHeader)).getText().toString();
    }

    /** Creating a PIN ends the login: the user is saved, the push token posted and the screen closed. */
    private void createPin(AuthActivity auth) {
        waitFor("the PIN screen", () -> auth.findViewById(R.id.textHeader) != null);
        // The header text tells which step the PIN screen is on: creating the code first, then
        // repeating the same code.
        assertEquals(auth.getString(R.string.create_access_code), header(auth));
        typePin(auth, "1234");
        assertEquals(auth.getString(R.string.repeat_access_code), header(auth));
        typePin(auth, "1234");
        // The login screen finishing is the only signal the test has that the whole login,
        // including saving the user, is over.
        waitFor("the login screen to close", auth::isFinishing);
    }

    /** The user's name in the drawer header, once the session check has filled it. */
    private static TextView drawerName(ActivityController<RootActivity> root) {
        // The name is searched from the root view of the navigation view, and the wait covers the
        // session check that fills it in after start.
        TextView name = root.get().findViewById(R.id.nav_view).getRootView().findViewById(R.id.textName);
        waitFor("the drawer header", () -> name.getText().length() > 0);
        return name;
    }

    private void assertLoggedIn(String token) {
        ActivityController<RootActivity> root = startApp();
        TextView name = drawerName(root);
        // Each token is expected to show the display name the test server holds for that user.
        assertEquals(IVANOVA.equals(token) ? "Иванова Мария Петровна" : "Петров Сергей Иванович", name.getText().toString());
        // No started activity means the fresh start did not send the user back to login.
        assertNull(shadowOf(root.get()).peekNextStartedActivity());
    }

    @Test
    public void startWithoutSessionOpensLogin() {
        ActivityController<AuthActivity> auth = loginScreen(startApp());
        // With no session the button that starts a new login by QR code is on screen.
        assertTrue(auth.get().findViewById(R.id.button_new).isShown());
    }

    @Test
    public void startWithSessionFillsDrawerAndStoresConfig() {
        login(IVANOVA);
        ActivityController<RootActivity> root = startApp();
        TextView email = root.get().findViewById(R.id.nav_view).getRootView().findViewById(R.id.textEmail);
        waitFor("the drawer header", () -> email.getText().length() > 0);
        assertEquals("ivanova@company.example", email.getText().toString());
        // The user config and the task field settings land in the appInfoFile preferences some
        // time after start, so each key is awaited rather than read at once.
        SharedPreferences prefs = app.getSharedPreferences("appInfoFile", Context.MODE_PRIVATE);
        waitFor("the user config", () -> prefs.contains("showShutdownsMenu"));
        assertTrue(prefs.getBoolean("showShutdownsMenu", false));
        waitFor("the task field settings", () -> prefs.contains("task_item_configs"));
    }

    @Test
    public void qrLoginCreatesPinAndPostsPushToken() {
        // The QR route needs a camera and its permission, which the shadows provide before the
        // screen opens.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AuthActivity auth = loginScreen(startApp()).get();
        auth.findViewById(R.id.button_new).performClick();
        settle();
        AuthQrFragment qr = (AuthQrFragment) auth.getSupportFragmentManager().findFragmentByTag("AuthQrFragmentTag");
        qr.onQRCodeRead("[\"not a pair\"]", null); // a text that is not a two-item array is ignored
        qr.onQRCodeRead("[{},{}]", null); // nor is a pair of other than texts
        settle();
        // No PIN header means neither malformed code moved the login forward.
        assertNull(auth.findViewById(R.id.textHeader));
        // A valid payload from the test server for PETROV moves the screen on to PIN creation.
        qr.onQRCodeRead(server.qrPayload(PETROV), null);
        createPin(auth);
        // The push token posted at login is looked up among those the test server recorded for
        // PETROV.
        assertTrue(server.pushTokens(PETROV).contains("must be huawei token"));
        assertLoggedIn(PETROV);
    }

    @Test
    public void pinMismatchIsRefused() {
        AuthActivity auth = loginScreen(startDeepLink(PETROV)).get();
        waitFor("the PIN screen", () -> auth.findViewById(R.id.textHeader) != null);
        typePin(auth, "1234");
        // A second entry that differs from the first brings up a dialog instead of finishing the
        // screen.
        typePin(auth, "4321");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(auth.isFinishing());
        answer(AlertDialog.BUTTON_POSITIVE); // "repeat" keeps the first entry
        // Only the repeat is typed again; it matches the kept first entry, so the login completes.
        typePin(auth, "1234");
        waitFor("the login screen to close", auth::isFinishing);
    }

    private ActivityController<RootActivity> startDeepLink(String token) {
        // The link comes from the test server for the given token and is sent as a VIEW intent, as
        // a browser or another app would.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.deepLink(token)));
        return Robolectric.buildActivity(RootActivity.class, link).setup();
    }

    @Test
    public void deepLinkLogsIn() {
        AuthActivity auth = loginScreen(startDeepLink(IVANOVA)).get();
        createPin(auth);
        assertLoggedIn(IVANOVA);
    }

    /** A link without a path leaves the login screen as it is; a link that reaches the open screen logs in. */
    @Test
    public void linkToOpenLoginScreen() {
        // A link to the auth host with no path opens the plain login screen, as the check of
        // button_new below shows.
        Intent bare = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + Constants.AUTH_HOST));
        ActivityController<AuthActivity> auth = loginScreen(Robolectric.buildActivity(RootActivity.class, bare).setup());
        assertTrue(auth.get().findViewById(R.id.button_new).isShown());
        // newIntent delivers the second link to the AuthActivity that is already open, which then
        // moves on to PIN creation.
        auth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(server.deepLink(PETROV))));
        createPin(auth.get());
        assertLoggedIn(PETROV);
    }

    @Test
    public void savedPinLogsInAgainAndUnknownPinIsRefused() {
        login(IVANOVA);
        // The later entry of 1234 logging in again shows that deauthorizing keeps the stored PIN
        // usable.
        await(DataManager.sharedInstance().deauthorizeUser());
        AuthActivity auth = loginScreen(startApp()).get();
        auth.findViewById(R.id.button_pin).performClick();
        settle();
        assertEquals(auth.getString(R.string.enter_access_code), header(auth));
        typePin(auth, "9999");
        // A PIN that matches no stored user is refused with a toast, and the PIN button stays
        // visible for another try.
        waitFor("the refusal", () -> "Пользователь не найден".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, auth.findViewById(R.id.button_pin).getVisibility());
        typePin(auth, "1234");
        waitFor("the login screen to close", auth::isFinishing);
        assertLoggedIn(IVANOVA);
    }

    /** Logs out from the drawer: the plain login screen opens, not the one of a link. */
    private void logOut(ActivityController<RootActivity> root) {
        drawerName(root);
        // The logout item in the drawer asks for confirmation, and the positive answer confirms
        // it.
        open(root.get(), R.id.nav_out);
        answer(AlertDialog.BUTTON_POSITIVE);
        AuthActivity auth = loginScreen(root).get();
        assertTrue(auth.findViewById(R.id.button_new).isShown());
        // The missing PIN header shows that this is the plain login screen and not one opened from
        // a link.
        assertNull(auth.findViewById(R.id.textHeader));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        login(IVANOVA);
        logOut(startApp());
        // After logout the push token is no longer among those the server keeps for the user.
        assertFalse(server.pushTokens(IVANOVA).contains("must be huawei token"));
        resetApp(); // the next start of the app, where the second user logs in by the link and out
        ActivityController<RootActivity> root = startDeepLink(PETROV);
        createPin(loginScreen(root).get());
        root.pause().resume(); // back from the login screen
        logOut(root);
        resetApp();
        // A further fresh start opens login again, so neither user's session survived the second
        // logout.
        loginScreen(startApp());
    }
}
