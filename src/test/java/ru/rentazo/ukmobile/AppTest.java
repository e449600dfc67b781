package ru.rentazo.ukmobile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.AuthRequest;
import ru.rentazo.ukmobile.ui.RootActivity;
import stubserver.StubServer;

/**
 * Base of the job tests: the stub server on a free port for each test class, the app's singletons
 * cleared before each test (Robolectric gives every test a new Application but keeps static
 * fields), WorkManager on a synchronous executor, and waits that run the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String IVANOVA = "tok-ivanova-7f3a91";
    protected static final String PETROV = "tok-petrov-2c9d04";
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = new StubServer(0);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetApp() throws Exception {
        clear(DataManager.class, "sharedManager", "remoteRetrofitDataRepository");
        clear(ru.rentazo.ukmobile.dbroom.UserDatabase.class, "INSTANCE");
        clear(ru.rentazo.ukmobile.dbroom.CommentDatabase.class, "INSTANCE");
        clear(ru.rentazo.ukmobile.model.PicassoManager.class, "shared");
        clear(ru.rentazo.ukmobile.Location.LocationManager.class, "sharedManager");
        clear(RootActivity.class, "shared");
        // The host starts the manifest's providers (Robolectric does not): Firebase from its settings.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    private static void clear(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The server's base URL as the login payload carries it. */
    protected static String serverUrl() {
        return server.url().replaceAll("/$", "");
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("Timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a while, so that delayed work of the app gets done. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor("settling", () -> System.currentTimeMillis() > end);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T await(Single<T> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        waitFor("a result", () -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        return (T) result.get();
    }

    protected static void await(Completable completable) {
        await(completable.toSingleDefault(true));
    }

    /** Logs in as the user of the token the way the login screen does: user/my, then the user saved with a PIN. */
    protected static UserApi login(String token) {
        DataManager dataManager = DataManager.sharedInstance();
        UserApi user = await(dataManager.getUserFromRemote(new AuthRequest(serverUrl(), token)));
        user.setUrl(serverUrl());
        user.setToken(token);
        user.setPin("1234");
        await(dataManager.saveUserWithPin(user));
        return user;
    }

    /** The launcher activity from the manifest, started and resumed. */
    protected static ActivityController<RootActivity> startApp() {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(RootActivity.class, launch).setup();
    }

    /** The texts of the shown text views under a view, in screen order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** What a pull on the list ends in: the layout calls its refresh listener (the gesture's animation needs drawn frames). */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The notifications the app has posted. */
    protected static List<Notification> notifications() {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The first view of the type under the view, itself included, in screen order; null if there is none. */
    protected static <T> T findType(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses a button of the latest alert dialog, then lets the app settle. */
    protected static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    /** A finger's tap at the middle of the view, through the window: what lies on top there gets it. */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Taps the search icon at the end of a toolbar: the search field opens. */
    protected static void openSearch(SearchView search) {
        tap(search.findViewById(androidx.appcompat.R.id.search_button));
        assertFalse(search.isIconified());
    }

    /** Taps the item of the drawer, then lets the app settle. */
    protected static void open(RootActivity root, int drawerItem) {
        root.onNavigationItemSelected(((NavigationView) root.findViewById(R.id.nav_view)).getMenu().findItem(drawerItem));
        settle();
    }

    /** A 40×30 PNG of one colour in the app's cache, as a picture a gallery hands back. */
    protected static Uri picture(String name, int color) throws IOException {
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Answers the picker the activity just opened for a result with the picture (null: the user cancelled). */
    protected static void answerPicker(Activity activity, Uri picture) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, picture != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                picture != null ? new Intent().setData(picture) : null);
    }

    /** A request of the stub server's API (the path after "api/") as Ivanova: a POST of the JSON body, or a GET without one. */
    protected static HttpURLConnection request(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(serverUrl() + "/api/" + path).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + IVANOVA);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            return c;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's answer to the request, read as JSON. */
    protected static JsonObject json(HttpURLConnection request) {
        return JsonParser.parseString(new String(read(request), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] read(HttpURLConnection request) {
        try (InputStream in = request.getInputStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A GET of the stub server's API (the path after "api/") as Ivanova, its answer as JSON. */
    protected static JsonObject get(String path) {
        return json(request(path, null));
    }

    /** A GET of the stub server's API as Ivanova, its answer as it came. */
    protected static byte[] bytes(String path) {
        return read(request(path, null));
    }

    /** A POST of the JSON body to the stub server's API (the path after "api/") as Ivanova, its answer as JSON. */
    protected static JsonObject post(String path, String body) {
        return json(request(path, body));
    }
}
