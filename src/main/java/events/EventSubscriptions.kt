package events

import app.social.ConfigLoader
import functions.ObservableDefaults
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import observers.DisposableSlot

/**
 * Subscriptions a screen holds to the app's shared streams.
 */
object EventSubscriptions {
    /**
     * Hands [consumer] the social configuration ([ConfigLoader]: its configKey is the base of relative
     * image paths) on the main thread: the current one if it is loaded, then each one loaded later.
     * Disposing the returned slot ends the subscription.
     */
    @JvmStatic
    fun subscribe(consumer: Consumer<in ConfigLoader>): DisposableSlot<ConfigLoader> {
        val slot = DisposableSlot<ConfigLoader>(consumer, ObservableDefaults.ON_ERROR, ObservableDefaults.EMPTY_ACTION)
        Observable.wrap(ConfigLoader.getInstanceSubject())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(slot)
        return slot
    }
}
