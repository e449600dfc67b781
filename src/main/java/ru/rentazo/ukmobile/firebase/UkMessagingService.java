/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived needs a
 * non-empty data map with an "item" entry holding JSON and a "body" entry. The title falls back to
 * a string resource when it is missing. The parsed item, title and body go to
 * NotificationUtils.createFcmApi. The resulting FcmApi supplies the notification text and also
 * rides as an extra in a PendingIntent that opens RootActivity when tapped.
 */
package ru.rentazo.ukmobile.firebase;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Random;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.FcmApi;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.utils.Constants;
import ru.rentazo.ukmobile.utils.NotificationUtils;

public class UkMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // A message without a data payload produces no notification.
        if (remoteMessage.getData().isEmpty()) {
            return;
        }

        if (remoteMessage.getData().containsKey("item")) {
            String item = remoteMessage.getData().get("item");
            if (item == null) {
                return;
            }

            JsonElement new_item = JsonParser.parseString(item);
            if (new_item == null) {
                return;
            }

            // Only a missing title is tolerated; a missing body aborts without notifying.
            String title = checkTitle(remoteMessage.getData().get("title"));
            String body = remoteMessage.getData().get("body");
            if (body == null) {
                return;
            }

            // A null result from createFcmApi means the item was not accepted, so nothing is
            // shown.
            FcmApi fcmApi = NotificationUtils.createFcmApi(new_item, title, body);
            if (fcmApi == null) {
                return;
            }

            PendingIntent rootPendingIntent = createRootPendingIntent(fcmApi);
            Notification notification = createNotification(fcmApi, rootPendingIntent);
            // A random id gives each push its own notification instead of replacing the previous
            // one.
            NotificationManagerCompat.from(this).notify(new Random().nextInt(), notification);
        }
    }

    private String checkTitle(String title) {
        if (title == null) {
            return getString(R.string.notice_something_come);
        }
        return title;
    }

    private PendingIntent createRootPendingIntent(FcmApi fcmApi) {
        Intent rootIntent = new Intent(this, RootActivity.class);
        // A unique action per call makes this intent differ under Intent.filterEquals, so the
        // PendingIntent carries this push's extra instead of matching an earlier one.
        rootIntent.setAction(Long.toString(System.currentTimeMillis()));
        rootIntent.putExtra("ARG_FCM_API", fcmApi);
        return PendingIntent.getActivity(UkMessagingService.this,
                new Random().nextInt(),
                rootIntent,
                Constants.setPendingIntentFlagsForPush());
    }

    private Notification createNotification(FcmApi fcmApi, PendingIntent pendingIntent) {
        // Auto-cancel removes the notification once the user taps it and RootActivity is launched.
        return new NotificationCompat.Builder(this, "def")
                .setSmallIcon(R.mipmap.ic_notification)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentTitle(fcmApi.getTitle())
                .setContentText(fcmApi.getBody())
                .setContentIntent(pendingIntent)
                .build();
    }

}
