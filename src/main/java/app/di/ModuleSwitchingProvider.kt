package app.di

import android.content.ComponentName
import android.content.Context
import app.media.PlaybackViewModel
import app.media.RadioService

/**
 * Kind 0 builds the radio screen's connection to the radio playback service, on the context the
 * application component supplies ([contextProvider]).
 */
class ModuleSwitchingProvider(
    val context: Context,
    val contextProvider: q10.a_2<*>,
    val kind: Int
) : injection.Factory<Any> {

    override fun get(): Any {
        if (kind != 0) {
            throw IllegalArgumentException("no product of kind $kind")
        }
        val serviceContext = contextProvider.get() as Context
        return PlaybackViewModel(serviceContext, ComponentName(serviceContext, RadioService::class.java))
    }
}
