/*
 * Robolectric tests of the common meters screens, built on the ObjectScreens helpers. They cover
 * the list with its filter and row menu, and the meter card with its history and info pages. They
 * also enter readings with up to three photos and check what the stub server stored by reading its
 * endpoints back. Each test opens the meters list from the drawer, then walks from a row into the
 * card or the input form. meters and fields locate the views whose sizes the assertions rely on.
 */
package ru.rentazo.ukmobile.ui.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.ui.meter.CommonMeterFragment;
import ru.rentazo.ukmobile.ui.meter.MeterFilterFragment;
import ru.rentazo.ukmobile.ui.meter.MeterInfoFragment;
import ru.rentazo.ukmobile.ui.meter.MeterValueInputFragment;
import ru.rentazo.ukmobile.ui.meter.paging.CommonMeterListFragment;

/** Common meters, the meter card, entering readings. */
public class MeterJobsTest extends ObjectScreens {

    private RecyclerView meters(int count) {
        // Reads the list inside the shown CommonMeterListFragment and waits for count rows.
        return rows(shown(CommonMeterListFragment.class).requireView(), R.id.recycler_view, count);
    }

    @Test
    public void commonMetersListFiltersAndRowMenu() {
        open(R.id.nav_odpu);
        assertEquals("Общедомовые приборы учета", activity.getTitle().toString());
        RecyclerView list = meters(4);
        // Row columns in order: resource and number, address, last reading, date.
        assertEquals(List.of("Отопление, №Р-0001", "ул. Лесная, д. 5", "1598.1", "25.02.2025"), row(list, 0));
        ImageView icon = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
        // Checks which drawable resource the icon was created from; the heating meter gets the
        // heating icon.
        assertEquals(R.drawable.ic_meter_warming, shadowOf(icon.getDrawable()).getCreatedFromResId());

        menu(activity.findViewById(R.id.toolbar), R.id.action_search);
        View filter = shown(MeterFilterFragment.class).requireView();
        filter.findViewById(R.id.edit_text_street).performClick();
        pick("ул. Лесная");
        filter.findViewById(R.id.edit_text_number).performClick();
        pick("5");
        filter.findViewById(R.id.edit_text_resource_type).performClick();
        pick("Отопление");
        // All three filters together leave one meter.
        menu(filter.findViewById(R.id.toolbar), R.id.action_check);
        list = meters(1);
        assertEquals("Отопление, №Р-0001", row(list, 0).get(0));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menuButton).performClick();
        ListView items = popup();
        // Meters that accept readings offer three menu items.
        assertEquals(List.of("Показания", "Ввод показаний", "Информация"), titles(items));
        choose(items, "Информация");
        CommonMeterFragment card = shown(CommonMeterFragment.class);
        ViewPager2 pager = card.requireView().findViewById(R.id.view_pager);
        // Info opens the card on page 1, where the add button is hidden.
        assertEquals(1, pager.getCurrentItem());
        // The info page loads its data after the card shows, so the test waits for the brand text.
        waitFor("the meter", () -> card.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MeterInfoFragment && f.getView() != null && texts(f.getView()).contains("Теплоучёт")));
        assertEquals(View.GONE, card.requireView().findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void meterCardShowsHistoryAndInformation() {
        open(R.id.nav_odpu);
        // Tapping the row itself opens the card on its history page with the add button shown.
        meters(4).findViewHolderForAdapterPosition(0).itemView.performClick();
        CommonMeterFragment card = shown(CommonMeterFragment.class);
        RecyclerView history = rows(card.requireView(), R.id.recycler_view, 2);
        // Readings are listed newest first, as date then value.
        assertEquals(List.of("25.02.2025", "1598.1"), row(history, 0));
        assertEquals(List.of("25.01.2025", "1520.4"), row(history, 1));
        assertEquals("Прибор учета №Р-0001", ((Toolbar) card.requireView().findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.VISIBLE, card.requireView().findViewById(R.id.fab).getVisibility());

        ((ViewPager2) card.requireView().findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();
        View info = card.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeterInfoFragment).findFirst().get().requireView();
        // Label and value pairs in screen order.
        assertEquals(List.of("Ресурс", "Отопление", "Адрес", "ул. Лесная, д. 5", "Место установки", "Подвал, ИТП",
                "Регистрационный номер", "Р-0001", "Заводской номер", "100231", "Марка", "Теплоучёт", "Модель", "ТВ-7",
                "Номер пломбы", "П-551", "Дата установки", "12.05.2020", "Дата ввода в эксплуатацию", "01.06.2020",
                "Дата первичной поверки", "01.06.2024", "Дата поверки", "01.06.2024"), texts(info));
    }

    @Test
    public void enteredReadingsAndPhotoReachServer() throws Exception {
        open(R.id.nav_odpu);
        // Row 1 is meter-2, whose form has two value fields.
        meters(4).findViewHolderForAdapterPosition(1).itemView.performClick();
        CommonMeterFragment card = shown(CommonMeterFragment.class);
        View fab = card.requireView().findViewById(R.id.fab);
        waitFor("the meter", () -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        MeterValueInputFragment input = shown(MeterValueInputFragment.class);
        View form = input.requireView();
        List<EditText> fields = fields(form);
        assertEquals(2, fields.size());
        fields.get(0).setText("10300.5");
        fields.get(1).setText("4400");
        form.findViewById(R.id.button_photo).performClick();
        // The neutral button of the photo dialog leads to the gallery.
        answerOnceShown(AlertDialog.BUTTON_NEUTRAL);
        gallery(image("meter"));
        thumbnails(form.findViewById(R.id.layout_photo), 1);
        menu(form.findViewById(R.id.toolbar), R.id.action_check);
        answerOnceShown(AlertDialog.BUTTON_POSITIVE);
        toast("Показания отправлены");
        waitFor("the form closed", () -> gone(input));

        JsonArray values = get("v1807/commonMeter/meter-2/values").getAsJsonArray("items");
        // The server stores the fields joined as "a / b" in the fullValue attribute of the first
        // item.
        assertEquals("10300.5 / 4400", attribute(values, 0, "fullValue"));
        JsonArray files = get("v1906/appCompany/commonMeter/meter-2/file").getAsJsonArray("items");
        assertEquals(1, files.size());
        RecyclerView history = rows(card.requireView(), R.id.recycler_view, 2);
        // The new reading heads the card's history.
        assertEquals("10300.5 / 4400", row(history, 0).get(1));
    }

    @Test
    public void blankReadingRefusedThenAllSentWithoutPhotos() throws Exception {
        open(R.id.nav_odpu);
        // Row 2 is meter-3, whose form has three fields; the middle one is left blank.
        meters(4).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.menuButton).performClick();
        choose(popup(), "Ввод показаний");
        MeterValueInputFragment input = shown(MeterValueInputFragment.class);
        View form = input.requireView();
        List<EditText> fields = fields(form);
        assertEquals(3, fields.size());
        fields.get(0).setText("5200");
        fields.get(2).setText("3400");
        menu(form.findViewById(R.id.toolbar), R.id.action_check);
        answerOnceShown(AlertDialog.BUTTON_POSITIVE);
        toast("Заполните все поля");
        // A lone dot is not a number and is refused like a blank field.
        fields.get(1).setText("."); // not a number: refused the same way
        menu(form.findViewById(R.id.toolbar), R.id.action_check);
        answerOnceShown(AlertDialog.BUTTON_POSITIVE);
        toast("Заполните все поля");
        // Both refusals sent nothing: the meter still has its one stored reading.
        assertEquals(1, get("v1807/commonMeter/meter-3/values").getAsJsonArray("items").size());

        fields.get(1).setText("2300");
        menu(form.findViewById(R.id.toolbar), R.id.action_check);
        answerOnceShown(AlertDialog.BUTTON_POSITIVE);
        // Waits for the result dialog, recognised by its single OK button, before reading its
        // message.
        waitFor("the answer", () -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals("ОК"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Показания отправлены"));
        answerOnceShown(AlertDialog.BUTTON_POSITIVE);
        waitFor("the form closed", () -> gone(input));
        // Values are joined in field order, so the middle field's 2300 sits between the others.
        assertEquals("5200 / 2300 / 3400", attribute(get("v1807/commonMeter/meter-3/values").getAsJsonArray("items"), 0, "fullValue"));
    }

    @Test
    public void photosCappedAtThreeAndRemovable() throws Exception {
        open(R.id.nav_odpu);
        meters(4).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menuButton).performClick();
        choose(popup(), "Ввод показаний");
        View form = shown(MeterValueInputFragment.class).requireView();
        View button = form.findViewById(R.id.button_photo);
        button.performClick();
        answerOnceShown(AlertDialog.BUTTON_NEUTRAL);
        // A gallery return with no image is refused with a toast and adds no thumbnail.
        gallery(null);
        toast("Фото не выбрано");
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            answerOnceShown(AlertDialog.BUTTON_NEUTRAL);
            gallery(image("photo" + i));
        }
        ViewGroup strip = form.findViewById(R.id.layout_photo);
        thumbnails(strip, 3);
        // The photo button hides once three photos are attached.
        assertEquals(View.GONE, button.getVisibility());
        strip.getChildAt(0).performClick();
        // Tapping a thumbnail and confirming removes it, which brings the button back.
        answerOnceShown(AlertDialog.BUTTON_POSITIVE);
        thumbnails(strip, 2);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void unsendableMeterOffersNoInput() {
        open(R.id.nav_odpu);
        RecyclerView list = meters(4);
        // Row 3 may be off screen, so the list scrolls to it and waits for its holder before using
        // it.
        list.scrollToPosition(3);
        waitFor("the last row", () -> list.findViewHolderForAdapterPosition(3) != null);
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.menuButton).performClick();
        ListView items = popup();
        // This meter offers no reading input in its menu.
        assertEquals(List.of("Показания", "Информация"), titles(items));
        choose(items, "Показания");
        View card = shown(CommonMeterFragment.class).requireView();
        View empty = card.findViewById(R.id.block_empty);
        waitFor("the empty history", () -> empty.isShown());
        // Lets any late visibility change land before checking that the add button is hidden.
        settle();
        assertEquals(View.GONE, card.findViewById(R.id.fab).getVisibility());
    }

    /**
     * Reads items[index].attributes[name] as a string; a missing attribute makes the chain fail.
     */
    private static String attribute(JsonArray items, int index, String name) {
        return items.get(index).getAsJsonObject().getAsJsonObject("attributes").get(name).getAsString();
    }

    /**
     * One valueEdit per child row of layout_value, in screen order, so index 1 is always the
     * middle field.
     */
    private static List<EditText> fields(View form) {
        List<EditText> out = new ArrayList<>();
        ViewGroup values = form.findViewById(R.id.layout_value);
        for (int i = 0; i < values.getChildCount(); i++) out.add(values.getChildAt(i).findViewById(R.id.valueEdit));
        return out;
    }
}
