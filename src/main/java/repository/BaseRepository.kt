package repository

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Base of the repositories that talk to a REST API through Retrofit: a subclass builds [client]
 * and then [service] on it, and the API interfaces are made from [service].
 */
abstract class BaseRepository {
    lateinit var client: OkHttpClient
    lateinit var service: Retrofit

    /** The implementation of the API interface [cls] on this repository's Retrofit. */
    fun <T> createService(cls: Class<T>): T = service.create(cls)
}
