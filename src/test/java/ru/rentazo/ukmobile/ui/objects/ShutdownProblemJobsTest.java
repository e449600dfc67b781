/*
 * Drives the shutdown and problem screens as a user would, against the stub server that
 * ObjectScreens restarts from its seed before each test. Each test opens a drawer section with
 * open() and waits for the list with shown() and rows(). It then taps rows, toolbar actions,
 * dialog buttons and pickers, and checks both the texts on screen and, through get(), what the
 * server now keeps. The problem tests count on a seed of two problems and the shutdown tests on
 * two shutdowns; posts made by one test don't reach the next because the server restarts.
 */
package ru.rentazo.ukmobile.ui.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.ui.problems.ProblemFragment;
import ru.rentazo.ukmobile.ui.problems.ProblemListFragment;
import ru.rentazo.ukmobile.ui.problems.ProblemNewFragment;
import ru.rentazo.ukmobile.ui.shutdown.ShutdownFragment;
import ru.rentazo.ukmobile.ui.shutdown.paging.ShutdownListFragment;

/** Shutdowns and problems. */
public class ShutdownProblemJobsTest extends ObjectScreens {

    /**
     * The status line's colour is read from its background, so the background must be a
     * ColorDrawable; any other drawable fails here with a ClassCastException rather than an
     * assertion.
     */
    private int color(View line) {
        return ((ColorDrawable) line.getBackground()).getColor();
    }

    /**
     * Checks the list's rows and colours, the address line that expands when tapped, and that
     * tapping a row opens that shutdown's card.
     */
    @Test
    public void shutdownListShowsStatusColoursAndOpensCard() {
        open(R.id.nav_emergency);
        assertEquals("Отключения", activity.getTitle().toString());
        // rows() waits until the adapter reports exactly 2 items and at least one child is laid
        // out, so the row() calls below find bound view holders.
        RecyclerView list = rows(shown(ShutdownListFragment.class).requireView(), R.id.recycler_view, 2);
        // row() returns a row's texts in view order; the resolved shutdown's row has nine texts
        // against the active one's eight because it also shows the time the supply came back.
        assertEquals(List.of("Отключение", "501", "Действует", "Холодное водоснабжение", "9:00, 28 February", "17:00, 28 February",
                "ул. Лесная, д. 5,\nул. Лесная, д. 7к1", "Замена стояка"), row(list, 0));
        assertEquals(List.of("Отключение", "502", "Устранено", "Электроснабжение (3 тарифа)", "7:30, 20 February", "12:00, 20 February",
                "11:40, 20 February", "ул. Садовая, д. 10", "Авария на подстанции"), row(list, 1));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The active shutdown's line is blue and the resolved one's green, each read from the
        // row's own status view.
        assertEquals(activity.getColor(R.color.colorTaskBlue), color(first.findViewById(R.id.statusLine)));
        assertEquals(activity.getColor(R.color.colorTaskGreen), color(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.statusLine)));
        TextView buildings = first.findViewById(R.id.addressText);
        // The address text starts collapsed to one line; tapping the surrounding addressLo layout,
        // not the text itself, raises it to two.
        assertEquals(1, buildings.getMaxLines());
        first.findViewById(R.id.addressLo).performClick();
        assertEquals(2, buildings.getMaxLines());

        first.findViewById(R.id.clickLayout).performClick();
        Toolbar toolbar = shown(ShutdownFragment.class).requireView().findViewById(R.id.toolbar);
        // The card's toolbar title is set after the card loads, so the test waits for it instead
        // of asserting straight away; the title carries the shutdown's number, 501.
        waitFor("the card", () -> "Отключение №501".equals(String.valueOf(toolbar.getTitle())));
    }

    @Test
    public void shutdownCardShowsInformationAndComments() {
        open(R.id.nav_emergency);
        rows(shown(ShutdownListFragment.class).requireView(), R.id.recycler_view, 2)
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clickLayout).performClick();
        ShutdownFragment card = shown(ShutdownFragment.class);
        // layout_info is null until the card's information page exists, so it is checked before
        // texts() is called on it.
        waitFor("the information", () -> card.requireView().findViewById(R.id.layout_info) != null
                && texts(card.requireView().findViewById(R.id.layout_info)).contains("Замена стояка"));
        // The information page lists each label followed by its value, in the same order as on the
        // list row.
        assertEquals(List.of("Номер", "501", "Статус", "Действует", "Услуга", "Холодное водоснабжение", "Отключено", "9:00, 28 February",
                "Плановое включение", "17:00, 28 February", "Адреса", "ул. Лесная, д. 5,\nул. Лесная, д. 7к1", "Причина", "Замена стояка"),
                texts(card.requireView().findViewById(R.id.layout_info)));
        assertEquals(activity.getColor(R.color.colorTaskBlue), color(card.requireView().findViewById(R.id.status_line)));

        ((ViewPager2) card.requireView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the pager holds the comments; they load only after the page is switched to, so
        // the test waits for a known comment.
        waitFor("the comments", () -> texts(card.requireView()).contains("Жители оповещены"));
    }

    /**
     * Checks paging, pull-to-refresh and the add button on the problems list, built from 14 extra
     * problems plus the seed of two.
     */
    @Test
    public void problemListLoadsMoreAtLastRowAndRefreshes() throws Exception {
        // Posting problems 3 to 16 gives 16 in all, one more than the 15 the first page shows, so
        // the last one can only come from loading more.
        for (int i = 3; i <= 16; i++) post("v1807/problem/?with=building", "{\"ProblemApi\":{\"description\":\"Обращение " + i + "\"}}");
        open(R.id.nav_problems);
        assertEquals("Обращения", activity.getTitle().toString());
        ProblemListFragment screen = shown(ProblemListFragment.class);
        // The first page shows 15 rows; the newest posted problem, number 16, comes first.
        RecyclerView list = rows(screen.requireView(), R.id.recycler_view, 15);
        assertEquals("Обращение 16", row(list, 0).get(row(list, 0).size() - 1));
        list.scrollToPosition(14);
        // Scrolling to row 14, the last of the first page, makes the list load the next page,
        // which brings the count to 16.
        rows(screen.requireView(), R.id.recycler_view, 16);
        list.scrollToPosition(15);
        // scrollToPosition only requests a scroll; frames() advances the clock until row 15 is
        // laid out and bound.
        frames("the last row", () -> list.findViewHolderForAdapterPosition(15) != null);
        // The last row is the older seeded problem, number 2, which shows that the list runs
        // newest first down to the oldest.
        assertEquals(List.of("Обращение №", "2", "24 February 2025 в 19:30", "Петров Сергей Иванович", "ул. Садовая, д. 10",
                "Не горит фонарь у подъезда"), row(list, 15));

        post("v1807/problem/?with=building", "{\"ProblemApi\":{\"description\":\"Обращение 17\"}}");
        // Problem 17 was posted after the list loaded, so only the refresh can bring it in; the
        // test then scrolls back to the top, where it must appear.
        pullToRefresh(screen.requireView().findViewById(R.id.layout_swipe));
        settle();
        list.scrollToPosition(0);
        frames("the new problem", () -> list.findViewHolderForAdapterPosition(0) != null
                && row(list, 0).contains("Обращение 17"));

        screen.requireView().findViewById(R.id.fab).performClick();
        Toolbar form = shown(ProblemNewFragment.class).requireView().findViewById(R.id.toolbar);
        assertEquals("Новое обращение", form.getTitle());
    }

    /**
     * Checks the details of the first problem, its photo viewer, and that editing opens the form
     * filled with the problem's data.
     */
    @Test
    public void problemDetailsShowPhotosOpenViewerAndEdit() {
        open(R.id.nav_problems);
        rows(shown(ProblemListFragment.class).requireView(), R.id.recycler_view, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        View details = shown(ProblemFragment.class).requireView();
        ViewGroup photos = details.findViewById(R.id.photoLo);
        // Picasso delivers the photo asynchronously, so the test waits until the strip holds one
        // child with a drawable before reading the texts.
        thumbnails(photos, 1);
        assertEquals(List.of("Обращение №1", "Изменить", "Номер", "1", "Дата", "26 February 2025 в 14:50", "Автор", "Иванова Мария Петровна",
                "Адрес", "ул. Лесная, д. 5", "Описание", "Лифт останавливается между этажами", "Фото"), texts(details));

        photos.getChildAt(0).performClick();
        settle();
        Fragment viewer = activity.getSupportFragmentManager().findFragmentByTag("photoViewer");
        // Tapping a photo shows a dialog fragment under the tag photoViewer; it is dismissed so
        // that it doesn't hide the toolbar used next.
        assertTrue(viewer != null && viewer.isAdded());
        ((DialogFragment) viewer).dismiss();

        menu(details.findViewById(R.id.toolbar), R.id.action_edit_small);
        // Editing first asks for confirmation; only the positive answer opens the form.
        answerOnceShown(AlertDialog.BUTTON_POSITIVE);
        View form = shown(ProblemNewFragment.class).requireView();
        waitFor("the form filled", () -> texts(form).contains("Лифт останавливается между этажами"));
        assertEquals(List.of("Готово", "Изменение обращения №1", "Улица", "ул. Лесная", "Дом", "5", "Описание",
                "Лифт останавливается между этажами"), texts(form));
    }

    /**
     * Creates a problem with a street, a house, a description and three gallery photos, then
     * checks what the server stored and that the list shows the new problem.
     */
    @Test
    public void newProblemSavedWithPhotosAndListed() throws Exception {
        open(R.id.nav_problems);
        ProblemListFragment screen = shown(ProblemListFragment.class);
        rows(screen.requireView(), R.id.recycler_view, 2);
        screen.requireView().findViewById(R.id.fab).performClick();
        ProblemNewFragment problem = shown(ProblemNewFragment.class);
        View form = problem.requireView();
        form.findViewById(R.id.edit_text_street).performClick();
        // The street and house fields open dialog lists; pick() waits for the choice to appear in
        // the shown dialog and taps it.
        pick("ул. Садовая");
        form.findViewById(R.id.edit_text_building_number).performClick();
        pick("10");
        ((EditText) form.findViewById(R.id.edit_text_description)).setText("Протекает крыша");
        View button = form.findViewById(R.id.button_photo);
        // Each round taps the photo button, chooses the gallery with the neutral button of the
        // dialog, and hands back a freshly written PNG.
        for (int i = 0; i < 3; i++) {
            button.performClick();
            answerOnceShown(AlertDialog.BUTTON_NEUTRAL);
            gallery(image("problem" + i));
        }
        thumbnails(form.findViewById(R.id.photoLo), 3);
        // After the third photo the add button is hidden.
        assertEquals(View.GONE, button.getVisibility());
        menu(form.findViewById(R.id.toolbar), R.id.action_check);
        answerOnceShown(AlertDialog.BUTTON_POSITIVE);
        toast("Обращение отправлено");
        waitFor("the form closed", () -> gone(problem));

        // The newest problem is the first item of the company's list, which is how the test finds
        // the one just saved.
        JsonObject saved = get("v1906/appCompany/problem?with=building").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("Протекает крыша", saved.getAsJsonObject("attributes").get("description").getAsString());
        assertEquals("ул. Садовая, д. 10", saved.getAsJsonObject("relations").getAsJsonObject("building")
                .getAsJsonObject("attributes").get("name").getAsString());
        String guid = saved.getAsJsonObject("attributes").get("guid").getAsString();
        // The photos are kept under the problem's guid; the file list must hold all three uploads.
        assertEquals(3, get("v1906/appCompany/problem/" + guid + "/file").getAsJsonArray("items").size());
        // The list behind the closed form must now hold three rows: the seed's two plus the new
        // one, which comes first.
        RecyclerView list = rows(screen.requireView(), R.id.recycler_view, 3);
        list.scrollToPosition(0);
        frames("the new problem", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(row(list, 0).containsAll(List.of("Протекает крыша", "ул. Садовая, д. 10")));
    }

    /**
     * Checks two refusals of the form: choosing a house before a street, and saving a description
     * made only of spaces.
     */
    @Test
    public void problemFormRefusesBlankDescriptionAndHouseWithoutStreet() throws Exception {
        open(R.id.nav_problems);
        shown(ProblemListFragment.class).requireView().findViewById(R.id.fab).performClick();
        View form = shown(ProblemNewFragment.class).requireView();
        form.findViewById(R.id.edit_text_building_number).performClick();
        toast("Выберите улицу");
        ((EditText) form.findViewById(R.id.edit_text_description)).setText("  ");
        menu(form.findViewById(R.id.toolbar), R.id.action_check);
        answerOnceShown(AlertDialog.BUTTON_POSITIVE);
        toast("Введите описание");
        // The seed's two problems still make up the whole list, so nothing was saved.
        assertEquals(2, get("v1906/appCompany/problem").getAsJsonArray("items").size());
    }

    /**
     * Edits the first problem's description and checks that the server holds the new text and the
     * list shows it in place.
     */
    @Test
    public void editedProblemSavedAndPatchedInList() throws Exception {
        open(R.id.nav_problems);
        ProblemListFragment screen = shown(ProblemListFragment.class);
        rows(screen.requireView(), R.id.recycler_view, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        View details = shown(ProblemFragment.class).requireView();
        waitFor("the problem", () -> texts(details).contains("Лифт останавливается между этажами"));
        menu(details.findViewById(R.id.toolbar), R.id.action_edit_small);
        answerOnceShown(AlertDialog.BUTTON_POSITIVE);
        ProblemNewFragment problem = shown(ProblemNewFragment.class);
        EditText description = problem.requireView().findViewById(R.id.edit_text_description);
        // The form is filled asynchronously; changing the text before it loads would let the
        // loaded value overwrite the edit.
        waitFor("the form filled", () -> description.getText().length() > 0);
        description.setText("Лифт стоит на 3 этаже");
        menu(problem.requireView().findViewById(R.id.toolbar), R.id.action_check);
        answerOnceShown(AlertDialog.BUTTON_POSITIVE);
        toast("Обращение отправлено");
        waitFor("the form closed", () -> gone(problem));

        // The edited problem is read back directly by its id, problem-1.
        JsonObject saved = get("v1906/appCompany/problem/problem-1").getAsJsonObject("item");
        assertEquals("Лифт стоит на 3 этаже", saved.getAsJsonObject("attributes").get("description").getAsString());
        // The list still holds two rows, and the edited problem remains in row 0 with its new
        // text, so the save updated the existing entry rather than adding one.
        RecyclerView list = rows(screen.requireView(), R.id.recycler_view, 2);
        assertTrue(row(list, 0).contains("Лифт стоит на 3 этаже"));
    }
}
