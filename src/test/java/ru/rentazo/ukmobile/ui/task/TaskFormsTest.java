/*
 * Robolectric tests that drive the task screens from the drawer the way a user would: closing,
 * creating, delegating and rescheduling tasks, adding subtasks, and editing paid works. Each test
 * then reads the stub server's JSON to check what the form sent. The helpers find on-screen views
 * by walking the view tree from the fragment in R.id.content, which is what top() returns. They
 * answer the date, time, list and popup dialogs through ShadowDialog and the window list, and call
 * settle after each action so that posted work finishes before the next step. All tests share one
 * activity controller and one stub server, and freshServer makes both new for every test.
 */
package ru.rentazo.ukmobile.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.rentazo.ukmobile.AppTest;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.PaidServiceApi;
import ru.rentazo.ukmobile.net.FilesUploadWorker;
import ru.rentazo.ukmobile.ui.RootActivity;
import stubserver.StubServer;

/** The task forms, run from the drawer as a user would. */
@Config(qualifiers = "h3000dp") // tall enough to lay out the first list rows
public class TaskFormsTest extends AppTest {
    /**
     * Controller of the activity started for the current test; every helper reads the activity and
     * its fragments through it.
     */
    private ActivityController<RootActivity> root;

    /** Each test gets the seed as it is, as the forms change the tasks they open. */
    @Before
    public void freshServer() {
        // The shared server is replaced, not reused, so a test sees none of the tasks an earlier
        // test closed or delegated. The restart comes before login and startApp so that both of
        // them talk to the new server.
        server.stop();
        server = new StubServer(0);
        server.start();
        login(IVANOVA);
        root = startApp();
    }

    /**
     * Closes task 1003 with a comment from the dropdown, a finish time and one photo, then checks
     * the server copy, the card, the list row and the upload.
     */
    @Test
    public void closeTask() throws Exception {
        openTask(R.id.nav_task, "1003");
        click(R.id.but_action);
        View close = top();
        waitFor("the close comments", () -> find(close, R.id.image_comment_dropdown) != null);
        AutoCompleteTextView comment = (AutoCompleteTextView) find(close, R.id.actv_comments_dropdown);
        // The close form offers three ready comments; selecting index 1 and completing puts the
        // second of them in the field, and that text is the completionComment asserted below.
        assertEquals(3, comment.getAdapter().getCount());
        click(R.id.image_comment_dropdown);
        comment.setListSelection(1);
        comment.performCompletion();
        click(R.id.et_finishDate);
        // The finish picker asks for the time first and the date second. pickTime and pickDate
        // each cast the latest dialog, so swapping these two calls would throw ClassCastException.
        pickTime(9, 30);
        // DatePickerDialog months count from 0, so month 2 is March.
        pickDate(2025, 2, 1);
        // Page 1 of the task pager is the files tab that attachPhoto works on.
        tab(1);
        attachPhoto();
        check();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the close screen to go", () -> !close.isAttachedToWindow());

        JsonObject task = task("task-1003", "");
        assertTrue(task.get("isClosed").getAsBoolean());
        assertEquals("Неисправность устранена", task.get("completionComment").getAsString());
        // No start time is picked in this test, so this value must be the start the seed task
        // already had.
        assertEquals("2025-02-28 10:00:00", task.get("timeBegin").getAsString());
        // The picker sets only the hour and minute, yet the stored finish carries 59 seconds; the
        // assertion pins that down.
        assertEquals("2025-03-01 09:30:59", task.get("timeEndActual").getAsString());
        // The status has to change in two places: on the card still open on top and in the list
        // row under contentRoot.
        waitFor("the card and list to show it", () -> texts(top()).contains("Закрыта")
                && texts(rowWith(root.get().findViewById(R.id.contentRoot), "1003")).contains("Закрыта"));
        // The photo is only queued at this point, and the toast reports one file.
        assertEquals("Загрузка 1-го файла поставлена в задачу", ShadowToast.getTextOfLatestToast());
        runUploads();
        // The file list is read only after runUploads has let the queued work run.
        assertEquals(3, get("v1906/appCompany/task/task-1003/file").getAsJsonArray("items").size());
    }

    /**
     * Creates a task through the new-task form, with an address, deadline, doer, description and
     * photo, and checks the created task and its single uploaded file.
     */
    @Test
    public void createTask() throws Exception {
        open(root.get(), R.id.nav_add_new_task);
        click(R.id.edit_text_street);
        choose("ул. Лесная");
        click(R.id.edit_text_building_number);
        choose("7к1");
        // The building number appears on the form only after the house lookup; waiting here keeps
        // the later clicks from racing it.
        waitFor("the house", () -> texts(top()).contains("7к1"));
        click(R.id.edit_text_deadline);
        // Unlike the finish picker, the deadline picker asks for the date first and the time
        // second.
        pickDate(2099, 0, 20);
        pickTime(15, 45);
        click(R.id.edit_text_doer);
        chooseDoer("Сидоров Алексей Николаевич");
        type(R.id.edit_text_description, "Заменить кран в подвале");
        tab(1);
        attachPhoto();
        check();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the form to close", () -> top() == null);

        // Assumes the new task is the first item of the userCreated scope; the doer and building
        // come in its relations because of the with parameter.
        JsonObject created = get("v1906/appCompany/task/?scopes=userCreated&with=doer,building").getAsJsonArray("items").get(0).getAsJsonObject();
        JsonObject task = created.getAsJsonObject("attributes");
        assertEquals("Заменить кран в подвале", task.get("description").getAsString());
        // Only the prefix up to the minute is checked, because the seconds are not set through the
        // picker.
        assertTrue(task.get("timeEndGuess").getAsString().startsWith("2099-01-20 15:45"));
        assertEquals(3, relation(created, "doer").get("id").getAsLong());
        assertEquals(2, relation(created, "building").get("id").getAsLong());
        assertEquals("Загрузка 1-го файла поставлена в задачу", ShadowToast.getTextOfLatestToast());
        runUploads();
        assertEquals(1, get("v1906/appCompany/task/" + task.get("guid").getAsString() + "/file").getAsJsonArray("items").size());
    }

    /**
     * Adds a subtask from the subtasks tab of task 1001 and checks it on the server under its
     * parent.
     */
    @Test
    public void createSubtask() {
        openTask(R.id.nav_task, "1001");
        tab(1);
        click(R.id.block_fab);
        // The subtask form shows the parent's description, which tells the test the form has
        // loaded.
        waitFor("the parent's description", () -> texts(top()).contains("Капает с потолка в ванной комнате"));
        click(R.id.edit_text_doer);
        chooseDoer("Кузнецова Ольга Викторовна");
        click(R.id.edit_text_deadline);
        pickDate(2099, 0, 15);
        pickTime(12, 0);
        type(R.id.edit_text_description, "Проверить стояк у соседей");
        check();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the subtask in the list", () -> rowWith(top(), "Проверить стояк у соседей") != null);
        assertEquals(root.get().getString(R.string.subtask_sent), ShadowToast.getTextOfLatestToast());

        JsonObject sub = get("v1807/task/task-1001/task?with=doer,flat").getAsJsonArray("items").get(0).getAsJsonObject();
        JsonObject task = sub.getAsJsonObject("attributes");
        // None of the convenient date and window values asserted here is picked in this test; the
        // test pins down what the form sends for them.
        assertEquals("2025-03-02", task.get("convenientDate").getAsString());
        assertEquals("10:00:00", task.get("convenientTimeFrom").getAsString());
        assertEquals("14:00:00", task.get("convenientTimeTo").getAsString());
        assertEquals(4, relation(sub, "doer").get("id").getAsLong());
        assertEquals(1, relation(sub, "flat").get("id").getAsLong());
    }

    /**
     * Delegates task 1001 to a new address, doer, member and time window and checks every field
     * the server stored.
     */
    @Test
    public void delegateTask() {
        openTask(R.id.nav_task, "1001");
        click(R.id.button_delegate);
        waitFor("the form filled from the task", () -> texts(top()).contains("Капает с потолка в ванной комнате"));
        click(R.id.edit_text_street);
        choose("ул. Лесная");
        click(R.id.edit_text_building_number);
        choose("5");
        click(R.id.edit_text_flat_number);
        choose("34");
        click(R.id.edit_text_doer);
        chooseDoer("Кузнецова Ольга Викторовна");
        // The members field uses the same doer list as the doer field; the chosen user becomes the
        // single entry in doers.
        click(R.id.edit_text_members);
        chooseDoer("Сидоров Алексей Николаевич");
        click(R.id.edit_text_deadline);
        pickDate(2099, 1, 10);
        pickTime(17, 30);
        click(R.id.edit_text_convenient_date);
        pickDate(2099, 1, 9);
        click(R.id.edit_text_convenient_time_from);
        pickTime(9, 0);
        click(R.id.edit_text_convenient_time_to);
        pickTime(11, 0);
        type(R.id.edit_text_description, "Течь в ванной, кв. 34");
        check();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the card", () -> texts(top()).contains("Заявка №1001"));
        assertEquals(root.get().getString(R.string.task_delegated), ShadowToast.getTextOfLatestToast());

        JsonObject delegated = get("v1906/appCompany/task/task-1001?with=doer,doers,flat").getAsJsonObject("item");
        JsonObject task = delegated.getAsJsonObject("attributes");
        assertEquals("Течь в ванной, кв. 34", task.get("description").getAsString());
        assertTrue(task.get("timeEndGuess").getAsString().startsWith("2099-02-10 17:30"));
        assertEquals("2099-02-09", task.get("convenientDate").getAsString());
        assertTrue(task.get("convenientTimeFrom").getAsString().startsWith("09:00"));
        assertTrue(task.get("convenientTimeTo").getAsString().startsWith("11:00"));
        assertEquals(4, relation(delegated, "doer").get("id").getAsLong());
        assertEquals(2, relation(delegated, "flat").get("id").getAsLong());
        // doers is an array of relations, unlike doer, which is why the single relation helper is
        // not used for it.
        JsonArray members = delegated.getAsJsonObject("relations").getAsJsonArray("doers");
        assertEquals(1, members.size());
        assertEquals(3, members.get(0).getAsJsonObject().getAsJsonObject("attributes").get("id").getAsLong());
    }

    /**
     * Delegates to a building on another street without choosing a flat, and checks that the
     * task's old flat is not kept.
     */
    @Test
    public void delegateToAnotherStreetDropsTheFlat() {
        openTask(R.id.nav_task, "1001");
        click(R.id.button_delegate);
        waitFor("the form filled from the task", () -> texts(top()).contains("Капает с потолка в ванной комнате"));
        click(R.id.edit_text_street);
        choose("ул. Садовая");
        click(R.id.edit_text_building_number);
        choose("10");
        click(R.id.edit_text_doer);
        chooseDoer("Кузнецова Ольга Викторовна");
        check();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the card", () -> texts(top()).contains("Заявка №1001"));

        JsonObject delegated = get("v1906/appCompany/task/task-1001?with=building,flat").getAsJsonObject("item");
        assertEquals(3, relation(delegated, "building").get("id").getAsLong());
        JsonElement flat = delegated.getAsJsonObject("relations").get("flat");
        // A relation that is absent and one that is JSON null both count as dropped.
        assertTrue(flat == null || flat.isJsonNull());
    }

    /**
     * Moves the deadline and the convenient window of task 1002, with a reason, and checks the
     * task and the comment posted with it.
     */
    @Test
    public void changeDeadline() {
        openTask(R.id.nav_task, "1002");
        click(R.id.button_change_deadlines);
        click(R.id.edit_text_deadline);
        pickDate(2099, 2, 20);
        pickTime(18, 0);
        click(R.id.edit_text_convenient_date);
        pickDate(2099, 2, 19);
        click(R.id.edit_text_convenient_time_from);
        pickTime(10, 0);
        click(R.id.edit_text_convenient_time_to);
        pickTime(12, 30);
        type(R.id.edit_text_comment, "Нет запчастей");
        check();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the card", () -> texts(top()).contains("Заявка №1002"));
        assertEquals(root.get().getString(R.string.task_deadline_changed), ShadowToast.getTextOfLatestToast());

        JsonObject task = task("task-1002", "");
        assertTrue(task.get("timeEndGuess").getAsString().startsWith("2099-03-20 18:00"));
        assertEquals("2099-03-19", task.get("convenientDate").getAsString());
        assertTrue(task.get("convenientTimeFrom").getAsString().startsWith("10:00"));
        assertTrue(task.get("convenientTimeTo").getAsString().startsWith("12:30"));
        JsonArray comments = get("v1807/task/task-1002/comment?with=author").getAsJsonArray("items");
        // Takes the first comment of the task as the one this change posted.
        assertEquals("Нет запчастей", comments.get(0).getAsJsonObject().getAsJsonObject("attributes").get("text").getAsString());
    }

    /**
     * Walks the paid-works tab of task 1005: it browses the catalogue, searches, adds, changes
     * amounts and deletes, then decides the task and checks what the server stored.
     */
    @Test
    public void paidServices() {
        openTask(R.id.nav_paid_task, "1005");
        tab(1);
        // Before any change the task has one work, at 1500 for 1.0 piece.
        assertTrue(texts(top()).containsAll(List.of("Замена смесителя", "1.0 шт", "Итого", "1500 руб.")));
        tab(0);
        click(R.id.button_decide);
        tab(2);
        click(R.id.block_fab);
        // equals, not contains, so that the top level must show exactly these two groups.
        waitFor("the catalogue", () -> catalogue().equals(List.of("Сантехнические работы", "Электромонтажные работы")));
        catalogueTap("Электромонтажные работы");
        waitFor("the group", () -> catalogue().equals(List.of("Замена розетки", "Замена автоматического выключателя")));
        // The up arrow leaves a group and goes back to the catalogue's top level.
        navigateUp();
        waitFor("the top level", () -> catalogue().contains("Сантехнические работы"));
        catalogueTap("Сантехнические работы");
        waitFor("the group", () -> catalogue().contains("Прочистка канализации"));
        catalogueTap("Прочистка канализации");
        enterAmount("2");
        assertEquals("Добавлено!", ShadowToast.getTextOfLatestToast());
        SearchView search = (SearchView) find(top(), R.id.search_view);
        openSearch(search);
        // A two-letter query is rejected with a toast instead of a search.
        search.setQuery("ро", true);
        settle();
        assertEquals("Введите более 2ух символов", ShadowToast.getTextOfLatestToast());
        search.setQuery("розет", true);
        // One-element array, because the waitFor lambda can't assign a local variable but can fill
        // a slot of this array.
        View[] found = new View[1];
        waitFor("the search result", () -> (found[0] = rowWith(top(), "Замена розетки")) != null);
        found[0].performClick();
        settle();
        enterAmount("3");
        // Leaves the catalogue and goes back to the list of chosen works.
        click(R.id.fab);
        rowMenu("Замена смесителя", R.id.action_change_amount);
        // The change-amount dialog is checked by its title text, because it shares its field ids
        // with the amount dialog used when adding.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Изменить количество"));
        enterAmount("2");
        rowMenu("Замена розетки", R.id.action_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Deletion asks for confirmation, and the row is gone once that is answered.
        assertFalse(texts(top()).contains("Замена розетки"));
        tab(0);
        type(R.id.actv_comments_dropdown, "Смеситель заменён");
        click(R.id.et_finishDate);
        pickTime(12, 0);
        pickDate(2025, 2, 2);
        check();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the card", () -> texts(top()).contains("Заявка №1005"));

        JsonObject decided = get("v1906/appCompany/task/task-1005?with=paidServices").getAsJsonObject("item");
        assertEquals("Смеситель заменён", decided.getAsJsonObject("attributes").get("completionComment").getAsString());
        // Deciding saves the comment and the works but leaves the task open.
        assertFalse(decided.getAsJsonObject("attributes").get("isClosed").getAsBoolean());
        JsonArray works = decided.getAsJsonObject("relations").getAsJsonArray("paidServices");
        assertEquals(2, works.size());
        assertEquals(12, works.get(1).getAsJsonObject().getAsJsonObject("attributes").get("id").getAsLong());
        assertEquals(2.0, works.get(0).getAsJsonObject().getAsJsonObject("attributes").get("amount").getAsDouble(), 0);
        assertEquals(2.0, works.get(1).getAsJsonObject().getAsJsonObject("attributes").get("amount").getAsDouble(), 0);
        tab(1);
        // The totals are 2 × 300 = 600 for the drain cleaning, 2 × 1500 = 3000 for the mixer, and
        // 3600 in all; the socket work was deleted.
        waitFor("the works", () -> texts(top()).containsAll(List.of("Прочистка канализации", "600 руб.", "3000 руб.", "Итого", "3600 руб.")));
    }

    /**
     * Checks how entered amounts are parsed, rounded and merged, using the prices read from
     * paidServices: 300 per metre for the drain cleaning and 1500 per piece for the mixer.
     */
    @Test
    public void amountRules() {
        openTask(R.id.nav_paid_task, "1005");
        click(R.id.button_decide);
        tab(2);
        click(R.id.block_fab);
        waitFor("the catalogue", () -> catalogue().contains("Сантехнические работы"));
        catalogueTap("Сантехнические работы");
        waitFor("the group", () -> catalogue().contains("Прочистка канализации"));
        catalogueTap("Прочистка канализации");
        enterAmount("2.346"); // rounded to 2.35
        catalogueTap("Замена смесителя");
        enterAmount("-"); // not a number: 0, merged with the 1.0 the task has
        catalogueTap("Замена смесителя");
        enterAmount("0.5"); // merged: 1.5
        click(R.id.fab);
        // Sums: 2.35 × 300 = 705, 1.5 × 1500 = 2250, and 705 + 2250 = 2955 in total.
        assertTrue(texts(top()).containsAll(List.of("2.35 м", "705 руб.", "1.5 шт", "2250 руб.", "2955 руб.")));
        rowMenu("Прочистка канализации", R.id.action_change_amount);
        enterAmount("1.231"); // rounded up to 1.24
        // 1.24 × 300 = 372, and 372 + 2250 = 2622.
        assertTrue(texts(top()).containsAll(List.of("1.24 м", "372 руб.", "2622 руб.")));
        rowMenu("Прочистка канализации", R.id.action_change_amount);
        // An amount that already has two decimals must come through the rounding up unchanged.
        enterAmount("0.3"); // kept, not bumped to 0.31
        // 0.3 × 300 = 90, and 90 + 2250 = 2340.
        assertTrue(texts(top()).containsAll(List.of("0.3 м", "90 руб.", "2340 руб.")));
        rowMenu("Прочистка канализации", R.id.action_change_amount);
        enterAmount("."); // not a number: 0
        assertTrue(texts(top()).containsAll(List.of("0.0 м", "0 руб.", "2250 руб.")));
    }

    /**
     * Checks the close form's validation order and date rules, then the rule in the new-task form
     * against past deadlines.
     */
    @Test
    public void dateRules() {
        openTask(R.id.nav_task, "1003");
        click(R.id.but_action);
        check();
        // With nothing filled in, the comment is checked first; only once it is set does the
        // missing date get reported.
        assertEquals(root.get().getString(R.string.fill_comment), ShadowToast.getTextOfLatestToast());
        type(R.id.actv_comments_dropdown, "Работы выполнены");
        check();
        assertEquals(root.get().getString(R.string.fill_dates), ShadowToast.getTextOfLatestToast());
        click(R.id.et_finishDate);
        pickTime(9, 30);
        pickDate(2025, 2, 1);
        assertTrue(texts(top()).contains("9:30, 1 March"));
        click(R.id.et_startDate); // a start after the finish clears the finish
        pickTime(10, 0);
        pickDate(2025, 2, 2);
        // After the start is picked, the finish text is gone from the form, so the check below
        // complains about dates again.
        assertFalse(texts(top()).contains("9:30, 1 March"));
        check();
        assertEquals(root.get().getString(R.string.fill_dates), ShadowToast.getTextOfLatestToast());

        open(root.get(), R.id.nav_add_new_task);
        click(R.id.edit_text_deadline);
        // A past date is refused with a toast, and the date dialog stays the latest one, which is
        // why the next pickDate can still cast it.
        pickDate(2000, 0, 1);
        assertEquals(root.get().getString(R.string.date_not_past), ShadowToast.getTextOfLatestToast());
        Calendar today = Calendar.getInstance();
        pickDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Midnight today is already past, unless the test runs exactly at midnight. The time is
        // refused, the time dialog stays open, and the deadline field stays empty.
        pickTime(0, 0);
        assertEquals(root.get().getString(R.string.time_not_past), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        assertEquals("", ((TextView) find(top(), R.id.edit_text_deadline)).getText().toString());
    }

    /**
     * Confirms a new task first with no doer and then with a blank description; each attempt stops
     * with its own toast.
     */
    @Test
    public void newTaskChecks() {
        open(root.get(), R.id.nav_add_new_task);
        type(R.id.edit_text_description, "Заменить кран");
        check();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(root.get().getString(R.string.add_performer), ShadowToast.getTextOfLatestToast());
        click(R.id.edit_text_doer);
        chooseDoer("Сидоров Алексей Николаевич");
        // Two spaces count as no description, so the text is trimmed before the emptiness check.
        type(R.id.edit_text_description, "  ");
        check();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(root.get().getString(R.string.enter_description), ShadowToast.getTextOfLatestToast());
        // The seed already has two tasks in this scope, so a count of 2 shows that neither
        // rejected attempt created a task.
        assertEquals(2, get("v1906/appCompany/task/?scopes=userCreated").getAsJsonArray("items").size()); // the seed's: none created
    }

    // ---- helpers: what a user does

    /** Opens the task list from the drawer item, then the task with the number on its info tab. */
    private void openTask(int list, String number) {
        // The list loads asynchronously, so the row is polled for and not looked up once.
        open(root.get(), list);
        // One-element array that lets the polling lambda hand the found row back to this method.
        View[] row = new View[1];
        // Rows are searched under contentRoot, the whole activity content, because the list need
        // not be the top fragment.
        waitFor("row " + number, () -> (row[0] = rowWith(root.get().findViewById(R.id.contentRoot), number)) != null);
        row[0].performClick();
        // The card is recognised by its heading with the task number; tab 0 is then forced,
        // because the pager may open on another page.
        waitFor("the task card", () -> texts(top()).contains("Заявка №" + number));
        tab(0);
    }

    /** The view of the screen last opened over the content. */
    private View top() {
        // Only the fragment now in the R.id.content container is considered; null when none is
        // there, which createTask uses to tell that the form has closed.
        Fragment f = root.get().getSupportFragmentManager().findFragmentById(R.id.content);
        return f == null ? null : f.getView();
    }

    /**
     * Switches pages without the smooth scroll, so the new page is current at once; settle then
     * lets it lay out.
     */
    private void tab(int index) {
        ((ViewPager2) find(top(), R.id.vp2)).setCurrentItem(index, false);
        settle();
    }

    /** Waits for the view with the id on the top screen, then clicks it. */
    private void click(int id) {
        // top() is tested for null before find, because between screens there may be no fragment
        // and find would be handed null.
        waitFor("view " + id, () -> top() != null && find(top(), id) != null);
        // find gives the last matching on-screen view, so a view with the same id on a hidden
        // pager page is not clicked.
        find(top(), id).performClick();
        settle();
    }

    /**
     * Sets the text directly with no wait and no settle; the field must already be on screen, or
     * find returns null and the cast call fails.
     */
    private void type(int id, String text) {
        ((TextView) find(top(), id)).setText(text);
    }

    /** ✓ on the top screen's toolbar. */
    private void check() {
        ((Toolbar) find(top(), R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_check, 0);
        // performIdentifierAction fires the toolbar item's handler as a tap would.
        settle();
    }

    /**
     * Presses the toolbar's ImageButton, treated as its up or navigation button.
     */
    private void navigateUp() {
        findType(find(top(), R.id.toolbar), ImageButton.class).performClick();
        settle();
    }

    /**
     * Takes the latest dialog as a time picker, sets it and presses OK so that the form's listener
     * gets the value. It throws if a date picker is on top instead.
     */
    private static void pickTime(int hour, int minute) {
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Same as pickTime, but for a date picker; months count from 0.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks the option with the text in the address dropdown shown last. */
    private static void choose(String option) {
        // The options are loaded after the dropdown opens, so this waits until the list in the
        // latest dialog has at least one item.
        waitFor("option " + option, () -> {
            ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // Items are compared to the option with equals, so they are expected to be strings. Every
        // equal item is clicked, and if none matches nothing is clicked here.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (option.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        settle();
    }

    /** Picks the user in the doer list and confirms. */
    private void chooseDoer(String name) {
        // The doer list is a screen on top, not a dialog, so its row is found under top() and the
        // positive answer then confirms the choice.
        View[] row = new View[1];
        waitFor("doer " + name, () -> (row[0] = rowWith(top(), name)) != null);
        row[0].performClick();
        settle();
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** Adds a picture from the gallery on the files tab shown: the photo picker answers with a file. */
    private void attachPhoto() throws Exception {
        // The files tab must be the current page for block_fab to open the popup of sources.
        click(R.id.block_fab);
        popupChoose(R.id.action_media);
        // Answers the pending picker request with a transparent PNG named photo.png.
        answerPicker(root.get(), picture("photo.png", Color.TRANSPARENT));
        settle();
    }

    /** The network comes: the queued uploads run. */
    private void runUploads() throws Exception {
        // Upload work is looked up by the worker's class name as a tag; exactly one entry is
        // expected, since each test attaches one photo.
        List<WorkInfo> uploads = WorkManager.getInstance(root.get()).getWorkInfosByTag(FilesUploadWorker.class.getName()).get();
        assertEquals(1, uploads.size());
        // Marks the constraints of that work as met through the WorkManager test driver, as if the
        // network had come, so the work can run.
        WorkManagerTestInitHelper.getTestDriver(root.get()).setAllConstraintsMet(uploads.get(0).getId());
        settle();
    }

    /** Taps the item in the popup menu shown last. */
    private static void popupChoose(int itemId) {
        // The popup is taken as the most recently added window, and its first ListView as the
        // menu.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = findType(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) list.performItemClick(null, i, i);
        settle();
    }

    /**
     * Opens the overflow menu of the row that shows the text, then picks the item from the popup.
     */
    private void rowMenu(String row, int item) {
        find(rowWith(top(), row), R.id.menuButton).performClick();
        settle();
        popupChoose(item);
    }

    /** The names in the paid-service catalogue shown. */
    private List<String> catalogue() {
        // Returns an empty list when the catalogue view or its adapter is not there yet, so
        // polling with it never throws.
        List<String> names = new ArrayList<>();
        ListView list = (ListView) find(top(), R.id.list_view);
        if (list != null && list.getAdapter() != null)
            for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((PaidServiceApi) list.getAdapter().getItem(i)).getName());
        return names;
    }

    private void catalogueTap(String name) {
        // The tap goes to the name's position in what is shown now, so the wanted level must
        // already be loaded.
        int i = catalogue().indexOf(name);
        ((ListView) find(top(), R.id.list_view)).performItemClick(null, i, i);
        settle();
    }

    /** Types the amount in the amount dialog shown last and confirms it. */
    private static void enterAmount(String amount) {
        // The amount dialog reuses the comment field and post button ids, and both of those are
        // looked up in the latest dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.edit_text_comment)).setText(amount);
        d.findViewById(R.id.button_post_comment).performClick();
        settle();
    }

    // ---- helpers: finding views, reading the server

    /** The shown list row (rootLo) under v that has the text. */
    private static View rowWith(View v, String text) {
        // Depth-first search; a matching rootLo is returned before its children are searched, and
        // the first match in tree order wins.
        if (v.getId() == R.id.rootLo && onScreen(v) && texts(v).contains(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = rowWith(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /** The last view with the id under v that is on screen. */
    private static View find(View v, int id) {
        // Unlike rowWith, this search keeps going after a match and keeps the last one found, or
        // returns null when there is none.
        View found = v.getId() == id && onScreen(v) ? v : null;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), id);
            if (r != null) found = r;
        }
        return found;
    }

    /** Shown and inside the window: not on a pager page beside the current one. */
    private static boolean onScreen(View v) {
        // getGlobalVisibleRect returns false when no part of the view is inside the window, which
        // is how pages beside the current one are left out.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private static JsonObject task(String guid, String with) {
        // With an empty with value the request still ends in "?with=", and only the attributes of
        // the item are returned.
        return get("v1906/appCompany/task/" + guid + "?with=" + with).getAsJsonObject("item").getAsJsonObject("attributes");
    }

    private static JsonObject relation(JsonObject entity, String name) {
        // Follows relations, then the named relation, then its attributes.
        return entity.getAsJsonObject("relations").getAsJsonObject(name).getAsJsonObject("attributes");
    }
}
