package ru.rentazo.ukmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import static ru.rentazo.ukmobile.utils.Constants.APP_INFO_FILE;
import static ru.rentazo.ukmobile.utils.Constants.IMAGE_COMPRESS_NEED;
import static ru.rentazo.ukmobile.utils.Constants.IMAGE_COMPRESS_NEED_DEFAULT;

public class AppPreferencesHelper {
    /**
     * change preference on need compress or no need compress the photo
     * @param context - context
     * @param isNeedCompress - is user choose need compress or no need compress
     */
    public static void setImageCompressFlag(Context context, boolean isNeedCompress) {
        // A null context saves nothing. apply writes in the background, so the value reads back at
        // once but reaches disk later.
        if (context != null) {
            context.getSharedPreferences(APP_INFO_FILE, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(IMAGE_COMPRESS_NEED, isNeedCompress )
                    .apply();
        }
    }

    /**
     * get preference on need compress or no need compress the photo
     * @param context - context
     * @return is user choose need compress or no need compress
     */
    public static boolean getImageCompressFlag(Context context) {
        // A null context returns false without reading IMAGE_COMPRESS_NEED_DEFAULT.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(APP_INFO_FILE, Context.MODE_PRIVATE);
            return preferences.getBoolean(IMAGE_COMPRESS_NEED, IMAGE_COMPRESS_NEED_DEFAULT);
        }
        return false;
    }
}
