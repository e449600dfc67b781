/*
 * Holds shared argument keys, request codes, mode and state numbers, URL path segments and image
 * size limits used across the app. It also provides two helpers that pick PendingIntent flags by
 * Android version. The preference file, key and default are read by the preferences helper, and
 * the pixel and kilobyte limits control the optional photo compression.
 */
package ru.rentazo.ukmobile.utils;

import android.app.PendingIntent;
import android.os.Build;

public class Constants {
    public static final String ARG_MODE = "ARG_MODE";
    public static final String ARG_REQUEST = "request";
    public static final String ARG_PAID_SERVICE = "arg PaidServiceApi";
    public static final String APP_INFO_FILE = "appInfoFile";
    public static final String IMAGE_COMPRESS_NEED = "IMAGE_COMPRESS_NEED";
    /**
     * Photo compression stays off until the preference is set.
     */
    public static final boolean IMAGE_COMPRESS_NEED_DEFAULT = false;
    public static final int MODE_GENERIC = 0;
    public static final int MODE_PAID = 1;
    public static final Long EMPTY_ROOT_INDEX = -1L;
    public static final int STATE_AUDIO_LOADING = 1;
    public static final int STATE_AUDIO_PLAYING = 2;
    public static final int STATE_AUDIO_IDLE = 3;
    /**
     * STATE_IMAGE (0) and STATE_FILE (4) sit outside the audio states 1 to 3, so all five values
     * are distinct.
     */
    public static final int STATE_IMAGE = 0;
    public static final int STATE_FILE = 4;
    public static final String CHANNEL_ID = "def";
    public static final String AUTH_HOST = "auth.company.example";
    public static final String COMMON_METER_REQUEST_PATH_SEGMENT = "commonMeter";
    public static final String PROBLEM_REQUEST_PATH_SEGMENT = "problem";
    public static final String TASK_REQUEST_PATH_SEGMENT = "task";
    public static final String ARG_TASK = "ARG_TASK";
    public static final String ARG_TASK_GUID = "ARG_TASK GUID";
    /**
     * When compression is on, an image is resized only if its width or height exceeds 1440, and
     * the longer side then becomes 1440 with the aspect ratio kept.
     */
    public static final int MAX_IMAGE_PX_SIZE_IF_NEED_COMPRESS = 1440; // 1440 * 1440
    public static final int SIZE_NON_PAID = 4;
    public static final int SIZE_PAID = 5;
    /**
     * Compared with the compressed JPEG size measured in kilobytes, so the threshold is 1024 KB; a
     * larger first pass is compressed again at a lower quality.
     */
    public static final float SIZE_MB_FILE = 1024f;


    public static final String EXTRA_AUTO_START = "autoStart";
    public static final String EXTRA_CHANNEL = "channel";
    public static final String EXTRA_SAMPLE_RATE = "sampleRate";
    public static final String EXTRA_COLOR = "color";
    public static final String EXTRA_KEEP_DISPLAY_ON = "keepDisplayOn";
    public static final String EDIT = "Edit";
    public static final String VIEW = "View";
    public static final String EXTRA_FILE_PATH = "filePath";
    public static final String REQUEST_CODE_BUILDINGS = "request code buildings";
    public static final String EXTRA_SOURCE = "source";
    public static final String REQUEST_CODE_FLATS = "request code flats";
    public static final String REQUEST_CODE_FILTER = "request code filter";
    public static final String REQUEST_CODE_STREETS = "request code streets";
    public static final String ONE_LINE_FIELD_FLAG = "oneLineField";
    public static final String TASKS_FILTER_BY_ROOM_FLAG = "taskFilterByRoom";
    public static final String SHOW_SHUTDOWNS_MENU_FLAG = "showShutdownsMenu";
    public static final String SHOW_ASSIGNED_TASKS_FLAG = "showAssignedTasks";
    public static final String USER_PHOTO_REQUEST_PATH_SEGMENT = "user/photo";

    /**
     * On S and later the intent is mutable, and an existing matching one is updated with the new
     * extras; earlier versions cancel the existing one and create a new one.
     */
    public static int setPendingIntentFlags() {
        // From Android 12 every PendingIntent must declare mutability, so a mutability flag is
        // always included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            return PendingIntent.FLAG_CANCEL_CURRENT;
        }
    }

    /**
     * On S and later push intents are immutable; earlier versions make them usable once and
     * replace any matching intent.
     */
    public static int setPendingIntentFlagsForPush() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_IMMUTABLE;
        } else {
            return PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT;
        }
    }
};
