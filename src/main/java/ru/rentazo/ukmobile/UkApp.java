package ru.rentazo.ukmobile;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import ru.rentazo.ukmobile.dbroom.CommentDatabase;
import ru.rentazo.ukmobile.dbroom.UserDatabase;
import ru.rentazo.ukmobile.utils.Constants;

public class UkApp extends Application {
    /**
     * Key of the QR and deep-link login payload that the server encodes: each part is the url or
     * token XORed with this key and then Base64-encoded.
     */
    private static final byte[] PAYLOAD_KEY = "UkMobile".getBytes(StandardCharsets.UTF_8);
    private static UkApp app;

    /**
     * Null until onCreate has run.
     */
    public static UkApp getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything reaches DataManager: its repository opens the databases through it.
        app = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Constants.CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public UserDatabase getUserDatabase() {
        return UserDatabase.Companion.getDatabase(this);
    }

    public CommentDatabase getCommentDatabase() {
        return CommentDatabase.Companion.getDatabase(this);
    }

    /**
     * Hides the soft keyboard of the activity behind the context; other contexts are ignored.
     */
    public static void hideKeyboard(@Nullable Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Prices and sums in roubles, before the callers' "руб.": up to two decimals, 1500.5 as "1500,5".
     */
    public static DecimalFormat getDecimalFormat() {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(new Locale("ru")));
    }

    /**
     * Decodes one part of the login payload: Base64, then XOR with the payload key (the same XOR
     * encodes). Input that is not Base64 gives "".
     */
    public static String encryptDecrypt(String input) {
        byte[] bytes;
        try {
            bytes = Base64.decode(input, Base64.DEFAULT);
        } catch (IllegalArgumentException | NullPointerException e) {
            return "";
        }
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= PAYLOAD_KEY[i % PAYLOAD_KEY.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
