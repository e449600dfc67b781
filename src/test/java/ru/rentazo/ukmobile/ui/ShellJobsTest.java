/*
 * Covers the app shell around the main screens. Push messages handled by UkMessagingService become
 * notifications whose tap opens a task or shutdown card. Drawer items and the toolbar search open
 * their fragments, and the user config hides a drawer item. The profile, visit card and photo
 * viewer show server data. Most tests log in, start RootActivity and wait for the drawer header as
 * the sign that the session check is done. Native graphics mode makes decoding and pixel reads
 * real, which the photo checks need.
 */
package ru.rentazo.ukmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import ru.rentazo.ukmobile.AppTest;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.firebase.UkMessagingService;
import ru.rentazo.ukmobile.ui.building.BuildingSelectFragment;
import ru.rentazo.ukmobile.ui.building.paging.BuildingsListFragment;
import ru.rentazo.ukmobile.ui.meter.MeterFilterFragment;
import ru.rentazo.ukmobile.ui.meter.paging.CommonMeterListFragment;
import ru.rentazo.ukmobile.ui.problems.ProblemListFragment;
import ru.rentazo.ukmobile.ui.profile.CardActivity;
import ru.rentazo.ukmobile.ui.profile.ProfileFragment;
import ru.rentazo.ukmobile.ui.shutdown.ShutdownFragment;
import ru.rentazo.ukmobile.ui.shutdown.paging.ShutdownListFragment;
import ru.rentazo.ukmobile.ui.task.list.TaskListPagerFragment;
import ru.rentazo.ukmobile.ui.task.newtask.NewTaskPagerFragment;
import ru.rentazo.ukmobile.ui.task.pager.TaskPagerFragment;
import ru.rentazo.ukmobile.ui.widget.ServerErrorDialog;
import ru.rentazo.ukmobile.utils.AppPreferencesHelper;

/** Push notifications, drawer, profile, visit card, photo viewer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellJobsTest extends AppTest {

    private static RootActivity loggedIn(String token) {
        // The session is set up before RootActivity starts, so the start goes straight to the main
        // screen.
        login(token);
        RootActivity root = startApp().get();
        TextView name = root.findViewById(R.id.nav_view).getRootView().findViewById(R.id.textName);
        // A filled name in the drawer header marks the session check as done.
        waitFor("the drawer header", () -> name.getText().length() > 0);
        return root;
    }

    private static Fragment shown(RootActivity root, int container) {
        // The tests look in contentRoot for drawer sections and in content for cards, filters and
        // the new task screen opened over them.
        return root.getSupportFragmentManager().findFragmentById(container);
    }

    /** Like waitFor, but lets the looper's clock run, so that layout passes come due. */
    private static void waitWithClock(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each poll moves the main looper clock forward by 100 ms, so delayed posts and toasts
            // also come due while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static RemoteMessage push(String item, String title, String body) {
        // The item payload is always added, while title and body are added only when given.
        // Passing null tests how the service treats a missing field.
        RemoteMessage.Builder message = new RemoteMessage.Builder("uk@fcm.googleapis.com").addData("item", item);
        if (title != null) message.addData("title", title);
        if (body != null) message.addData("body", body);
        return message.build();
    }

    private static String item(String className, String guid) {
        // item("Task", "task-1001") gives
        // {"metadata":{"class":"Task"},"attributes":{"guid":"task-1001"}}, the shape the service
        // reads the class and guid from.
        return "{\"metadata\":{\"class\":\"" + className + "\"},\"attributes\":{\"guid\":\"" + guid + "\"}}";
    }

    private static Notification notification(String body) {
        // The notification is found by its text; get throws if none matches, which fails the test.
        return notifications().stream().filter(n -> body.equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().get();
    }

    /** The notification tapped: its intent delivered to the running RootActivity. */
    private static void tap(ActivityController<RootActivity> root, Notification notification) {
        // The pending intent's saved intent is what a tap would deliver, and newIntent hands it to
        // the running activity instead of starting another.
        root.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        settle();
    }

    @Test
    public void pushNotificationOpensTaskOrShutdown() {
        login(IVANOVA);
        ActivityController<RootActivity> root = startApp();
        // setupService creates the service and runs its creation, as the system would before the
        // first message.
        UkMessagingService service = Robolectric.setupService(UkMessagingService.class);

        service.onMessageReceived(push(item("Task", "task-1001"), "Новая заявка", "Течь в ванной"));
        Notification task = notification("Течь в ванной");
        // The notification is posted on the channel with id "def".
        assertEquals("def", task.getChannelId());
        assertEquals("Новая заявка", task.extras.getString(Notification.EXTRA_TITLE));
        tap(root, task);
        // The card's argument key is used as it stands, with its space.
        assertEquals("task-1001", shown(root.get(), R.id.content).requireArguments().getString("ARG_TASK GUID"));
        assertTrue(shown(root.get(), R.id.content) instanceof TaskPagerFragment);

        service.onMessageReceived(push(item("Shutdown", "shutdown-1"), "Отключение", "Отключение ХВС"));
        tap(root, notification("Отключение ХВС"));
        // The shutdown card takes the guid under its own argument key.
        assertEquals("shutdown-1", shown(root.get(), R.id.content).requireArguments().getString("ARG_SHUTDOWN_GUID"));
    }

    @Test
    public void pushRulesAndTrayExtras() {
        login(IVANOVA);
        ActivityController<RootActivity> root = startApp();
        UkMessagingService service = Robolectric.setupService(UkMessagingService.class);
        // Dropped: no body, a class that is not Task/Shutdown/Comment, no item at all.
        service.onMessageReceived(push(item("Task", "task-1001"), "Заявка", null));
        service.onMessageReceived(push(item("Building", "building-1"), "Дом", "Дом"));
        service.onMessageReceived(new RemoteMessage.Builder("uk@fcm.googleapis.com").addData("body", "Текст").build());
        // None of the three messages produced a notification.
        assertTrue(notifications().isEmpty());

        // A comment opens its parent task; a missing title gets the fallback text.
        String comment = "{\"metadata\":{\"class\":\"CommentApi\"},\"attributes\":{\"guid\":\"c-1\"},"
                + "\"relations\":{\"parent\":{\"attributes\":{\"guid\":\"task-1002\"}}}}";
        // The title is left out here to see what the notification shows instead.
        service.onMessageReceived(push(comment, null, "Новый комментарий"));
        Notification shown = notification("Новый комментарий");
        assertEquals("Что-то пришло", shown.extras.getString(Notification.EXTRA_TITLE));
        tap(root, shown);
        // The opened task is the comment's parent from relations, not the comment's own guid c-1.
        assertEquals("task-1002", shown(root.get(), R.id.content).requireArguments().getString("ARG_TASK GUID"));

        // A push shown by the system (app in the background) starts the launcher with its data keys.
        Context context = ApplicationProvider.getApplicationContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("item", item("Shutdown", "shutdown-2")).putExtra("title", "Отключение").putExtra("body", "Свет");
        // A new RootActivity is built from the launch intent, as when the app is started from the
        // tray, rather than getting newIntent.
        RootActivity fromTray = Robolectric.buildActivity(RootActivity.class, launch).setup().get();
        // The card opens once the start has read the data keys, so the test waits for it.
        waitFor("the shutdown card", () -> shown(fromTray, R.id.content) instanceof ShutdownFragment);
        assertEquals("shutdown-2", shown(fromTray, R.id.content).requireArguments().getString("ARG_SHUTDOWN_GUID"));
    }

    @Test
    public void drawerItemsOpenTheirSections() {
        RootActivity root = loggedIn(IVANOVA);
        // Each row holds the drawer item id, the fragment class expected in contentRoot and the
        // toolbar title.
        Object[][] sections = {
                {R.id.nav_task, TaskListPagerFragment.class, "Заявки"},
                {R.id.nav_paid_task, TaskListPagerFragment.class, "Платные заявки"},
                {R.id.nav_odpu, CommonMeterListFragment.class, "Общедомовые приборы учета"},
                {R.id.nav_emergency, ShutdownListFragment.class, "Отключения"},
                {R.id.nav_problems, ProblemListFragment.class, "Обращения"},
                {R.id.nav_my_buildings, BuildingsListFragment.class, "Мои дома"},
                {R.id.nav_user_account, ProfileFragment.class, "Профиль"}};
        for (Object[] section : sections) {
            // The id is unboxed from the Object row before it is passed as an int.
            open(root, (int) section[0]);
            assertEquals(section[2], root.getTitle().toString());
            assertEquals(section[1], shown(root, R.id.contentRoot).getClass());
        }
        // The new task screen opens in content, over the section, not in place of it.
        open(root, R.id.nav_add_new_task);
        assertTrue(shown(root, R.id.content) instanceof NewTaskPagerFragment);
        open(root, R.id.nav_visit_card);
        // The visit card is a separate activity, so only the intent that was started is checked.
        assertEquals(CardActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchOpensTheFilterOfTheListShown() {
        RootActivity root = loggedIn(IVANOVA);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // Each row pairs a list with the filter that the toolbar search opens over it; buildings
        // and tasks share the building filter.
        Object[][] lists = {
                {R.id.nav_my_buildings, BuildingSelectFragment.class},
                {R.id.nav_task, BuildingSelectFragment.class},
                {R.id.nav_odpu, MeterFilterFragment.class}};
        for (Object[] list : lists) {
            open(root, (int) list[0]);
            // performIdentifierAction runs the search item as a tap on it would.
            toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
            settle();
            assertEquals(list[1], shown(root, R.id.content).getClass());
        }
    }

    @Test
    public void userConfigHidesShutdownsFromTheNextStart() {
        login(PETROV);
        ActivityController<RootActivity> root = startApp();
        Context context = ApplicationProvider.getApplicationContext();
        // Waiting with true as the default keeps polling until the config from the server has
        // stored false.
        waitFor("the config", () -> !context.getSharedPreferences("appInfoFile", Context.MODE_PRIVATE).getBoolean("showShutdownsMenu", true));
        // The drawer is checked after the activity has gone through stop, restart and resume,
        // after the stored config turned the item off.
        root.pause().stop().restart().resume();
        assertFalse(((NavigationView) root.get().findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_emergency).isVisible());
    }

    @Test
    public void profileShowsUserRefreshesAndStoresCompression() throws Exception {
        RootActivity root = loggedIn(IVANOVA);
        open(root, R.id.nav_user_account);
        View profile = shown(root, R.id.contentRoot).requireView();
        TextView fio = profile.findViewById(R.id.text_fio);
        waitFor("the profile", () -> fio.getText().length() > 0);
        assertEquals("Иванова Мария Петровна", fio.getText().toString());
        assertEquals("+79001234567", ((TextView) profile.findViewById(R.id.text_phone)).getText().toString());
        assertEquals("ivanova", ((TextView) profile.findViewById(R.id.text_login)).getText().toString());
        assertEquals("ivanova@company.example", ((TextView) profile.findViewById(R.id.text_email)).getText().toString());
        waitFor("the location block", () -> profile.findViewById(R.id.layout_geolocation).getVisibility() == View.VISIBLE);

        // Pull to refresh: the layout hands the gesture to its listener, which asks the server again.
        SwipeRefreshLayout swipe = profile.findViewById(R.id.layout_swipe_refresh);
        // Clearing the name first lets the wait tell the refreshed value from the one already
        // shown.
        fio.setText("");
        // The spinner is shown first so that the wait below can see the listener stop it after the
        // server answers.
        swipe.setRefreshing(true);
        pullToRefresh(swipe);
        waitFor("the refreshed profile", () -> fio.getText().length() > 0 && !swipe.isRefreshing());

        View compress = profile.findViewById(R.id.switch_image_optimization);
        // Compression starts off for a fresh install.
        assertFalse(AppPreferencesHelper.getImageCompressFlag(root));
        compress.performClick();
        // The switch writes IMAGE_COMPRESS_NEED to appInfoFile as soon as it is clicked.
        assertTrue(root.getSharedPreferences("appInfoFile", Context.MODE_PRIVATE).getBoolean("IMAGE_COMPRESS_NEED", false));
    }

    @Test
    public void visitCardShowsUserAndUploadsPhotoFromGallery() throws Exception {
        RootActivity root = loggedIn(IVANOVA);
        open(root, R.id.nav_visit_card);
        // CardActivity is built from the intent that the drawer item started.
        CardActivity card = Robolectric.buildActivity(CardActivity.class, shadowOf(root).getNextStartedActivity()).setup().get();
        waitFor("the card", () -> texts(card).contains("Иванова Мария Петровна"));
        List<String> texts = texts(card);
        for (String text : new String[]{"Диспетчер", "Тел.: +79001234567", "УК «Образцовый дом»",
                "Адрес: ул. Лесная, д. 5, оф. 1", "Время работы: пн-пт 9:00-18:00", "Тел.: 84950000001"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // The card reports by toast that the server has no photo yet, which needs the clock to run
        // before it shows.
        waitWithClock("no photo yet", () -> "Фото не загружено".equals(ShadowToast.getTextOfLatestToast()));

        ImageView photo = card.findViewById(R.id.profilePhoto);
        // A null Uri stands for a gallery pick with nothing chosen.
        pickFromGallery(card, photo, null);
        assertEquals("Фото не выбрано", ShadowToast.getTextOfLatestToast());

        // The picture is a solid red image file handed back as the gallery's choice.
        pickFromGallery(card, photo, picture("picked.png", Color.RED));
        waitWithClock("the uploaded photo", () -> photo.getDrawable() instanceof BitmapDrawable);
        // The photo shown after upload is 40 pixels wide.
        assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // The bytes the test server kept under the user photo path are read back.
        byte[] kept = bytes("v1807/user/photo");
        Bitmap onServer = BitmapFactory.decodeByteArray(kept, 0, kept.length);
        assertEquals(40, onServer.getWidth());
        // Loose thresholds let the check pass even if encoding shifts the red slightly.
        assertTrue(Color.red(onServer.getPixel(20, 15)) > 240 && Color.green(onServer.getPixel(20, 15)) < 15);
    }

    private static void pickFromGallery(CardActivity card, ImageView photo, Uri picked) {
        photo.performClick();
        // The photo tap opens a dialog whose neutral button chooses the gallery.
        answer(AlertDialog.BUTTON_NEUTRAL);
        // answerPicker returns the given Uri, or nothing, as the picker's result.
        answerPicker(card, picked);
        settle();
    }

    @Test
    public void photoViewerPagesServerPhotosFromTheChosenOne() {
        RootActivity root = loggedIn(IVANOVA);
        String files = serverUrl() + "/api/v1807/file/";
        String[] urls = {files + "file-2/preview", files + "file-3/preview"};
        // Giving urls[1] as the chosen photo makes the pager open at index 1.
        DialogPhotoViewer.getInstance(urls, urls[1]).show(root.getSupportFragmentManager(), "photoViewer");
        settle();
        DialogPhotoViewer viewer = (DialogPhotoViewer) root.getSupportFragmentManager().findFragmentByTag("photoViewer");
        ViewPager pager = viewer.requireView().findViewById(R.id.photo_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Both pages are laid out and each ImageView has a drawable once the previews have loaded.
        waitWithClock("both photos", () -> pager.getChildCount() == 2
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        // The progress bar is invisible once loading is done.
        assertEquals(View.INVISIBLE, viewer.requireView().findViewById(R.id.progressBar).getVisibility());
        viewer.dismiss();

        // A photo the server does not have: the error dialog.
        DialogPhotoViewer.getInstance(new String[]{files + "file-404/preview"}, null).show(root.getSupportFragmentManager(), "photoViewer");
        // A failed load shows a ServerErrorDialog among the fragments.
        waitWithClock("the error dialog", () -> root.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ServerErrorDialog));
    }
}
