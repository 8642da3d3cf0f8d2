/*
 * Configures the inherited HTTP client and Retrofit service for the online services endpoint. The
 * client uses 30-second read, connect and write timeouts and adds headers from DeviceId. The base
 * URL comes from a string resource, and responses are parsed with the given Gson.
 */
package app.service

import android.content.Context
import ch.laregione.app.R
import com.google.gson.Gson
import repository.BaseRepository
import teldaren.HeaderInterceptor
import app.config.DeviceId
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class OnlineServicesRepository(
    generalInfo: DeviceId,
    context: Context,
    gson: Gson
) : BaseRepository() {
    init {
        client =
            OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor(generalInfo))
                .build()

        // The client must already be built here, since Retrofit is given that client instance.
        service =
            Retrofit.Builder()
                .baseUrl(context.getString(R.string.online_services))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
    }
}
