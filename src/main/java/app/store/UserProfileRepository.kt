/*
 * Fetches the user profile with a "get-user-profile" request and keeps the raw Response in
 * cacheDataSource for one hour, keyed by the request. A cache entry that has not expired is mapped
 * through DeferredTask type 0 without touching the network. A network answer is cached first, then
 * used to sync the service's account number into its stored row, and finally mapped by the
 * caller's mapper.
 */
package app.store

import app.request2.NetworkClient
import storage.AuthStore as CatalogDbBase
import billing.PurchaseConfigurator
import logging.Logger
import account.RegistrationFieldsBuilder as SparseArrayMapper
import account.AccountSettingsParser as UpdateCCDataMapper
import account.ItemFactory as UserProfileMapper
import app.core.UserSocialProfile as UserProfile
import account.UserProfileParser
import app.profile.ProfileCallback
import app.dq.ActivationRequest
import app.dq.ErrorResult
import app.dq.SuccessResult
import data.services.ServiceStore
import com.evsanor.dravino.android.core.Service
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

class UserProfileRepository(
    val dqDataSource: PurchaseConfigurator,
    val cacheDataSource: CatalogDbBase,
    val mapperToProfile: UserProfileParser,
    val mapperToSparseArray: SparseArrayMapper,
    mapperUpdateCCData: UpdateCCDataMapper
) {

    fun fetchUserProfile(
        service: Service,
        forceFetch: Boolean,
        additionalInfo: Boolean
    ): Single<UserProfile> {
        val source = loadUserProfile(service, additionalInfo, forceFetch, mapperToProfile)
        // The callback runs only on success, for cached and fetched profiles alike.
        return source.doOnSuccess(ProfileCallback(service, 1))
    }

    /**
     * The cache is read when this method is called, not when the returned Single is subscribed.
     */
    fun <T> loadUserProfile(
        service: Service,
        additionalInfo: Boolean,
        forceFetch: Boolean,
        mapper: UserProfileMapper<T>
    ): Single<T> {
        val additionalInfoXml = if (additionalInfo) {
            "<get-additional-info>1</get-additional-info>"
        } else {
            ""
        }

        val request =
            ActivationRequest(service.toSyncInfo(), "get-user-profile", additionalInfoXml)
        if (!forceFetch) {
            // A cached response is dropped once its positive expiry time has passed
            var maybeCacheProfileData = cacheDataSource.cache[CatalogDbBase.keyOf(request)]?.let {
                val expiryTime = it.expiry
                // An expiry of 0 or less never expires; with now at 10,000 ms, an expiry of 9,999
                // is removed while 10,000 is kept.
                if (expiryTime in 1..(Date().time - 1)) {
                    cacheDataSource.cache.remove(CatalogDbBase.keyOf(request))
                    null
                } else {
                    it.response
                }
            }
            if (maybeCacheProfileData != null) {
                @Suppress("UNCHECKED_CAST")
                return Single.fromCallable(DeferredTask(0, mapper, maybeCacheProfileData)) as Single<T>
            }
        }

        val source = NetworkClient.fetch(dqDataSource.requestHelper, request)
        val getSubscriptionsCall = source.map { response ->
            val successResult = response.response as? SuccessResult
                ?: throw (response.response as ErrorResult).exception
            val d = Date().time
            // A response fetched at 1,000 ms is kept until 3,601,000 ms.
            val expiry = d + TimeUnit.HOURS.toMillis(1L)
            // Cached before parsing, so the entry stays even if reading the account fields fails.
            cacheDataSource.cache.put(CatalogDbBase.keyOf(request), CatalogDbBase.CacheItem(response, expiry))
            val xml = successResult.xml
            val accountStatus = xml.getChild("account-status")
            val showPhone = accountStatus.attributes["show-print-subscriber-phone"] == "1"
            val clientPhone = accountStatus.attributes["print-subscriber-phone-name"]
            val accountNumber = xml.getChild("account-number").text
            val accountId = try {
                java.lang.Long.parseLong(accountNumber)
            } catch (e: NumberFormatException) {
                Logger.log(e)
                // An unparsable account number becomes 0, which is then written as the account number.
                0L
            }
            // The stored service row is updated only when the account number actually changes.
            if (service.accountNumber != accountId) {
                service.accountNumber = accountId
                ServiceStore.updateServiceRow(service)
            }

            mapper.create(xml)
        }

        // Network, caching and parsing all run on the io scheduler.
        return getSubscriptionsCall.subscribeOn(Schedulers.io())
    }
}
