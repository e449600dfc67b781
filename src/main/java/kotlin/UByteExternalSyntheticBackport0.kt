/*
 * Each top-level function forwards one call to an Android or JDK method, passing its arguments
 * through unchanged and returning that method's result. Callers get the platform behaviour
 * directly, with no state kept between calls.
 */
package kotlin

import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import android.view.accessibility.AccessibilityNodeInfo
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import java.util.concurrent.Executor
import java.util.function.BiFunction
import java.util.function.Consumer
import java.util.stream.IntStream

fun getMinDurationBetweenContentChanges(info: AccessibilityNodeInfo): Duration {
    return info.minDurationBetweenContentChanges
}

fun charStream(sequence: CharSequence): IntStream {
    return sequence.chars()
}

/**
 * The function runs whether the future completes normally or exceptionally, receiving the value
 * with a null throwable or null with the throwable.
 */
fun <T, U> handleFuture(future: CompletableFuture<T>, function: BiFunction<in T, Throwable?, out U>): CompletableFuture<U> {
    return future.handle(function)
}

fun <T, U> handleStage(stage: CompletionStage<T>, function: BiFunction<in T, Throwable?, out U>): CompletionStage<U> {
    return stage.handle(function)
}


fun requestCurrentLocation(
    locationManager: LocationManager,
    provider: String,
    cancellationSignal: CancellationSignal?,
    executor: Executor,
    consumer: Consumer<Location?>
) {
    // The call returns at once; the consumer later gets one location, possibly null, on the
    // executor.
    locationManager.getCurrentLocation(provider, cancellationSignal, executor, consumer)
}

fun setMinDurationBetweenContentChanges(info: AccessibilityNodeInfo, duration: Duration) {
    info.minDurationBetweenContentChanges = duration
}

/**
 * A surrogate pair such as one emoji gives two values from chars but one here.
 */
fun codePointStream(charSequence: CharSequence): IntStream {
    return charSequence.codePoints()
}
