/*
 * Runs as a WorkManager job that sends one stored comment to the server and posts a notification
 * once it is sent. startWork checks the token and url from the input data. On a background
 * coroutine it then loads the comment by id from the local database, builds a Retrofit client with
 * initReleaseRetrofit and subscribes to postComment on the io scheduler. Each path sets the future
 * from CallbackToFutureAdapter once: failure for missing input or a missing comment, success after
 * the notification, and failure on a send error.
 */
package ru.rentazo.ukmobile.net

import android.app.Notification
import android.content.Context

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.GsonBuilder
import com.jakewharton.picasso.OkHttp3Downloader

import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.apache.commons.lang.StringUtils

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.util.Date
import java.util.Random
import java.util.concurrent.TimeUnit

import ru.rentazo.ukmobile.R
import ru.rentazo.ukmobile.UkApp
import ru.rentazo.ukmobile.api.adapter.BooleanAdapter
import ru.rentazo.ukmobile.api.adapter.DateDeserializer
import ru.rentazo.ukmobile.api.retofit.BaseResponseAdapterForRetrofit
import ru.rentazo.ukmobile.api.retofit.BaseResponseApiForRetrofit
import ru.rentazo.ukmobile.api.retofit.RemoteRetrofitDataRepository
import ru.rentazo.ukmobile.api.retofit.ReleaseInterceptor
import ru.rentazo.ukmobile.model.PicassoManager

class CommentSendingWorker(
        val context: Context,
        workerParams: WorkerParameters) : ListenableWorker(context, workerParams) {

    /**
     * startWork reads the comment id, base url and token under these keys, and a missing url or
     * token fails the job.
     */
    companion object {
        const val EXTRA_COMMENT_ID = "EXTRA_COMMENT_ID"
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_TOKEN = "EXTRA_TOKEN"
    }

    /**
     * The completer `it` is captured by the coroutine and the observer, so the result can be set
     * after this lambda has already returned.
     */
    override fun startWork(): ListenableFuture<Result?> = CallbackToFutureAdapter.getFuture {
        // A missing token is mapped to a blank value so that the check below fails the job at
        // once.
        val token = inputData.getString(EXTRA_TOKEN) ?: ""
        if (StringUtils.isBlank(token))
            return@getFuture it.set(Result.failure())

        val url = inputData.getString(EXTRA_URL) ?: ""
        if (StringUtils.isBlank(url))
            return@getFuture it.set(Result.failure())

        // Defaults to -1 when absent, and the commentId > 0 check below turns that into failure.
        val commentId = inputData.getLong(EXTRA_COMMENT_ID, -1)
        // The database read runs in a fresh scope on Dispatchers.Default, so startWork returns
        // before any lookup or network call.
        CoroutineScope(Dispatchers.Default).launch {
            val dao = UkApp.getApp().commentDatabase.commentDao()
            val comment = dao.getCommentById(commentId)
            // url and token were already checked above, so the deciding tests are that a row with
            // this id exists and the id is positive. Example: commentId -1, or an id with no
            // stored comment, gives Result.failure().
            if (comment != null && StringUtils.isNotBlank(url) && StringUtils.isNotBlank(token) && commentId > 0)
                // A new Retrofit client is built for each run from the url and token in this job's
                // input.
                RemoteRetrofitDataRepository(initReleaseRetrofit(url, token))
                        .postComment(comment)
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : DisposableCompletableObserver() {
                            override fun onComplete() {
                                // On Android 8 and later a channel with id "def" must already
                                // exist, or the notification is not shown. The title picks its
                                // entity word from commentableEntityType, and any value other than
                                // "shutdown" is treated as a task.
                                val notification: Notification = NotificationCompat.Builder(UkApp.getApp(), "def")
                                        .setContentTitle("Отправлен комментарий к "
                                                + "${if (comment.commentableEntityType == "shutdown") "отключению" else "задаче"}:")
                                        .setContentText(comment.text)
                                        .setAutoCancel(true)
                                        .setSmallIcon(R.mipmap.ic_notification)
                                        .setShowWhen(true)
                                        .setLocalOnly(true)
                                        .build()
                                // A random id keeps each sent-comment notification separate
                                // instead of replacing the previous one.
                                NotificationManagerCompat.from(UkApp.getApp())
                                        .notify(Random().nextInt(), notification)
                                // Success is reported only after the notification has been posted.
                                it.set(Result.success())
                            }

                            // Any send error ends the job as a failure, which WorkManager does not
                            // retry.
                            override fun onError(e: Throwable) {
                                it.set(Result.failure())
                            }
                        })
            else
                it.set(Result.failure())
        }
        // The completer is returned as the future's debug tag; the real result is set later by the
        // branches above.
        it
    }

    /**
     * Builds a Retrofit instance for domain that adds apiToken through ReleaseInterceptor and
     * parses JSON with the Gson below. domain must be a valid base URL ending in a slash, or
     * Retrofit.Builder.baseUrl throws.
     */
    fun initReleaseRetrofit(domain: String, apiToken: String): Retrofit {
        // Dates, the base response wrapper and Boolean fields go through custom adapters; pretty
        // printing only affects serialized output.
        val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, DateDeserializer())
                .registerTypeAdapter(BaseResponseApiForRetrofit::class.java, BaseResponseAdapterForRetrofit())
                .registerTypeAdapter(Boolean::class.java, BooleanAdapter())
                .setPrettyPrinting()
                .create()

        val releaseInterceptor = ReleaseInterceptor(apiToken)
        // Level NONE keeps the logging interceptor in the chain but makes it write nothing.
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE

        // Connect and write time out after 10 seconds and reads after 30; the release interceptor
        // runs before logging.
        val client = OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(releaseInterceptor)
                .addInterceptor(logging)
                .build()

        // As a side effect, each call points the shared Picasso instance at this client, so image
        // loads use the same timeouts and interceptors.
        if (UkApp.getApp() != null)
            PicassoManager.sharedInstance().setDownloader(UkApp.getApp(), OkHttp3Downloader(client))

        return Retrofit.Builder()
                .baseUrl(domain)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
    }
}
