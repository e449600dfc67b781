/*
 * A WorkManager job that uploads one image or audio file to a server task and reports the outcome
 * through notifications. startWork checks the input data, builds the upload URL and a multipart
 * request, then hands the request to OkHttp asynchronously. A DataCallback bridges OkHttp's
 * callback to the CallbackToFutureAdapter completer, so WorkManager learns of success, failure or
 * retry. An interceptor adds bearer auth and current-location headers to each request.
 * Notifications use the worker's number input as their id, so later messages for one upload
 * replace earlier ones.
 */
package ru.rentazo.ukmobile.net;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.Location.LocationManager;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.model.DataCallback;

public class FilesUploadWorker extends ListenableWorker {

    /**
     * Input data keys: startWork fails the job if any string key is missing or blank, while
     * KEY_NUMBER defaults to 999 and becomes the notification id.
     */
    public static final String KEY_NUMBER = "key number";
    public static final String KEY_AUTH_TOKEN = "key authToken";
    public static final String KEY_AUTH_URL = "key authUrl";
    public static final String KEY_TASK_GUID = "key taskGuid";
    public static final String KEY_TYPE_FILE = "key type file";
    public static final String KEY_FILE = "key file";
    /**
     * JSON fields read from an error response body by getMessageError.
     */
    private static final String SER_MESSAGE = "message";
    private static final String SER_ERRORS_STRING = "errorsString";
    /**
     * Version segment of the upload path, giving {authUrl}/api/v1807/task/{guid}/file.
     */
    public static final String API_VER = "v1807";
    public static final String API_VER_1906 = "v1906";

    public FilesUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // Each early completer.set ends the work at once; otherwise the completer is finished
        // later on an OkHttp callback thread.
        return CallbackToFutureAdapter.getFuture(completer -> {
            final int number = getInputData().getInt(KEY_NUMBER, 999);
            final String authToken = getInputData().getString(KEY_AUTH_TOKEN);
            if (StringUtils.isBlank(authToken)) {
                return completer.set(Result.failure());
            }
            final String authUrl = getInputData().getString(KEY_AUTH_URL);
            if (StringUtils.isBlank(authUrl)) {
                return completer.set(Result.failure());
            }
            final String taskGuid = getInputData().getString(KEY_TASK_GUID);
            if (StringUtils.isBlank(taskGuid)) {
                return completer.set(Result.failure());
            }
            final String typeFile = getInputData().getString(KEY_TYPE_FILE);
            if (StringUtils.isBlank(typeFile)) {
                return completer.set(Result.failure());
            }
            final String file = getInputData().getString(KEY_FILE);
            if (StringUtils.isBlank(file)) {
                return completer.set(Result.failure());
            }

            final HttpUrl httpUrl = createHttpUrl(authUrl, taskGuid);
            if (httpUrl == null) {
                return completer.set(Result.failure());
            }

            final Request request;
            // Only the exact value "image/" selects the image path; any other non-blank value is
            // sent as audio read from a filesystem path.
            if (typeFile.equals("image/")) {
                request = createRequestImage(httpUrl, file);
            } else {
                request = createRequestSound(httpUrl, file);
            }

            if (request == null) {
                return completer.set(Result.failure());
            }

            // Both methods just complete the future with the Result they are handed.
            DataCallback<Result> dataCallback = new DataCallback<Result>() {
                @Override
                public void onSuccess(Result data) {
                    completer.set(data);
                }

                @Override
                public void onError(Result error) {
                    completer.set(error);
                }
            };
            send(createOkhttpClient(authToken), request, file, dataCallback, number);
            // The adapter uses the returned object only as a debug tag.
            return dataCallback;
        });
    }

    private void send(OkHttpClient okHttpClient, Request request, final String file,
                      DataCallback<Result> dataCallback, final int number) {

        // enqueue runs the call on OkHttp's dispatcher threads, so startWork returns before the
        // upload finishes.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                showNotification(getApplicationContext().getString(R.string.speed_up_file_upload),
                        number);
                dataCallback.onError(Result.retry());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any 2xx status counts as success; the response is closed to release the
                // connection, and its body is never read.
                if (response.isSuccessful()) {
                    response.close();

                    // When the input is a content URI string rather than a path, exists() is false
                    // and nothing is deleted.
                    File fileCheck = new File(file);
                    if (fileCheck.exists()) {
                        fileCheck.delete();
                    }

                    showNotification(String.format("Файл %s загружен", file), number);
                    dataCallback.onSuccess(Result.success());
                } else {
                    // This default text is kept unless the body parses as a JSON object with a
                    // message or errorsString field.
                    String error = String.format("Ошибка загрузки файла %s,\nповторите попытку", file);

                    if (response.body() != null) {
                        try {
                            JsonReader jsonReader = new JsonReader(response.body().charStream());
                            // Lenient mode accepts looser JSON; any parse exception is caught
                            // below and leaves the default text.
                            jsonReader.setLenient(true);
                            final JsonElement jsonElement = JsonParser.parseReader(jsonReader);
                            if (jsonElement.isJsonObject()) {
                                JsonObject jsonObject = jsonElement.getAsJsonObject();
                                String err = getMessageError(jsonObject);
                                if (err != null) {
                                    error = err;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    response.close();

                    showNotification(error, number);
                    // An HTTP error response fails the job permanently, whereas a network failure
                    // retries.
                    dataCallback.onError(Result.failure());
                }
            }
        });
    }

    /**
     * Posting under the same number replaces the earlier notification for this upload.
     */
    private void showNotification(String message, final int number) {
        final Notification notification = createNotification(message);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        notificationManagerCompat.notify(number, notification);
    }

    private Notification createNotification(String message) {
        Context context = getApplicationContext();
        return new NotificationCompat.Builder(context, "def")
                .setSmallIcon(R.mipmap.ic_notification)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentTitle(context.getString(R.string.sending_file))
                .setContentText(message)
                .build();
    }

    /**
     * Joins message and errorsString with a newline, using JsonElement.toString so string values
     * keep their quotes. For example, {"message":"Bad"} yields the quoted text "Bad", and an
     * errorsString alone yields a leading newline before it. Returns null when neither field is
     * present.
     */
    private String getMessageError(JsonObject jsonObject) {
        final StringBuilder buffer = new StringBuilder();

        if (jsonObject.has(SER_MESSAGE)) {
            buffer.append(jsonObject.get(SER_MESSAGE).toString());
        }
        if (jsonObject.has(SER_ERRORS_STRING)) {
            JsonElement errorsString = jsonObject.get(SER_ERRORS_STRING);
            buffer.append("\n");
            buffer.append(errorsString.toString());
        }

        if (buffer.length() > 0) {
            return buffer.toString();
        } else {
            return null;
        }
    }

    private @Nullable
    HttpUrl createHttpUrl(final String authUrl, final String guid) {
        // Null when authUrl is not an http or https URL, which fails the job.
        HttpUrl httpUrl = HttpUrl.parse(authUrl);
        if (httpUrl == null) {
            return null;
        }

        // Segments are appended after any path already in authUrl, and guid is percent-encoded as
        // a single segment.
        final HttpUrl.Builder httpBuilder = httpUrl.newBuilder()
                .addPathSegment("api");
            httpBuilder.addPathSegment(API_VER)
                    .addPathSegment("task")
                    .addPathSegment(guid)
                    .addPathSegment("file");
            return httpBuilder.build();
    }

    /**
     * Each job builds a new client with 30-second connect, write and read timeouts.
     */
    private OkHttpClient createOkhttpClient(final String authToken) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // The location is read each time a request passes through; both headers are
                    // empty strings when no location is known.
                    final Location location = LocationManager.sharedInstance().getLocation();
                    Request request = chain.request().newBuilder()
                            .addHeader("Authorization", "Bearer " + authToken)
                            .addHeader("User-Agent", System.getProperty("http.agent") + " " + "AsuGsCompany")
                            .addHeader("Latitude", location != null ? String.valueOf(location.getLatitude()) : "")
                            .addHeader("Longitude", location != null ? String.valueOf(location.getLongitude()) : "")
                            .build();

                    return chain.proceed(request);
                })
                .addInterceptor(loggingInterceptor)
                .build();
    }

    /**
     * Reads the image through the ContentResolver, re-encodes it as JPEG at quality 100, and sends
     * it as multipart part "file" named by the URI's last path segment. Returns null when the URI
     * cannot be opened or encoding yields no bytes.
     */
    private @Nullable
    Request createRequestImage(HttpUrl httpUrl, final String path) {
        Bitmap bitmap = null;
        try {
            Uri uri = Uri.parse(path);
            try {
                final InputStream inputStream = UkApp.getApp().getContentResolver().openInputStream(uri);
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                final byte[] byteArray = stream.toByteArray();
                if (byteArray.length == 0) {
                    return null;
                }

                final String fileName = uri.getLastPathSegment();

                // The bitmap is recycled once its bytes are copied; clearing it keeps the finally
                // block from recycling it a second time.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                // Logs the size in whole kilobytes: 250000 bytes logs 244.
                Log.d("TAG " + getClass().getSimpleName(), "image size kb = " + byteArray.length / 1024);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), byteArray);
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", fileName, requestBody)
                        .build();

                return new Request.Builder().post(body).url(httpUrl).build();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        } finally {
            // Releases the bitmap on early returns and exceptions after decoding.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Streams the file as audio/x-wav with a part name built from its size, so a 48000-byte file
     * is sent as audio_48000. Returns null when the path does not exist.
     */
    private @Nullable Request createRequestSound(HttpUrl httpUrl, final String path) {
        final File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        final String fileName = "audio_" + file.length();
        RequestBody requestBody = RequestBody.create(MediaType.parse("audio/x-wav"), file);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, requestBody)
                .build();

        return new Request.Builder().post(body).url(httpUrl).build();
    }
}
