package network

import api.EventApi
import injection.Provider
import retrofit2.Retrofit

/** Builds the [EventApi] on the Retrofit instance [retrofitProvider] gives. */
class EventApiFactory(private val retrofitProvider: Provider<Retrofit>) : Provider<EventApi> {
    override fun get(): EventApi = retrofitProvider.get().create(EventApi::class.java)
}
