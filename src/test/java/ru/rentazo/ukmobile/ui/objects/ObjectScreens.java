package ru.rentazo.ukmobile.ui.objects;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.rentazo.ukmobile.AppTest;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.ui.RootActivity;
import stubserver.StubServer;

/** What the tests of the buildings' objects do as a user: open a drawer section, pick, tap, read back from the server. */
public abstract class ObjectScreens extends AppTest {
    protected RootActivity activity;

    /** Each test starts from the seed: what another test posted is gone. */
    @Before
    public void freshServer() {
        server.stop();
        server = new StubServer(0);
        server.start();
    }

    /** Logs in as Ivanova, starts the app and opens the drawer item. */
    protected RootActivity open(int navItem) {
        login(IVANOVA);
        activity = startApp().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(navItem));
        return activity;
    }

    /** The last resumed fragment of the type in the activity's manager, once it has a view. */
    protected <T extends Fragment> T shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        waitFor(type.getSimpleName(), () -> {
            found.clear();
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.isResumed() && f.getView() != null) found.add(type.cast(f));
            return !found.isEmpty();
        });
        return found.get(found.size() - 1);
    }

    protected static boolean gone(Fragment f) {
        return !f.isAdded();
    }

    /** The list once it holds count rows, laid out. */
    protected static RecyclerView rows(View parent, int listId, int count) {
        RecyclerView list = parent.findViewById(listId);
        frames(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() > 0);
        return list;
    }

    protected static List<String> row(RecyclerView list, int position) {
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps the toolbar's action item where it shows on the screen. */
    protected static void menu(Toolbar toolbar, int item) {
        View action = toolbar.findViewById(item);
        assertTrue(action != null && action.isShown());
        tap(action);
    }

    /** The items of the popup menu just shown (a row's menu), as their list. */
    protected static ListView popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window != null && window.isShowing());
        return findType(window.getContentView(), ListView.class);
    }

    protected static List<String> titles(ListView items) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) out.add(String.valueOf(((MenuItem) items.getAdapter().getItem(i)).getTitle()));
        return out;
    }

    protected static void choose(ListView items, String title) {
        items.performItemClick(null, titles(items).indexOf(title), 0);
        settle();
    }

    /** Picks the text in the list of the shown dialog fragment (dropdowns, resource types). */
    protected void pick(String text) {
        List<AdapterView<ListAdapter>> lists = new ArrayList<>();
        waitFor("a choice «" + text + "»", () -> {
            lists.clear();
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof DialogFragment && f.getView() != null) {
                    View v = f.getView().findViewById(R.id.lv);
                    if (v == null) v = f.getView().findViewById(R.id.list_view);
                    @SuppressWarnings("unchecked") AdapterView<ListAdapter> lv = (AdapterView<ListAdapter>) v;
                    if (lv != null && lv.getAdapter() != null) lists.add(lv);
                }
            return !lists.isEmpty() && index(lists.get(0), text) >= 0;
        });
        AdapterView<ListAdapter> lv = lists.get(0);
        lv.performItemClick(null, index(lv, text), 0);
        settle();
    }

    private static int index(AdapterView<ListAdapter> lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (text.equals(lv.getAdapter().getItem(i))) return i;
        return -1;
    }

    /** Waits for the latest alert dialog to show, then presses its button (AppTest.answer). */
    protected static void answerOnceShown(int button) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        answer(button);
    }

    protected static void toast(String text) {
        waitFor("the toast «" + text + "»", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A real image file the gallery hands back. */
    protected static Uri image(String name) throws Exception {
        File file = File.createTempFile(name, ".png");
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** Answers the gallery the app just opened with the image (null: the user cancelled), then lets the app settle. */
    protected void gallery(Uri image) {
        answerPicker(activity, image);
        settle();
    }

    /** waitFor with the clock running, as on a device: frames get drawn, timed work gets done. */
    protected static void frames(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Waits until the strip shows count loaded photos (Picasso hands over its results in timed batches). */
    protected static void thumbnails(ViewGroup strip, int count) {
        frames(count + " photos", () -> {
            if (strip.getChildCount() != count) return false;
            for (int i = 0; i < count; i++) if (((ImageView) strip.getChildAt(i)).getDrawable() == null) return false;
            return true;
        });
    }
}
