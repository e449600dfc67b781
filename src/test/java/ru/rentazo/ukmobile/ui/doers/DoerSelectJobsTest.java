/*
 * Robolectric tests of choosing a doer for a new task. doers signs in, opens the new-task form
 * through the activity's navigation callback, taps the doer field and waits for the doer list. The
 * rows, search and tapFirst helpers then page, filter and pick from that list. A confirmed choice
 * goes back into the form's doer field; a refused one leaves the list on top and the field empty.
 */
package ru.rentazo.ukmobile.ui.doers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.rentazo.ukmobile.ui.building.Screens.frames;
import static ru.rentazo.ukmobile.ui.building.Screens.top;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.rentazo.ukmobile.AppTest;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.doers.paging.DoerSelectListFragment;
import ru.rentazo.ukmobile.ui.task.newtask.NewTaskPagerFragment;

/** The new-task form asks for a doer; the doer list pages, searches and sends the choice back. */
public class DoerSelectJobsTest extends AppTest {
    /**
     * The full doer list in the order the screen shows it, before any search.
     */
    private static final List<String> ALL = Arrays.asList("Иванова Мария Петровна", "Петров Сергей Иванович",
            "Сидоров Алексей Николаевич", "Кузнецова Ольга Викторовна");
    /**
     * Set by doers; tests read it after a choice to find the form again.
     */
    private RootActivity root;

    /** Opens the new-task form from the drawer and taps its doer field. */
    private View doers() {
        login(IVANOVA);
        root = startApp().get();
        settle();
        NavigationView nav = root.findViewById(R.id.nav_view);
        // Calls the activity's drawer callback directly instead of tapping the drawer.
        root.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_add_new_task));
        // The form's field exists only once its fragment is shown, so the tap waits for it.
        waitFor("the new task form", () -> root.findViewById(R.id.edit_text_doer) != null);
        root.findViewById(R.id.edit_text_doer).performClick();
        waitFor("the doer list", () -> top(root) instanceof DoerSelectListFragment);
        return top(root).getView();
    }

    /**
     * Waits for exactly count rows, then lays the list out so its rows have view holders and
     * visible texts.
     */
    private static List<String> rows(View screen, int count) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(count + " doers", () -> list.getAdapter().getItemCount() == count);
        frames(list);
        return texts(list);
    }

    private static void search(View screen, String letters) {
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery(letters, true);
        settle();
    }

    /**
     * Needs row 0 laid out, so callers run rows first. Returns the most recently shown dialog as
     * the confirmation.
     */
    private static AlertDialog tapFirst(View screen) {
        ((RecyclerView) screen.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void chosenDoerGoesBackToTheNewTaskForm() {
        View screen = doers();
        assertTrue(texts(screen).contains("Выбор исполнителя"));
        assertEquals(ALL, rows(screen, 4));
        openSearch(screen.findViewById(R.id.searchView));
        search(screen, "сидор");
        assertEquals(Arrays.asList("Сидоров Алексей Николаевич"), rows(screen, 1));

        AlertDialog confirm = tapFirst(screen);
        // The confirmation shows its title, the chosen name and the No and Yes buttons, in that
        // order.
        assertEquals(Arrays.asList("Добавить исполнителя", "Сидоров Алексей Николаевич", "Нет", "Да"),
                texts(confirm.getWindow().getDecorView()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the form again", () -> top(root) instanceof NewTaskPagerFragment);
        assertEquals("Сидоров Алексей Николаевич", ((TextView) root.findViewById(R.id.edit_text_doer)).getText().toString());
    }

    @Test
    public void shortSearchRefusedEmptySearchShownClosingListsAllAndNoSendsNothing() {
        View screen = doers();
        rows(screen, 4);
        openSearch(screen.findViewById(R.id.searchView));
        // A two-letter query is refused with a toast and leaves all four doers listed.
        search(screen, "Си");
        assertEquals("Введите более 2 символов", ShadowToast.getTextOfLatestToast());
        assertEquals(ALL, rows(screen, 4));

        // No match shows the empty text; closing the search hides it and lists everyone again.
        search(screen, "яяя");
        View empty = screen.findViewById(R.id.block_empty);
        waitFor("the empty text", () -> empty.getVisibility() == View.VISIBLE);
        SearchView search = screen.findViewById(R.id.searchView);
        // SearchView's close button only clears the text while a query is present. Emptying the
        // query first, without submitting, makes the tap close the search, which relists everyone
        // and hides the empty block.
        search.setQuery("", false);
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        assertEquals(ALL, rows(screen, 4));
        assertEquals(View.GONE, empty.getVisibility());

        // Declining the confirmation keeps the doer list on top and leaves the form's doer field
        // blank.
        tapFirst(screen).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(top(root) instanceof DoerSelectListFragment);
        assertEquals("", ((TextView) root.findViewById(R.id.edit_text_doer)).getText().toString());
    }
}
