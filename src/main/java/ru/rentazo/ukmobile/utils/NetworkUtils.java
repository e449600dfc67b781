/*
 * Reports whether the system's active network exists and is connected, using the context given at
 * construction.
 */
package ru.rentazo.ukmobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {

    final Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network this returns false without calling isConnected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
