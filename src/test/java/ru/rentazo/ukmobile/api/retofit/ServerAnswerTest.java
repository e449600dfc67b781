/*
 * Checks that task JSON reaches TaskApi correctly through the Gson built by
 * RemoteRetrofitDataRepository. One test logs in, fetches a task through DataManager and reads its
 * status and parsed dates. The other feeds hand-written JSON straight into that Gson to see how
 * boolean fields take numbers, texts and null, how an empty date text is read, and which malformed
 * values are refused with JsonParseException.
 */
package ru.rentazo.ukmobile.api.retofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

import ru.rentazo.ukmobile.AppTest;
import ru.rentazo.ukmobile.api.StatusApi;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.model.DataManager;

/** A server answer through the app's own Gson setup: the envelope, a task's status, dates and booleans. */
public class ServerAnswerTest extends AppTest {
    @Test
    public void taskFromTheServerHasItsStatusDatesAndFlags() {
        login(IVANOVA);
        TaskApi task = await(DataManager.sharedInstance().getTask("task-1001"));
        assertEquals(StatusApi.Type.New, task.getStatus().getType());
        assertEquals(TaskApi.TaskStatus.New, task.getTaskStatus());
        assertTrue(task.isNew());
        // The time is compared as text cut to the minute, so any seconds or milliseconds in the
        // parsed value do not affect the check.
        assertEquals("2025-03-01 09:15", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(task.getTime()));
        assertEquals("10:00", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(task.getConvenientTimeFrom()));
    }

    @Test
    public void adaptersAcceptTheAppsFormatsAndRefuseOthers() {
        // The Retrofit passed in only carries the base URL; the test reads the repository's gson
        // field and makes no request of its own.
        Gson gson = new RemoteRetrofitDataRepository(new retrofit2.Retrofit.Builder().baseUrl(serverUrl()).build()).gson;
        // The number 1, the text "true", the text "0" and null cover the boolean forms, and the
        // empty timeBegin covers the empty date text.
        TaskApi task = gson.fromJson("{\"priority\":1,\"isNew\":\"true\",\"isClosed\":\"0\",\"complete\":null,"
                + "\"convenientDate\":\"2025-03-02\",\"timeBegin\":\"\"}", TaskApi.class);
        assertTrue(task.getPriority());
        assertTrue(task.isNew());
        assertFalse(task.isClosed());
        // A JSON null for complete must come back as false, since assertFalse would throw on
        // unboxing a null Boolean.
        assertFalse(task.getComplete());
        assertEquals("2025-03-02", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(task.getConvenientDate()));
        assertNull(task.getTimeBegin());
        // A text that is not a boolean form, and a date in day.month.year order, are refused
        // instead of being given a default.
        assertThrows(JsonParseException.class, () -> gson.fromJson("{\"priority\":\"yes\"}", TaskApi.class));
        assertThrows(JsonParseException.class, () -> gson.fromJson("{\"time\":\"01.03.2025\"}", TaskApi.class));
    }
}
