/*
 * Robolectric tests that drive the app as a signed-in user through the list of my buildings, the
 * address search and the building card with its tabs and map link. The open helper signs in,
 * starts the root activity and stores it in root, then opens a drawer item, so every other helper
 * needs it called first. The buildings, openBuilding and tab helpers each wait for an expected row
 * count before reading texts. serverBuildings reaches into the shared stub server by reflection so
 * one test can add buildings and then trim them back to the original four.
 */
package ru.rentazo.ukmobile.ui.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.rentazo.ukmobile.ui.building.Screens.frames;
import static ru.rentazo.ukmobile.ui.building.Screens.menu;
import static ru.rentazo.ukmobile.ui.building.Screens.pick;
import static ru.rentazo.ukmobile.ui.building.Screens.pull;
import static ru.rentazo.ukmobile.ui.building.Screens.top;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.rentazo.ukmobile.AppTest;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.ui.RootActivity;
import stubserver.StubServer;

/** My buildings, the address search and the building card. */
public class BuildingJobsTest extends AppTest {
    /**
     * Set by open and read by every helper below; it stays null until a test calls open.
     */
    private RootActivity root;

    /**
     * Signs in, starts the root activity, lets queued work run, then opens the given drawer item,
     * keeping the activity in root as well as returning it.
     */
    private RootActivity open(int drawerItem) {
        login(IVANOVA);
        root = startApp().get();
        settle();
        open(root, drawerItem);
        return root;
    }

    /**
     * Waits until the list's adapter holds exactly count items, then runs frames so rows that
     * arrived while the list was off screen are laid out and have view holders; callers need those
     * holders for findViewHolderForAdapterPosition and texts.
     */
    private RecyclerView buildings(int count) {
        RecyclerView rows = root.findViewById(R.id.contentRoot).findViewById(R.id.recyclerView);
        waitFor(count + " buildings", () -> rows.getAdapter().getItemCount() == count);
        frames(rows);
        return rows;
    }

    /**
     * Waits for the four starting buildings first, so the tapped row exists. The card only counts
     * as ready once its address text is non-empty, not merely when the pager fragment is on top.
     */
    private View openBuilding(int row) {
        buildings(4).findViewHolderForAdapterPosition(row).itemView.performClick();
        waitFor("the building card", () -> top(root) instanceof BuildingPagerFragment
                && top(root).getView().findViewById(R.id.text_address) != null
                && ((TextView) top(root).getView().findViewById(R.id.text_address)).length() > 0);
        return top(root).getView();
    }

    /** Selects a tab of the card and gives the texts of its page once its list has loaded. */
    private List<String> tab(View card, int tab, int rows) {
        ((TabLayout) card.findViewById(R.id.tabLo)).getTabAt(tab).select();
        // Lets the tab switch and its page scroll finish, so the page fragment exists before it is
        // looked up.
        frames(card);
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which is
        // the position by default, so tab 2 is found under "f2".
        Fragment page = top(root).getChildFragmentManager().findFragmentByTag("f" + tab);
        waitFor(rows + " rows in tab " + tab, () -> findType(page.getView(), RecyclerView.class).getAdapter().getItemCount() == rows);
        // A second pass lays out the rows that just loaded, so texts can read them.
        frames(card);
        return texts(page.getView());
    }

    /**
     * Reads the private store field of the shared server and calls its private all("buildings").
     * The test then adds to and trims the returned list to change which buildings the server
     * serves.
     */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> serverBuildings() throws Exception {
        Field field = StubServer.class.getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(server);
        Method all = store.getClass().getDeclaredMethod("all", String.class);
        all.setAccessible(true);
        return (List<JsonObject>) all.invoke(store, "buildings");
    }

    @Test
    public void myBuildingsPagedRefreshedAndOpened() throws Exception {
        open(R.id.nav_my_buildings);
        // The drawer item sets the activity title, and the list starts with the four seeded
        // buildings in server order.
        assertEquals("Мои дома", root.getTitle().toString());
        assertEquals(Arrays.asList("ул. Лесная, д. 5", "ул. Лесная, д. 7к1", "ул. Садовая, д. 10", "пр. Мира, д. 3"),
                texts(buildings(4)));

        // 21 more buildings on the server: a pull loads the first page of 20, scrolling the next.
        List<JsonObject> stored = serverBuildings();
        // The finally block restores the server to its four buildings even if an assertion fails,
        // so the later pull and the other tests see the seeded data.
        try {
            for (int i = 1; i <= 21; i++) {
                // Each copy of the fourth building gets a new id, guid and name. For example, i =
                // 21 gives id 121 and the name ending in "д. 121", for 25 buildings in all.
                JsonObject b = stored.get(3).deepCopy();
                b.addProperty("id", 100 + i);
                b.addProperty("guid", "building-new-" + i);
                b.addProperty("name", "пр. Мира, д. " + (100 + i));
                stored.add(b);
            }
            // The pull reloads from the start, and the first page holds 20 of the 25 buildings.
            pull(root.findViewById(R.id.swipeLo));
            RecyclerView rows = buildings(20);
            // Reaching the last row of the first page makes the list ask for the next one, which
            // brings the remaining 5 for a total of 25.
            rows.scrollToPosition(19);
            frames(rows);
            buildings(25);
            // Binding row 24 puts the last added building on screen, so texts includes its name.
            rows.scrollToPosition(24);
            frames(rows);
            assertTrue(texts(rows).contains("пр. Мира, д. 121"));
        } finally {
            // Everything from index 4 on is removed, leaving the original four.
            stored.subList(4, stored.size()).clear();
        }

        // SwipeRefreshLayout starts a refresh only when its list cannot scroll further up, so the
        // list returns to row 0 before pulling. The pull then reloads the four buildings that
        // openBuilding waits for.
        buildings(25).scrollToPosition(0);
        frames(root.findViewById(R.id.swipeLo));
        pull(root.findViewById(R.id.swipeLo));
        // Row 1 is the second seeded building, and its address becomes the card's toolbar title.
        View card = openBuilding(1);
        assertEquals("ул. Лесная, д. 7к1", ((Toolbar) card.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void addressSearchOpensTheChosenBuilding() {
        open(R.id.nav_my_buildings);
        buildings(4);
        // Opens the address search screen from the list's toolbar menu.
        menu(root.findViewById(R.id.toolbar), R.id.action_search);
        View search = top(root).getView();
        assertTrue(top(root) instanceof BuildingSelectFragment);
        search.findViewById(R.id.text_street).performClick();
        pick(root, "ул. Лесная");
        search.findViewById(R.id.text_house_number).performClick();
        pick(root, "7к1");
        // The house choice must show in the form before the check action, or the search would run
        // on the street alone.
        waitFor("the house", () -> texts(search).contains("7к1"));
        menu(search, R.id.action_check);

        waitFor("the building card", () -> top(root) instanceof BuildingPagerFragment);
        View card = top(root).getView();
        waitFor("the address", () -> texts(card).contains("ул. Лесная, д. 7к1"));
        // Checks the whole fragment manager, not just the top, so a search screen left on the back
        // stack would also fail the test.
        assertFalse(root.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BuildingSelectFragment));
    }

    @Test
    public void addressSearchRefusesHouseBeforeStreetAndFiltersByStreet() {
        open(R.id.nav_my_buildings);
        buildings(4);
        menu(root.findViewById(R.id.toolbar), R.id.action_search);
        View search = top(root).getView();
        // The flat field is hidden in the building search; the task search below shows it.
        assertEquals(View.GONE, search.findViewById(R.id.edit_text_flat_number).getVisibility());
        search.findViewById(R.id.text_house_number).performClick();
        // Lets the toast be posted before its text is read.
        settle();
        assertEquals("Выберите улицу", ShadowToast.getTextOfLatestToast());

        // A new street drops the house chosen on the old one, so the street alone filters the list.
        search.findViewById(R.id.text_street).performClick();
        pick(root, "ул. Лесная");
        search.findViewById(R.id.text_house_number).performClick();
        pick(root, "5");
        waitFor("the house", () -> texts(search).contains("5"));
        // Picking another street after a house clears the house, so the check filters by street
        // only.
        search.findViewById(R.id.text_street).performClick();
        pick(root, "ул. Садовая");
        assertFalse(texts(search).contains("5"));
        menu(search, R.id.action_check);

        // The search screen leaves the content frame empty when it closes, and the list then shows
        // the single building on that street.
        waitFor("the list filtered", () -> top(root) == null);
        assertEquals(Arrays.asList("ул. Садовая, д. 10"), texts(buildings(1)));
    }

    @Test
    public void taskSearchOffersFlatsOnceAHouseIsChosen() {
        // The same search screen opened from the task list shows the flat field, which refuses a
        // tap until a house is chosen.
        open(R.id.nav_task);
        menu(root.findViewById(R.id.toolbar), R.id.action_search);
        View search = top(root).getView();
        assertEquals(View.VISIBLE, search.findViewById(R.id.edit_text_flat_number).getVisibility());
        search.findViewById(R.id.edit_text_flat_number).performClick();
        settle();
        assertEquals("Выберите дом", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.text_street).performClick();
        pick(root, "ул. Лесная");
        search.findViewById(R.id.text_house_number).performClick();
        pick(root, "5");
        waitFor("the house", () -> texts(search).contains("5"));
        search.findViewById(R.id.edit_text_flat_number).performClick();
        pick(root, "34");
        assertTrue(texts(search).contains("34"));
    }

    @Test
    public void buildingCardShowsAddressMapAndTheBuildingsItems() {
        open(R.id.nav_my_buildings);
        View card = openBuilding(0);
        // The card has four tabs, in this order.
        assertEquals(Arrays.asList("Информация", "Заявки", "Отключения", "ОДПУ"), texts(card.findViewById(R.id.tabLo)));
        assertTrue(texts(card).contains("ул. Лесная, д. 5"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.image_building).getVisibility());

        // The tasks tab holds two rows, including task 1001 but not task 1002.
        List<String> tasks = tab(card, 1, 2);
        assertTrue(tasks.contains("1001"));
        assertFalse(tasks.contains("1002"));
        List<String> shutdowns = tab(card, 2, 1);
        // On failure the message prints the page's texts.
        assertTrue(shutdowns.toString(), shutdowns.contains("501"));
        List<String> meters = tab(card, 3, 2);
        assertTrue(meters.containsAll(Arrays.asList("Отопление, №Р-0001", "Электроснабжение (3 тарифа), №Р-0003")));
    }

    @Test
    public void mapOpensTheMapsAppOrTheWebAndIsHiddenWithoutCoordinates() {
        open(R.id.nav_my_buildings);
        View card = openBuilding(0);
        card.findViewById(R.id.image_building).performClick();
        // With no app resolving the maps app link, the tap starts a web search link with latitude
        // first and a zoom of 20.
        assertEquals("https://maps.yandex.ru/?text=55.7512,37.6184&mode=search&z=20",
                shadowOf(root).getNextStartedActivity().getDataString());

        // Registers an activity for the app link, so the same tap now resolves and starts it. Note
        // that this link gives longitude before latitude.
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexmaps://maps.yandex.ru/?pt=37.6184,55.7512,round&z=17&l=map"));
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "maps.app";
        maps.activityInfo.name = "Maps";
        shadowOf(root.getPackageManager()).addResolveInfoForIntent(app, maps);
        card.findViewById(R.id.image_building).performClick();
        assertEquals(app.getDataString(), shadowOf(root).getNextStartedActivity().getDataString());

        // Back returns to the list. The fourth building's card is expected to hide the map image.
        root.onBackPressed();
        settle();
        View noMap = openBuilding(3);
        assertTrue(texts(noMap).contains("пр. Мира, д. 3"));
        assertEquals(View.GONE, noMap.findViewById(R.id.image_building).getVisibility());
    }
}
