/*
 * Robolectric tests that sign a user in, open the task screens of RootActivity and check the
 * lists, tabs, row menus, the task card and its info tab against a StubServer that is restarted
 * before each test. The shared fields screen and root are set by open and replaced when the
 * activity is recreated. Each helper looks its fragments and views up through root's fragment
 * manager at the moment it is called, rather than keeping them. Loads that finish later are met by
 * waitFor conditions, and server state is read back over HTTP with task and call, so each step is
 * checked both on screen and on the server.
 */
package ru.rentazo.ukmobile.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import ru.rentazo.ukmobile.AppTest;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.TaskItemConfigs;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.building.BuildingSelectFragment;
import ru.rentazo.ukmobile.ui.task.close.TaskClosePagerFragment;
import ru.rentazo.ukmobile.ui.task.list.TaskListPagerFragment;
import ru.rentazo.ukmobile.ui.task.pager.TaskPagerFragment;
import ru.rentazo.ukmobile.utils.TaskItemConfigsManager;
import stubserver.StubServer;

/** Task lists, address filter, row status actions, task card, task info, subtasks. */
public class TaskJobsTest extends AppTest {
    /**
     * Controller of the running activity, kept so a test can recreate it; after a recreate, root
     * must be taken again from its get().
     */
    private ActivityController<RootActivity> screen;
    private RootActivity root;

    /** Each test starts from the seed, as the tests move tasks on. */
    @Before
    public void freshServer() {
        // The old server is stopped before a new one is built, so that tasks moved by an earlier
        // test, such as an accepted one, are back at their seed state.
        server.stop();
        server = new StubServer(0);
        server.start();
    }

    // ---- jobs

    @Test
    public void taskListsByStatusTab() {
        open(IVANOVA, R.id.nav_task);
        assertEquals("Заявки", root.getTitle().toString());
        // Tab positions used throughout the tests: 0 all, 1 new, 2 accepted, 3 in progress, 4
        // delegated by me, 5 delegated.
        assertEquals(Arrays.asList("Все", "Новые", "Принятые", "В работе", "Мной делегированные", "Делегированные"), tabs(list()));
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005"), numbers(tab(0)));
        List<String> first = texts(row(tab(0), 0));
        assertTrue(first.containsAll(Arrays.asList("Течь в ванной", "Телефон", "89005551122", "Новая", "Иванова Мария Петровна")));
        assertEquals(View.VISIBLE, row(tab(0), 0).findViewById(R.id.priorityImage).getVisibility());
        assertEquals(View.GONE, row(tab(0), 1).findViewById(R.id.priorityImage).getVisibility());
        // Rows 0 to 3 are the seed tasks 1001 to 1004, so each row has a different status and each
        // status is checked against its own colour.
        assertEquals(color(R.color.colorBootstrapDefault), lineColor(row(tab(0), 0)));
        assertEquals(color(R.color.colorBootstrapPrimary), lineColor(row(tab(0), 1)));
        assertEquals(color(R.color.colorBootstrapWarning), lineColor(row(tab(0), 2)));
        assertEquals(color(R.color.colorTaskGreen), lineColor(row(tab(0), 3)));
        assertEquals(Arrays.asList("1001"), numbers(showTab(1)));
        assertEquals(Arrays.asList("1008"), numbers(showTab(4)));
        assertEquals(Arrays.asList("1006", "1007"), numbers(showTab(5)));

        // The paid menu item is opened on the same root, and tab(0) then reads the paid list that
        // replaces the plain one.
        root.onNavigationItemSelected(nav().getMenu().findItem(R.id.nav_paid_task));
        assertEquals("Платные заявки", root.getTitle().toString());
        assertEquals(Arrays.asList("1005"), numbers(tab(0)));
        assertEquals(Arrays.asList("1005"), numbers(showTab(3)));
        // The paid list's tab 1 has no rows, and numbers would wait for a first row forever, so
        // the empty block is checked instead.
        Fragment none = showTab(1);
        waitFor("the empty paid list", () -> none.requireView().findViewById(R.id.block_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchIconFiltersVisibleTabByAddress() {
        open(IVANOVA, R.id.nav_task);
        // Waits for the first load, so the search starts from a filled list and not from one still
        // loading.
        numbers(tab(0));
        search();
        root = screen.recreate().get(); // the device turns: the pager shows the pages it saved
        // After the recreate, fragment references taken earlier are stale, so the search screen is
        // looked up again from the new root.
        waitFor("the address search again", () -> top() instanceof BuildingSelectFragment && top().getView() != null);
        BuildingSelectFragment select = (BuildingSelectFragment) top();
        pick(select, R.id.text_street, "ул. Лесная");
        pick(select, R.id.text_house_number, "5");
        // The flat field is tapped only once the house pick has reached the house field.
        waitFor("the house", () -> "5".contentEquals(((android.widget.TextView) select.requireView().findViewById(R.id.text_house_number)).getText()));
        pick(select, R.id.edit_text_flat_number, "34");
        confirm(select);
        assertTrue(top() instanceof TaskListPagerFragment);
        waitFor("the flat's tasks", () -> numbers(tab(0)).equals(Arrays.asList("1003")));
    }

    @Test
    public void rowStatusMenuAcceptsStartsAndOpensClose() {
        open(IVANOVA, R.id.nav_task);
        popup(row(tab(0), 0));
        choose(R.id.quest_accept_task, "Принять заявку?");
        // The accept is checked three ways: the server flag, the toast, and the row's own status
        // text after its refresh.
        waitFor("accepted on the server", () -> task("task-1001").get("isAccepted").getAsBoolean());
        waitFor("the toast", () -> "Заявка №1001: Принята".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the row refreshed", () -> texts(row(tab(0), 0)).contains("Принята"));

        popup(row(tab(0), 0));
        choose(R.id.quest_start_task, "Начать работу по заявке?");
        waitFor("started on the server", () -> task("task-1001").get("isInProgress").getAsBoolean());
        waitFor("the row refreshed", () -> texts(row(tab(0), 0)).contains("В работе"));

        // Row 2 is task 1003, which is already in progress; choosing close opens the close screen
        // and does not change the task on the server, as the next check shows.
        popup(row(tab(0), 2));
        choose(R.id.quest_close_task, "Закрыть заявку?");
        waitFor("the close screen", () -> top() instanceof TaskClosePagerFragment);
        assertTrue(task("task-1003").get("isInProgress").getAsBoolean());
    }

    @Test
    public void rowOpensTaskCardWithTabsAndUnreadBadge() {
        open(IVANOVA, R.id.nav_task);
        row(tab(0), 0).performClick();
        TaskPagerFragment card = card("1001");
        assertEquals(Arrays.asList("Информация", "Подзаявки", "Комментарии", "Файлы"), tabs(card));
        TabLayout.Tab comments = ((TabLayout) card.requireView().findViewById(R.id.tab_lo)).getTabAt(2);
        // The comments tab is position 2 and its badge shows one unread comment.
        assertEquals("1", ((android.widget.TextView) comments.getCustomView().findViewById(R.id.badge)).getText().toString());
        assertEquals(View.VISIBLE, comments.getCustomView().findViewById(R.id.badge_container).getVisibility());
        // With that unread comment the card opens on the comments tab, while the paid card below
        // opens on position 0.
        assertEquals(2, ((ViewPager2) card.requireView().findViewById(R.id.vp2)).getCurrentItem());

        root.onNavigationItemSelected(nav().getMenu().findItem(R.id.nav_paid_task));
        row(tab(0), 0).performClick();
        TaskPagerFragment paid = card("1005");
        // The paid card has an extra works tab after info, which moves subtasks, comments and
        // files one position to the right.
        assertEquals(Arrays.asList("Информация", "Работы", "Подзаявки", "Комментарии", "Файлы"), tabs(paid));
        assertEquals(0, ((ViewPager2) paid.requireView().findViewById(R.id.vp2)).getCurrentItem());
        assertTrue(texts(info(paid)).contains("Платная установка смесителя на кухне"));
    }

    @Test
    public void taskInfoTogglesPriorityMovesStatusAndRefreshes() {
        open(IVANOVA, R.id.nav_task);
        row(tab(0), 1).performClick();
        TaskPagerFragment card = card("1002");
        // The star is identified by the resource it was created from, read through the Robolectric
        // shadow of its drawable.
        assertEquals(R.drawable.ic_star_gray, star(card));
        info(card).findViewById(R.id.apiv_priority).performClick();
        assertEquals("Сделать заявку приоритетной?", dialogTitle());
        yes();
        waitFor("the gold star", () -> star(card) == R.drawable.ic_star_gold);
        assertTrue(task("task-1002").get("priority").getAsBoolean());

        assertEquals(View.VISIBLE, info(card).findViewById(R.id.but_localize).getVisibility());
        info(card).findViewById(R.id.but_localize).performClick();
        waitFor("the localize button hidden", () -> info(card).findViewById(R.id.but_localize).getVisibility() == View.GONE);
        assertTrue(task("task-1002").get("isLocalized").getAsBoolean());

        assertTrue(texts(info(card)).contains("Начать"));
        info(card).findViewById(R.id.but_action).performClick();
        waitFor("the close button", () -> texts(info(card)).contains("Закрыть"));
        assertTrue(task("task-1002").get("isInProgress").getAsBoolean());

        // The deadline is changed on the server behind the app, so only the pull-to-refresh below
        // can bring the new value into the card.
        call("v1906/appCompany/task/task-1002/changeDeadlines", "{\"Task\":{\"timeEndGuess\":\"2025-04-01 18:00:00\"}}");
        pullToRefresh(info(card).findViewById(R.id.swipe));
        // The deadline sent as "yyyy-MM-dd HH:mm:ss" is expected in the card as day, English month
        // name, year and time.
        waitFor("the new deadline", () -> texts(info(card)).contains("1 April 2025, 18:00"));
    }

    @Test
    public void subtasksListOpenAndBackToParent() {
        open(IVANOVA, R.id.nav_task);
        row(tab(0), 2).performClick();
        TaskPagerFragment card = card("1003");
        ((ViewPager2) card.requireView().findViewById(R.id.vp2)).setCurrentItem(1);
        // The subtasks tab is position 1 of a card that is not paid, and its page exists only once
        // the pager has made it.
        waitFor("the subtasks tab", () -> page(card, 1) != null && page(card, 1).getView() != null);
        assertEquals(Arrays.asList("1006"), numbers(page(card, 1)));
        row(page(card, 1), 0).performClick();
        TaskPagerFragment sub = card("1006");
        assertTrue(texts(info(sub)).contains("Осмотреть квартиру 12 после замены стояка"));

        // Back from a subtask returns to its parent card first, and only a second back returns to
        // the list.
        back(sub);
        TaskPagerFragment parent = card("1003");
        assertTrue(texts(info(parent)).contains("Заменить участок стояка ХВС"));
        back(parent);
        waitFor("the list", () -> top() instanceof TaskListPagerFragment);
    }

    // ---- the rules the jobs rest on

    /** The row menu offers only the next step of each status; each change refreshes the tabs the task leaves and enters. */
    @Test
    public void statusMenuOffersNextStepAndRefreshesTabsTheTaskMoves() {
        open(IVANOVA, R.id.nav_task);
        // Each row's menu offers only the next step: accept for the new 1001, start for the
        // accepted 1002, close or resolve for the in-progress 1003, and nothing for 1004.
        assertEquals(Arrays.asList("Принять заявку?"), popup(row(tab(0), 0)));
        assertEquals(Arrays.asList("Начать работу по заявке?"), popup(row(tab(0), 1)));
        assertEquals(Arrays.asList("Закрыть заявку?", "Решить заявку?"), popup(row(tab(0), 2)));
        assertEquals(new ArrayList<String>(), popup(row(tab(0), 3)));

        ((ViewPager2) list().requireView().findViewById(R.id.vp2)).setOffscreenPageLimit(5); // every tab stays
        // Tabs 2, 3 and 1 are shown and loaded before the change, so what follows tests that
        // already loaded tabs are refreshed.
        assertEquals(Arrays.asList("1002"), numbers(showTab(2)));
        assertEquals(Arrays.asList("1003", "1005"), numbers(showTab(3)));
        assertEquals(Arrays.asList("1001"), numbers(showTab(1)));
        popup(row(tab(1), 0));
        choose(R.id.quest_accept_task, "Принять заявку?");
        // Tab 1 held only 1001, so after the accept it has no rows, and the empty block is waited
        // on rather than numbers.
        waitFor("the new tab emptied", () -> tab(1).requireView().findViewById(R.id.block_empty).getVisibility() == View.VISIBLE);
        showTab(2); // kept since it was shown, so showing it loads nothing
        waitFor("the accepted tab", () -> numbers(tab(2)).equals(Arrays.asList("1001", "1002")));

        popup(row(tab(2), 1));
        choose(R.id.quest_start_task, "Начать работу по заявке?");
        waitFor("the accepted tab", () -> numbers(tab(2)).equals(Arrays.asList("1001")));
        showTab(3);
        // After the start, 1002 joins 1003 and 1005 in the in-progress tab.
        waitFor("the in-progress tab", () -> numbers(tab(3)).equals(Arrays.asList("1002", "1003", "1005")));
    }

    /** A list shows the server's pages of 20 and asks for the next one as its end is scrolled to. */
    @Test
    public void listLoadsNextPageAtItsEnd() {
        // Twenty tasks for doer 1 are added to the five seed tasks, making 25, one more page than
        // a first page of 20 holds.
        for (int i = 0; i < 20; i++) call("v1807/task", "{\"TaskApi\":{\"description\":\"Осмотр подвала " + i + "\",\"doer\":1}}");
        open(IVANOVA, R.id.nav_task);
        RecyclerView rows = rows(tab(0));
        waitFor("the first page", () -> rows.getAdapter().getItemCount() == 20);
        // Asking for row 19 scrolls the list to the end of the first page, which is what makes it
        // ask for the next one.
        row(tab(0), 19);
        waitFor("the second page", () -> rows.getAdapter().getItemCount() == 25);
        // The last of the 25 rows is the seed task 1005, so the created tasks are listed ahead of
        // the seed ones.
        assertEquals("1005", texts(row(tab(0), 24)).get(1));
    }

    /** A house filters by building; a street alone drops house and flat; an empty search clears the filter; other tabs keep theirs. */
    @Test
    public void addressFilterRules() {
        open(IVANOVA, R.id.nav_task);
        numbers(tab(0));
        search();
        pick(top(), R.id.text_street, "ул. Лесная");
        pick(top(), R.id.text_house_number, "5");
        Fragment select = top();
        waitFor("the house", () -> "5".contentEquals(((android.widget.TextView) select.requireView().findViewById(R.id.text_house_number)).getText()));
        confirm(select);
        // Of the five seed tasks, 1001 and 1003 are in house 5 on that street.
        waitFor("the house's tasks", () -> numbers(tab(0)).equals(Arrays.asList("1001", "1003")));

        search();
        pick(top(), R.id.text_street, "ул. Садовая");
        // Only a street is picked this time, so the earlier house is not kept and the whole
        // street's tasks are shown.
        confirm(top());
        waitFor("the street's tasks", () -> numbers(tab(0)).equals(Arrays.asList("1004")));
        // The in-progress tab keeps its unfiltered content, so the filter applies to the visible
        // tab only.
        assertEquals(Arrays.asList("1003", "1005"), numbers(showTab(3)));

        showTab(0);
        search();
        // Confirming with nothing picked clears the filter, bringing back all five seed tasks.
        confirm(top());
        waitFor("all tasks again", () -> numbers(tab(0)).size() == 5);
    }

    /** Rows show the fields the settings allow, one-line when the user config says so, and the default six when all are off. */
    @Test
    public void rowFieldsFollowVisibilitySettings() {
        open(PETROV, R.id.nav_task);
        // PETROV gets five tabs where IVANOVA got six.
        assertEquals(5, tabs(list()).size());
        View row = row(tab(0), 0);
        assertEquals(Arrays.asList("1006", "1007"), numbers(tab(0)));
        // The one-line title view is shown and the multi-line one is gone, following the user
        // config.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ellipsized_text_task_title).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.text_task_title).getVisibility());

        TaskItemConfigs off = new TaskItemConfigs();
        off.setHasPhone(1);
        // The settings are read when the list is opened, so the task menu item is selected again
        // after saving.
        new TaskItemConfigsManager(root).saveTaskItemConfigs(off);
        root.onNavigationItemSelected(nav().getMenu().findItem(R.id.nav_task));
        List<String> shown = texts(row(tab(0), 0));
        // Five of the default field labels are on the row, and the title label is absent.
        assertTrue(shown.containsAll(Arrays.asList("Номер", "Адрес", "Описание", "Статус", "Исполнитель")));
        assertFalse(shown.contains("Название"));
    }

    // ---- helpers

    private void open(String token, int item) {
        login(token);
        root = (screen = startApp()).get();
        // Navigation waits for both saved entries, the user config and the task item settings,
        // because tabs and row fields depend on them.
        waitFor("the user config and task settings", () -> root.getSharedPreferences("appInfoFile", 0).contains("showAssignedTasks")
                && root.getSharedPreferences("appInfoFile", 0).contains("task_item_configs"));
        root.onNavigationItemSelected(nav().getMenu().findItem(item));
    }

    private NavigationView nav() {
        return root.findViewById(R.id.nav_view);
    }

    private Fragment top() {
        Fragment content = root.getSupportFragmentManager().findFragmentById(R.id.content);
        // A fragment in content wins over the one in contentRoot, so a card or search screen
        // opened over the list counts as the top.
        return content != null ? content : root.getSupportFragmentManager().findFragmentById(R.id.contentRoot);
    }

    private Fragment list() {
        // The list is always the fragment in contentRoot, and its view must exist before its pager
        // can be read.
        waitFor("the task list", () -> root.getSupportFragmentManager().findFragmentById(R.id.contentRoot) instanceof TaskListPagerFragment
                && root.getSupportFragmentManager().findFragmentById(R.id.contentRoot).getView() != null);
        return root.getSupportFragmentManager().findFragmentById(R.id.contentRoot);
    }

    private static Fragment page(Fragment pager, int position) {
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which is
        // the position when the adapter keeps the default ids.
        return pager.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    private Fragment tab(int position) {
        Fragment pager = list();
        // Pages are made only when shown or kept nearby, so both the fragment and its view are
        // waited for.
        waitFor("tab " + position, () -> page(pager, position) != null && page(pager, position).getView() != null);
        return page(pager, position);
    }

    private Fragment showTab(int position) {
        ((ViewPager2) list().requireView().findViewById(R.id.vp2)).setCurrentItem(position, false);
        return tab(position);
    }

    private static List<String> tabs(Fragment pager) {
        TabLayout tabs = pager.requireView().findViewById(R.id.tab_lo);
        // Falls back to tabLo for a pager whose layout uses that id instead of tab_lo.
        if (tabs == null) tabs = pager.requireView().findViewById(R.id.tabLo);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    private static RecyclerView rows(Fragment page) {
        return page.requireView().findViewById(R.id.rv_list);
    }

    /** The task numbers a list page shows, once its first load is done. */
    private static List<String> numbers(Fragment page) {
        waitFor("the rows", () -> rows(page).getAdapter() != null && rows(page).getAdapter().getItemCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(page).getAdapter().getItemCount(); i++) {
            int at = i; // a reload may shorten the list meanwhile
            waitFor("row " + at, () -> at >= rows(page).getAdapter().getItemCount() || shown(page, at) != null);
            // The second text of a row is taken as its number; a row that a reload has removed
            // meanwhile is skipped.
            if (at < rows(page).getAdapter().getItemCount()) out.add(texts(shown(page, at)).get(1));
        }
        return out;
    }

    private static View row(Fragment page, int i) {
        waitFor("row " + i, () -> shown(page, i) != null);
        return shown(page, i);
    }

    /** The row at i once it is laid out; until then it is scrolled to, as soon as the list has it. */
    private static View shown(Fragment page, int i) {
        RecyclerView.ViewHolder holder = rows(page).findViewHolderForAdapterPosition(i);
        // Scrolling makes the RecyclerView lay the row out on a later pass, so this call still
        // gives null and the caller's waitFor asks again.
        if (holder == null && rows(page).getAdapter() != null && i < rows(page).getAdapter().getItemCount()) rows(page).scrollToPosition(i);
        return holder == null ? null : holder.itemView;
    }

    private int color(int res) {
        return ContextCompat.getColor(root, res);
    }

    private static int lineColor(View row) {
        // The cast holds only while the status line's background is a plain ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.statusLine).getBackground()).getColor();
    }

    /** Taps the row's status icon; returns the offered items. */
    private static List<String> popup(View row) {
        row.findViewById(R.id.statusImage).performClick();
        // Robolectric keeps the latest popup, which is the one the click just opened.
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) out.add(menu.getItem(i).getTitle().toString());
        return out;
    }

    /** Picks the item of the shown row menu and answers «Да» to its question. */
    private static void choose(int id, String question) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item listener is called directly, since the Robolectric popup is never shown on
        // screen for a tap.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        assertEquals(question, dialogTitle());
        yes();
    }

    private static String dialogTitle() {
        // Pending work is run first so the dialog opened by the last action exists; its title is
        // taken as the first text in its window.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return texts(dialog.getWindow().getDecorView()).get(0);
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void search() {
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the toolbar menu handled the search item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        waitFor("the address search", () -> top() instanceof BuildingSelectFragment && top().getView() != null);
    }

    /** Taps an address field of the search screen and picks the option with the text. */
    private void pick(Fragment select, int field, String option) {
        select.requireView().findViewById(field).performClick();
        waitFor("the options", () -> {
            for (Fragment f : root.getSupportFragmentManager().getFragments()) {
                // The options list may sit in any fragment, so every fragment is scanned for a
                // ListView with id lv.
                ListView lv = f.getView() == null ? null : f.getView().findViewById(R.id.lv);
                if (lv == null || lv.getAdapter() == null) continue;
                for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                    if (option.equals(lv.getAdapter().getItem(i))) {
                        // The position is passed as the item id too, and no view is passed.
                        lv.performItemClick(null, i, i);
                        return true;
                    }
                }
            }
            // False makes waitFor try again until the options have loaded.
            return false;
        });
        settle();
    }

    private void confirm(Fragment select) {
        Toolbar toolbar = select.requireView().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_check, 0));
        settle();
    }

    private TaskPagerFragment card(String number) {
        // The title must match and the info tab must exist, since the previous card can still be
        // on top while the next one loads.
        waitFor("the card of " + number, () -> top() instanceof TaskPagerFragment && top().getView() != null
                && ((Toolbar) top().requireView().findViewById(R.id.toolbar)).getTitle() != null
                && ((Toolbar) top().requireView().findViewById(R.id.toolbar)).getTitle().toString().equals("Заявка №" + number)
                && info((TaskPagerFragment) top()) != null);
        return (TaskPagerFragment) top();
    }

    /** The info tab's view, as it is now: each reload of the task builds the card's tabs anew. */
    private static View info(TaskPagerFragment card) {
        Fragment info = page(card, 0);
        return info == null ? null : info.getView();
    }

    private static int star(TaskPagerFragment card) {
        // The star is told apart by the resource its drawable was created from, as gray and gold
        // are separate drawables.
        return shadowOf(((ImageView) info(card).findViewById(R.id.apiv_priority)).getDrawable()).getCreatedFromResId();
    }

    private static void back(TaskPagerFragment card) {
        Toolbar toolbar = card.requireView().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is the toolbar's ImageButton child; every ImageButton child
            // found is clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle();
    }

    // ---- the server, read back over HTTP

    private static JsonObject task(String guid) {
        // The task's fields are under item.attributes in the server's answer.
        return call("v1906/appCompany/task/" + guid, null).getAsJsonObject("item").getAsJsonObject("attributes");
    }

    /** The answer to AppTest.request (a POST of the body, a GET without one), which must be a 200. */
    private static JsonObject call(String path, String body) {
        HttpURLConnection c = request(path, body);
        try {
            assertEquals(200, c.getResponseCode());
        } catch (IOException e) {
            // The checked IOException is turned into an AssertionError, so call can be used inside
            // waitFor lambdas and still fail the test.
            throw new AssertionError(e);
        }
        return json(c);
    }
}
