/*
 * Fetches the current Firebase Cloud Messaging registration token asynchronously and reports it
 * through a DataCallback. On success it passes the token; otherwise it passes the exception's
 * message, or a fixed fallback text when there is no exception.
 */
package ru.rentazo.ukmobile.model;

import com.google.firebase.messaging.FirebaseMessaging;

public class TokenHandler {

    public void getToken(DataCallback<String> callback) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        String token = task.getResult();
                        callback.onSuccess(token);
                    } else {
                        callback.onError(task.getException() != null
                                ? task.getException().getMessage()
                                : "Ошибка получения токена");
                    }
                });
    }
}
