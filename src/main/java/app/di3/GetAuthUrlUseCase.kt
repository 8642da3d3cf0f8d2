package app.di3

import app.api.BehaviourProfileApi
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.AuthService
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * The web page of a subscription behaviour profile, opened signed in: the profile's params.url
 * with the account's access token appended (see [AccessTokenUrlBuilder]).
 */
class GetAuthUrlUseCase {

    /**
     * Loads behaviour profile [profileId] and an access token of [service]'s account; fails when
     * either cannot be had.
     */
    fun execute(profileId: String, service: Service?): Single<String> =
        Single.zip(
            BehaviourProfileApi.getProfile(profileId),
            Single.fromCallable { AuthService.getToken(service) }.subscribeOn(Schedulers.io()),
            BiFunction<JsonObject, String, String> { profile, token -> AccessTokenUrlBuilder(profile, token) }
        )
}
