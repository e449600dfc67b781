/*
 * Runs the comment and file tabs of task and shutdown cards end to end under Robolectric: the
 * fragments, the comment-sending and file-upload workers, the audio recorder and the PDF viewer,
 * all talking to the stub server from AppTest. Each test opens a card through RootActivity,
 * switches tabs with openTab(), acts through writeComment(), addFrom(), tapRow() and
 * openForSigning(), and then reads back what the server keeps with text() and bytes(). Queued work
 * runs only when runWork() marks its constraints as met, so each test decides when queued comments
 * and uploads reach the server. Turning the shadow ConnectivityManager's network off and back on
 * drives the offline paths. Native graphics mode lets bitmaps such as the signature actually be
 * drawn.
 */
package ru.rentazo.ukmobile.ui.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.material.tabs.TabLayout;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.rentazo.ukmobile.AppTest;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.dbroom.GeneralComment;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.net.CommentSendingWorker;
import ru.rentazo.ukmobile.net.FilesUploadWorker;
import ru.rentazo.ukmobile.ui.PdfViewerActivity;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.task.comment.CommentListFragment;
import ru.rentazo.ukmobile.ui.task.comment.NewCommentFragment;
import ru.rentazo.ukmobile.ui.task.comment.viewmodel.CommentViewModel;
import ru.rentazo.ukmobile.ui.task.file.FileListFragment;
import ru.rentazo.ukmobile.ui.task.player.MyAudioRecorderActivity;

/** Comments (with the offline queue), task files with background upload, PDF signing. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskCommentsFilesTest extends AppTest {
    /** FileProvider keeps each authority's roots in a static cache, which holds the files dir of the test before. */
    @Before
    public void clearFileProviderRoots() throws Exception {
        // The private field is found by its name in the FileProvider on the classpath; if that
        // field were missing, getDeclaredField would throw and every test would fail in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Reads a task's comments, checks that an empty comment is refused, and posts one that must
     * appear both in the list and on the server.
     */
    @Test
    public void taskCommentsListAndPost() throws Exception {
        login(IVANOVA);
        ActivityController<RootActivity> root = startApp();
        root.get().showTaskPagerFragment("task-1003");
        CommentListFragment comments = openTab(root, "Комментарии", CommentListFragment.class);
        waitFor("the comments", () -> texts(comments.requireView()).contains("Перекрыли стояк"));
        assertTrue(texts(comments.requireView()).contains("Иванова Мария Петровна"));

        NewCommentFragment empty = writeComment(root, comments, "");
        settle();
        // An empty text must leave the dialog open; it is dismissed so that shown() in the next
        // writeComment() can't return this old dialog instead of the new one.
        assertTrue("an empty comment keeps the dialog open", empty.isResumed());
        empty.dismiss();

        writeComment(root, comments, "Стояк заменён");
        waitFor("the posted comment", () -> texts(comments.requireView()).contains("Стояк заменён"));
        // The new comment's text must be the third text of the whole tab, which falls inside the
        // first row, so it has to be listed first.
        assertEquals("newest first", "Стояк заменён", texts(comments.requireView()).get(2));
        assertTrue(text("v1807/task/task-1003/comment").contains("Стояк заменён"));
    }

    /**
     * Posts a shutdown comment with no network, checks that it is shown locally and kept from the
     * server, then lets the worker send it and checks the notification.
     */
    @Test
    public void shutdownCommentOfflineIsQueued() throws Exception {
        login(IVANOVA);
        ActivityController<RootActivity> root = startApp();
        root.get().showShutdownFragment("shutdown-1");
        CommentListFragment comments = openTab(root, "Комментарии", CommentListFragment.class);
        waitFor("the comments", () -> texts(comments.requireView()).contains("Жители оповещены"));

        ConnectivityManager cm = root.get().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The current network is saved so it can be restored later; setting the active network to
        // null makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        writeComment(root, comments, "Воду дали");
        waitFor("the kept comment", () -> texts(comments.requireView()).contains("Воду дали"));
        waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Комментарий сохранен и будет отправлен при возобновлении соединения"));
        // While offline the comment is only kept locally and queued; the server's comments must
        // not yet contain it.
        assertFalse(text("v1807/shutdown/shutdown-1/comment").contains("Воду дали"));

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, runWork() lets the queued CommentSendingWorker run, and its
        // single run must succeed.
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(CommentSendingWorker.class).get(0).getState());
        assertTrue(text("v1807/shutdown/shutdown-1/comment").contains("Воду дали"));
        Notification sent = notifications().get(0);
        // Once sent, the worker posts a notification on the channel def, titled for a shutdown
        // comment and carrying the comment's text.
        assertEquals("def", sent.getChannelId());
        assertEquals("Отправлен комментарий к отключению:", sent.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Воду дали", sent.extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Uploads a gallery photo and a voice recording through the background worker, checks that the
     * server and the list hold them, then opens a listed PDF in a viewer.
     */
    @Test
    public void taskFilesUploadAndOpen() throws Exception {
        login(IVANOVA);
        ActivityController<RootActivity> root = startApp();
        root.get().showTaskPagerFragment("task-1003");
        FileListFragment files = openTab(root, "Файлы", FileListFragment.class);
        waitFor("the files", () -> texts(files.requireView()).contains("stoyak.png"));
        // The seeded file's size is shown in bytes; the same 310 bytes come back when it is opened
        // at the end of the test.
        assertTrue(texts(files.requireView()).contains("Размер: 310 байт"));

        // A photo from the gallery: the photo picker answers with a picture's URI.
        Uri photo = picture("flat.png", Color.BLUE);
        addFrom(files, "Галерея");
        answerPicker(root.get(), photo);
        // Picking only queues the upload; the toast reports the count, and the progress layout
        // stays visible until the worker has run.
        waitFor("the queued upload", () -> "Загрузка 1-го файла поставлена в задачу".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, root.get().findViewById(R.id.loading_files_progress_bar_layout).getVisibility());
        runWork(FilesUploadWorker.class);
        waitFor("the upload's report", () -> "1-й файл из 1 загружен. Обновите список.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, root.get().findViewById(R.id.loading_files_progress_bar_layout).getVisibility());

        // A recording: the recorder's own code runs on Robolectric's MediaRecorder, which writes
        // nothing; the test puts the microphone's file where the recorder was told to write.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK);
        addFrom(files, "Аудиозапись");
        // The recording menu item starts the recorder for a result; its intent carries the
        // filePath extra where the recording must be written.
        ShadowActivity.IntentForResult record = shadowOf(root.get()).getNextStartedActivityForResult();
        ActivityController<MyAudioRecorderActivity> recorder = Robolectric.buildActivity(MyAudioRecorderActivity.class, record.intent).setup();
        recorder.get().findViewById(R.id.record_audio_btn).performClick();
        // 4000 zero bytes are written after recording starts and before it stops, so the file
        // exists with a known size when the recorder finishes.
        Files.write(new File(record.intent.getStringExtra("filePath")).toPath(), new byte[4000]);
        recorder.get().findViewById(R.id.stop_record_audio_btn).performClick();
        assertEquals("Запись остановлена", ShadowToast.getTextOfLatestToast());
        recorder.get().findViewById(R.id.button_done).performClick();
        assertTrue(recorder.get().isFinishing());
        // The recorder was built as a separate controller, so its result code and intent are
        // handed to the root activity by hand.
        shadowOf(root.get()).receiveResult(record.intent, shadowOf(recorder.get()).getResultCode(), shadowOf(recorder.get()).getResultIntent());
        settle();
        runWork(FilesUploadWorker.class);

        String kept = text("v1906/appCompany/task/task-1003/file");
        // The server's file list must hold the recording as audio/x-wav and the gallery picture as
        // image/jpeg, although a PNG was picked.
        assertTrue(kept.contains("\"name\":\"audio_4000\",\"mime\":\"audio/x-wav\""));
        assertTrue(kept.contains("\"mime\":\"image/jpeg\""));
        pullToRefresh(files.requireView().findViewById(R.id.swipe));
        waitFor("the new files", () -> texts(files.requireView()).contains("audio_4000"));
        // Four rows: the two new uploads plus the two files that were listed before.
        assertEquals(4, ((RecyclerView) files.requireView().findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // A file of the list opens: downloaded, then handed to a viewer. The picker and the
        // recorder, taken above from the for-result list, stand in the plain list too.
        while (shadowOf(root.get()).getNextStartedActivity() != null) ;
        // Tapping a row opens a dialog; its positive button downloads the file and starts a viewer
        // with the file's URI.
        tapRow(files, "akt-1003.pdf");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the viewer", () -> shadowOf(root.get()).peekNextStartedActivity() != null);
        Intent view = shadowOf(root.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The data the viewer receives holds exactly the 310 bytes reported as the file's size.
        assertEquals(310, read(root, view.getData()).length);
    }

    /**
     * Checks that PDFs of the same name on two tasks open as their own files, then signs one in
     * the viewer and checks that the uploaded copy carries the signature.
     */
    @Test
    public void signPdfAndUpload() throws Exception {
        login(IVANOVA);
        ActivityController<RootActivity> root = startApp();
        // Another task's PDF of the same name is opened for signing first: each opens as itself.
        byte[] other = upload("task/task-1001", "akt-1003.pdf");
        root.get().showTaskPagerFragment("task-1001");
        // Task task-1001 gets a PDF named like task-1003's, and opening it must give back the
        // uploaded bytes rather than a copy of the other task's file.
        assertArrayEquals(other, read(root, openForSigning(root, "akt-1003.pdf").getData()));
        root.get().onBackPressed();
        root.get().showTaskPagerFragment("task-1003");
        Intent open = openForSigning(root, "akt-1003.pdf");
        assertEquals(310, read(root, open.getData()).length);

        // The viewer is built from the very intent the card started, so it opens the same file
        // URI.
        ActivityController<PdfViewerActivity> viewer = Robolectric.buildActivity(PdfViewerActivity.class, open).setup();
        View sign = viewer.get().findViewById(R.id.sign_button);
        assertEquals("the sign button shows once the PDF loaded", View.VISIBLE, sign.getVisibility());
        sign.performClick();
        settle();
        View pad = ((ViewGroup) viewer.get().findViewById(R.id.signature_layout)).getChildAt(0);
        // A DOWN, MOVE and UP sequence over 20 ms draws one stroke from (10,10) to (90,60) on the
        // signature pad, enough for the pad to hold a signature.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 90, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 60, 0));
        viewer.get().findViewById(R.id.save_button).performClick();
        // The viewer finishes once the signed file is uploaded, so its finishing marks the end of
        // the upload.
        waitFor("the upload", () -> viewer.get().isFinishing());

        String kept = text("v1906/appCompany/task/task-1003/file");
        assertTrue(kept.contains("\"name\":\"akt-1003_signed.pdf\",\"mime\":\"application/pdf\""));
        // (?s) lets .* span line breaks, and the lazy .*? takes the first path after the signed
        // file's name. For example, a JSON text with
        // "name":"akt-1003_signed.pdf",...,"path":"/api/files/7" yields files/7.
        String path = kept.replaceAll("(?s).*akt-1003_signed.pdf.*?\"path\":\"/api/([^\"]+)\".*", "$1");
        try (PDDocument signed = PDDocument.load(bytes(path))) {
            // The stamped signature shows as at least one XObject in the first page's resources.
            assertTrue("the signature is stamped on the page", signed.getPage(0).getResources().getXObjectNames().iterator().hasNext());
        }
    }

    /**
     * Checks that each worker fails on missing input or on a server refusal: three comment jobs
     * and two upload jobs, with the expected reports.
     */
    @Test
    public void workersFailOnMissingInputAndServerErrors() throws Exception {
        login(IVANOVA);
        ActivityController<RootActivity> root = startApp();
        WorkManager wm = WorkManager.getInstance(root.get());

        // Comments: no token; a comment id not kept in Room; a comment the server refuses (unknown task).
        wm.enqueue(new OneTimeWorkRequest.Builder(CommentSendingWorker.class).setInputData(new Data.Builder()
                .putString(CommentSendingWorker.EXTRA_URL, serverUrl()).putLong(CommentSendingWorker.EXTRA_COMMENT_ID, 5).build()).build());
        // This request has a token and a URL, but comment id 777 names no comment kept in Room;
        // the request before it has no token at all.
        wm.enqueue(new OneTimeWorkRequest.Builder(CommentSendingWorker.class).setInputData(new Data.Builder()
                .putString(CommentSendingWorker.EXTRA_TOKEN, IVANOVA).putString(CommentSendingWorker.EXTRA_URL, serverUrl())
                .putLong(CommentSendingWorker.EXTRA_COMMENT_ID, 777).build()).build());
        ConnectivityManager cm = root.get().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The third comment job is queued by the view model while offline, for task-404, which the
        // server doesn't know, so the server refuses it.
        new CommentViewModel(DataManager.sharedInstance()).postComment(new GeneralComment(99L, new Date(), "task-404", "task", "Нет такой", new UserApi()));
        // The view model queues its work asynchronously, so the test waits until all three jobs
        // exist before restoring the network.
        waitFor("the queued comment", () -> workStates(wm, CommentSendingWorker.class).size() == 3);
        shadowOf(cm).setActiveNetworkInfo(network);
        runWork(CommentSendingWorker.class);
        assertEquals(List.of(WorkInfo.State.FAILED, WorkInfo.State.FAILED, WorkInfo.State.FAILED), workStates(wm, CommentSendingWorker.class));
        // Failed comment jobs post no notification.
        assertTrue(notifications().isEmpty());

        // Files: no task guid; an upload to a task the server doesn't know, reported by RootActivity.
        wm.enqueue(new OneTimeWorkRequest.Builder(FilesUploadWorker.class).setInputData(new Data.Builder()
                .putString(FilesUploadWorker.KEY_AUTH_TOKEN, IVANOVA).putString(FilesUploadWorker.KEY_AUTH_URL, serverUrl())
                .putString(FilesUploadWorker.KEY_TYPE_FILE, "audio/").putString(FilesUploadWorker.KEY_FILE, "/x.wav").build()).build());
        File sound = new File(root.get().getFilesDir(), "uk_1.wav");
        Files.write(sound.toPath(), new byte[100]);
        // Unlike the request above, which has no task guid, this upload goes through DataManager,
        // and RootActivity observes it so that it can report the failure with a toast.
        root.get().observe(DataManager.sharedInstance().launchUploadFiles("task-404", List.of(new Pair<>("audio/", sound.getPath()))));
        runWork(FilesUploadWorker.class);
        assertEquals(List.of(WorkInfo.State.FAILED, WorkInfo.State.FAILED), workStates(wm, FilesUploadWorker.class));
        waitFor("the report", () -> "Ошибка загрузки файла".equals(ShadowToast.getTextOfLatestToast()));
        Notification failed = notifications().get(0);
        assertEquals("Отправка файла", failed.extras.getString(Notification.EXTRA_TITLE));
        // The failure notification carries the server's error text for the unknown task.
        assertTrue(failed.extras.getString(Notification.EXTRA_TEXT).contains("Объект не найден"));
        assertTrue("the file stays for another try", sound.exists());
    }

    // ---- helpers

    /** Switches the shown card to the tab with the title and returns the tab's fragment. */
    private static <T extends Fragment> T openTab(ActivityController<RootActivity> root, String title, Class<T> type) {
        // The tab bar appears only once the card has loaded, so the test waits for the tab before
        // selecting it and again for the tab's fragment to resume.
        waitFor("the tab " + title, () -> tab(root.get().getWindow().getDecorView(), title) != null);
        tab(root.get().getWindow().getDecorView(), title).select();
        waitFor("the tab's fragment", () -> shown(root.get().getSupportFragmentManager(), type) != null);
        return shown(root.get().getSupportFragmentManager(), type);
    }

    /**
     * Searches the view tree depth first and returns the first tab whose text equals the title, or
     * null when no TabLayout holds one.
     */
    private static TabLayout.Tab tab(View view, String title) {
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++)
                if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) return tabs.getTabAt(i);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabLayout.Tab found = tab(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Searches each fragment and then its child fragments, depth first, because tab fragments sit
     * inside the card's child manager; it returns the first resumed match or null.
     */
    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            T child = shown(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** Taps the list's add button, types the text in the comment dialog and taps «Отправить». */
    private static NewCommentFragment writeComment(ActivityController<RootActivity> root, Fragment list, String text) {
        // The dialog is returned so the caller can check whether it stayed open after the post
        // button was tapped.
        list.requireView().findViewById(R.id.block_fab).performClick();
        waitFor("the comment dialog", () -> shown(root.get().getSupportFragmentManager(), NewCommentFragment.class) != null);
        NewCommentFragment dialog = shown(root.get().getSupportFragmentManager(), NewCommentFragment.class);
        ((EditText) dialog.requireView().findViewById(R.id.edit_text_comment)).setText(text);
        dialog.requireView().findViewById(R.id.button_post_comment).performClick();
        return dialog;
    }

    /** Taps the list's add button, then the item of its popup menu with the title. */
    private static void addFrom(Fragment list, String item) {
        list.requireView().findViewById(R.id.block_fab).performClick();
        Application app = ApplicationProvider.getApplicationContext();
        // The menu is the list inside the latest popup window, which the add button's tap has just
        // shown.
        ListView menu = findType(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(((MenuItem) menu.getAdapter().getItem(i)).getTitle()))) {
                menu.performItemClick(null, i, i);
                return;
            }
        // Reached only when no popup item has that title.
        throw new AssertionError("No menu item " + item);
    }

    /** Taps «Подписать» on the PDF's row of the shown card's files; returns the viewer's intent. */
    private static Intent openForSigning(ActivityController<RootActivity> root, String name) {
        // The dialog's neutral button starts signing; its intent must target PdfViewerActivity, or
        // the assertion below fails.
        FileListFragment files = openTab(root, "Файлы", FileListFragment.class);
        waitFor("the files", () -> texts(files.requireView()).contains(name));
        tapRow(files, name);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor("the PDF viewer", () -> shadowOf(root.get()).peekNextStartedActivity() != null);
        Intent open = shadowOf(root.get()).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    /** The bytes of the file a viewer was handed. */
    private static byte[] read(ActivityController<RootActivity> root, Uri file) throws Exception {
        // Reads through the content resolver, so it works for the content URIs a FileProvider
        // hands out as well as for file URIs.
        try (InputStream in = root.get().getContentResolver().openInputStream(file)) {
            return in.readAllBytes();
        }
    }

    /** Adds a PDF with the name to the owner's files on the server, as an upload does; returns its bytes. */
    private static byte[] upload(String owner, String name) throws Exception {
        // The bytes are not a full PDF; the owner written into the second line makes each owner's
        // file differ, so the test can tell them apart.
        byte[] pdf = ("%PDF-1.4\n% " + owner + "\n").getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = request("v1906/appCompany/" + owner + "/file", null);
        c.setDoOutput(true);
        // The multipart body is written by hand with the boundary part: one file field, the PDF
        // bytes, then the closing boundary.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=part");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--part\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/pdf\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(pdf);
            out.write("\r\n--part--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // Anything other than 200 means the server did not store the file.
        assertEquals(200, c.getResponseCode());
        return pdf;
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(Fragment list, String text) {
        // Only rows that are laid out as children are searched; a row scrolled out of view is not
        // found and the method throws.
        RecyclerView rows = list.requireView().findViewById(R.id.rv_list);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (texts(rows.getChildAt(i)).contains(text)) {
                rows.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("No row " + text);
    }

    /** Meets the network constraint of the worker's waiting work, so WorkManager runs it, and waits for its end. */
    private static List<WorkInfo> runWork(Class<?> worker) throws Exception {
        // WorkManager tags each request with its worker's class name, so the tag finds all of that
        // worker's jobs, including those enqueued by the app.
        android.content.Context context = ApplicationProvider.getApplicationContext();
        WorkManager wm = WorkManager.getInstance(context);
        for (WorkInfo info : wm.getWorkInfosByTag(worker.getName()).get())
            if (!info.getState().isFinished()) WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(info.getId());
        // Waits until every job of the worker has finished, then returns their WorkInfos so the
        // caller can check the states.
        waitFor("the work", () -> workStates(wm, worker).stream().allMatch(WorkInfo.State::isFinished));
        return wm.getWorkInfosByTag(worker.getName()).get();
    }

    private static List<WorkInfo.State> workStates(WorkManager wm, Class<?> worker) {
        try {
            // Future.get throws checked exceptions, which are wrapped so the method can be used
            // inside waitFor's lambda.
            return wm.getWorkInfosByTag(worker.getName()).get().stream().map(WorkInfo::getState).collect(Collectors.toList());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String text(String path) {
        // Decodes the server's reply for the path as UTF-8, so the Cyrillic names in the JSON
        // compare correctly.
        return new String(bytes(path), StandardCharsets.UTF_8);
    }
}
