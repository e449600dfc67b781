/*
 * Holds one process-wide Picasso instance, created lazily. sharedInstance uses double-checked
 * locking on a volatile field, so only one manager is built. setDownloader must run before
 * getPicasso, loadFromRelease or loadLocally. All three return that same instance and return null
 * until then.
 */
package ru.rentazo.ukmobile.model;

import android.content.Context;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

public class PicassoManager {
    private static volatile PicassoManager shared;

    public static PicassoManager sharedInstance() {
        if (shared == null) {
            synchronized (PicassoManager.class) {
                if (shared == null) shared = new PicassoManager();
            }
        }
        return shared;
    }

    private volatile Picasso picasso;

    private PicassoManager() {
    }

    public void setDownloader(Context context, Downloader downloader) {
        picasso = new Picasso.Builder(context).downloader(downloader).build();
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public Picasso loadFromRelease() {
        return picasso;
    }

    public Picasso loadLocally(Context context) {
        return picasso;
    }
}
