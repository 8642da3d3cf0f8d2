/*
 * Registers this device or a user with the account server and turns the server's reply into a
 * stored, selected Service. registerDevice and registerWithKey build an XML body under lock and
 * hand it to requestService. requestService parses the reply into holders, writes the services
 * table, runs token migrations, waits for the profile and posts selection events. Both register
 * methods first return an existing service of the same name and kind, with no network call.
 * deauthorize calls keepToken before unregister, so a device account's token stays on sessionState
 * for the migration after the next sign-in.
 */
package app.auth2

import android.content.ContentValues
import android.text.TextUtils
import app.callbacks.TransformCallbacks
import app.media.MultiTaskLambda as TokenMigrationMapper
import app.catalog.CatalogResponseParser
import app.runnables.ValueListener
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.analytics.customprofiles.ConsoleConsumerAdapter
import com.evsanor.dravino.android.core.layout.expunges.ExpungeTextListener
import com.evsanor.dravino.android.core.net.AuthService
import com.evsanor.dravino.android.core.net.exception.InvalidResponseException
import com.evsanor.dravino.android.core.net.exception.ResponseException
import app.catalog3.DeferredAction
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import app.flowutils.ThrowableLogger
import app.core.ValueHolder
import app.download.AttributeFlagListener
import app.download.DigestTextListener
import app.download.FlagAndTextListener
import app.download.FlagListener
import app.download.ResponseFieldListener
import app.download.ResultFieldListener
import app.download.TextCollectorListener
import app.download.TextFieldListener
import app.download.TextValueListener
import app.download.WhitespaceStrippingListener
import app.download.WhitespaceTextListener
import app.cache.EventBus
import app.config.DeviceId
import app.config.UserPreferences
import app.api.AccountApi
import app.api.BaseUrlLoader
import app.api.NdRequest
import app.api.SubscriptionStatus
import app.api.TextElementListener2
import ralnetia.MigrationRunner
import app.DraviNoApp
import events.ServiceChangedEvent
import events.ServiceSelectedEvent

/**
 * Keeps no registration state of its own apart from lock: the new service ends up on sessionState,
 * in serviceRegistry and in the services table.
 */
class AuthorizationManager(
    val preferences: UserPreferences,
    val accountConfig: DeviceId,
    val serviceRegistry: ServiceManager,
    val sessionState: MigrationRunner
) {
    /**
     * Guards registerDevice and registerWithKey, so two threads can't both miss findByName and
     * then register the same name twice.
     */
    val lock = Any()

    /**
     * Starts over once no account is left: the device is registered again as the default device
     * service.
     */
    @Throws(Exception::class)
    fun reset() {
        getDefaultService()
    }

    /** Signs in from [activity] (its progress and retry dialogs): a device controller of that screen. */
    fun getAuthorizer(activity: android.app.Activity): DeviceAuthController = DeviceAuthController(activity, false)

    /** Keeps the url and name of a service whose authorization failed while no service is registered yet. */
    fun save(url: String?, name: String?) {
        preferences.mainPrefs.edit().putString("pending_service_url", url).putString("pending_service_name", name).apply()
    }

    /** The reader is signed in to [service] (its activation is authorized); false without a service. */
    fun isAuthorized(service: Service?): Boolean = service?.isAuthorized() == true

    /**
     * Registers or reuses the device account under accountConfig's service name, with no auth
     * token.
     */
    @Throws(Exception::class)
    fun getDefaultService(): Service {
        return registerDevice(null, accountConfig.serviceName)
    }

    /**
     * Returns the device-account service named deviceName, registering it when it is absent or the
     * name belongs to another kind of account. The loop ends only by a returned service, a
     * rethrown non-206 error, or a break that leads to InvalidResponseException.
     */
    @Throws(Exception::class)
    fun registerDevice(authToken: String?, deviceName: String): Service {
        synchronized(lock) {
            // Reuse an existing device account
            val existingService = serviceRegistry.findByName(deviceName)
            if (existingService != null && existingService.isDeviceAccount()) {
                return existingService
            }

            // On 206, retry until resolveDeviceId() exceeds 5
            while (true) {
                val req = NdRequest("register-device", false)
                // The activation device id is used once: it is removed in the same pass, and
                // apply() updates the in-memory preferences at once, so a retry in this loop reads
                // null and leaves out the activation-device-id tag.
                val activationDeviceId = preferences.mainPrefs.getString("activationDeviceId", null)
                
                if (!TextUtils.isEmpty(activationDeviceId)) {
                    preferences.mainPrefs
                        .edit()
                        .remove("activationDeviceId")
                        .apply()
                }

                val content = StringBuilder()
                
                // Service Name
                var encoder = TextUtils.htmlEncode(deviceName)
                content.append("<service-name>")
                    .append(encoder)
                    .append("</service-name>")
                
                // Authentication Block
                content.append("<authentication>")
                
                encoder = TextUtils.htmlEncode(accountConfig.prefixedId)
                content.append("<user-name>")
                    .append(encoder)
                    .append("</user-name>")
                    
                encoder = TextUtils.htmlEncode(accountConfig.hash)
                content.append("<user-password>")
                    .append(encoder)
                    .append("</user-password>")
                    
                // client-number is the integer hash of the device id, so it is appended as a
                // number.
                val clientNumber = accountConfig.deviceIdHashCode
                content.append("<client-number>")
                    .append(clientNumber)
                    .append("</client-number>")
                    
                encoder = TextUtils.htmlEncode(accountConfig.deviceId)
                content.append("<device-id>")
                    .append(encoder)
                    .append("</device-id>")

                if (!TextUtils.isEmpty(activationDeviceId)) {
                    encoder = TextUtils.htmlEncode(activationDeviceId)
                    content.append("<activation-device-id>")
                        .append(encoder)
                        .append("</activation-device-id>")
                }

                val adId = accountConfig.remoteAffiliation
                content.append("<advertising-id>")
                    .append(adId)
                    .append("</advertising-id>")

                val vendorId = accountConfig.androidId
                content.append("<vendor-id>")
                    .append(vendorId)
                    .append("</vendor-id>")
                    
                content.append("</authentication>")
                
                // Client Name
                content.append("<client-name>")
                    .append("My Phone")
                    .append("</client-name>")
                    
                // Resend Issues
                content.append("<resend-issues>0</resend-issues>")

                // A fresh request and body are built on every pass, so a retry picks up the
                // accountConfig values as they stand after resolveDeviceId().
                req.extraContent = content.toString()

                try {
                    return requestService(authToken, "My Phone", req, Service.ActivationType.DeviceAccount)
                } catch (e: ResponseException) {
                    t80.a_2.a(e)
                    // Only error 206 leads to another attempt; any other response error goes to
                    // the caller. For example, a 206 with resolveDeviceId() returning 3 loops
                    // again, and returning 6 breaks out to the throw below.
                    if (e.errorCode != 206) {
                        throw e
                    }
                    if (accountConfig.resolveDeviceId() <= 5) {
                        continue
                    }
                    break
                }
            }
        }
        // Reached only through the break, that is, a 206 when resolveDeviceId() is above 5.
        throw InvalidResponseException()
    }

    /**
     * Registers a user service by ticket key, or returns the existing registered-user service with
     * serviceName. Unlike registerDevice there is no retry: any exception from requestService goes
     * straight to the caller.
     */
    @Throws(Exception::class)
    fun registerWithKey(authToken: String?, serviceName: String, ticketKey: String?, clientName: String): Service {
        synchronized(lock) {
            val service = serviceRegistry.findByName(serviceName)
            if (service != null && service.isRegisteredUser()) {
                return service
            }
            
            val content = "<service-name>${TextUtils.htmlEncode(serviceName)}</service-name>" +
                    "<authentication>" +
                    "<ticket-key>${TextUtils.htmlEncode(ticketKey)}</ticket-key>" +
                    "<client-number>${accountConfig.deviceIdHashCode}</client-number>" +
                    "<device-username>${TextUtils.htmlEncode(accountConfig.prefixedId)}</device-username>" +
                    "</authentication>" +
                    "<client-name>${TextUtils.htmlEncode(clientName)}</client-name>"
                    
            val req = NdRequest("register-by-key", false)
            // register-device leaves sendServiceInfo as it is, while this request turns it off.
            req.sendServiceInfo = false
            req.extraContent = content
            
            return requestService(authToken, clientName, req, Service.ActivationType.RegisteredUser)
        }
    }

    /**
     * Builds the authentication block and client-name element for a user-name sign-in. The user
     * name is trimmed of leading and trailing characters up to ' ' (spaces and control characters)
     * and encoded. extraTags goes in verbatim inside the block, so it must already be valid XML.
     * reserved becomes the client name.
     */
    fun buildAuthXml(userName: String, password: String?, reserved: String?, extraTags: String?): String {
        val encodedUserName = TextUtils.htmlEncode(userName.trim { it <= ' ' })
        val encodedPassword = TextUtils.htmlEncode(password)
        val clientNumber = accountConfig.deviceIdHashCode
        val encodedDeviceName = TextUtils.htmlEncode(accountConfig.prefixedId)

        return "<authentication>" +
                "<user-name>$encodedUserName</user-name>" +
                "<user-password>$encodedPassword</user-password>" +
                "<client-number>$clientNumber</client-number>" +
                "<device-username>$encodedDeviceName</device-username>" +
                "$extraTags</authentication>" +
                "<client-name>${TextUtils.htmlEncode(reserved)}</client-name>"
    }

    /**
     * Drops service: it keeps the token, unregisters at the server, then removes the service
     * locally. A null service does nothing, and isBusy is only passed on to removeService.
     */
    fun deauthorize(service: Service?, isBusy: Boolean) {
        if (service == null) {
            return
        }
        
        // keepToken runs first, while the service is still registered, so its token is still
        // readable.
        keepToken(service)
        try {
            unregister(service)
        } finally {
            val tree = t80.a_2.a
            tree.n("AuthorizationManager")
            tree.a("deauthorize | service == " + service.displayName)
            serviceRegistry.removeService(service.name, isBusy)
        }
    }

    /**
     * A device account's token is saved on sessionState before [service] is dropped (deauthorize) or replaced by a
     * sign-in under its name, so that the migration after the registration can use it.
     */
    fun keepToken(service: Service) {
        try {
            if (service.isDeviceAccount()) {
                sessionState.selectedAccount = AuthService.getToken(service)
            }
        } catch (e: AuthService.TokenRetrievalException) {
            t80.a_2.a(e)
        }
    }

    /** Unregisters [service]'s activation at its server (deauthorize, or once a sign-in has replaced it under its name). */
    fun unregister(service: Service) {
        try {
            NdRequest("unregister", false).execute(service, null)
        } catch (e: Exception) {
            t80.a_2.a(e)
        }
    }

    /**
     * Sends req and turns the parsed reply into a Service that is stored, selected and announced;
     * its callers hold lock. It blocks on the request, on the migration when that runs, and up to
     * 60 seconds on the profile. authToken is passed to execute and kept as service.url.
     */
    @Throws(Exception::class)
    fun requestService(authToken: String?, deviceName: String, req: NdRequest, activationType: Service.ActivationType): Service {
        val activationNumber = ValueHolder<String?>()
        val activationId = ValueHolder<String?>()
        val serviceUrl = ValueHolder<String?>()
        val baseAppUrl = ValueHolder<String?>()
        val serviceName = ValueHolder<String?>()
        val serviceDisplayName = ValueHolder<String?>()
        val userName = ValueHolder<String?>()
        val firstName = ValueHolder<String?>()
        val lastName = ValueHolder<String?>()
        val logonName = ValueHolder<String?>()
        val profilePhotoUrl = ValueHolder<String?>()
        val accountNumber = ValueHolder<String?>()
        val internalRefNumber = ValueHolder<String?>()

        // Listeners are attached before execute, which parses the reply and fills each holder when
        // its element ends; a missing element leaves its holder null. user-name is read both at
        // top level and inside user-profile, and both feed userName.
        val xml = req.responseElement
        xml.getChild("activation-number").setEndTextElementListener(ValueListener(activationNumber, 4))
        xml.getChild("activation-id").setEndTextElementListener(FlagAndTextListener(activationId, 1))
        xml.getChild("service-url").setEndTextElementListener(WhitespaceStrippingListener(serviceUrl, 1))
        xml.getChild("baseapplication-url").setEndTextElementListener(ResultFieldListener(baseAppUrl.let { it as ValueHolder<Any?> }, 2))
        xml.getChild("service-name").setEndTextElementListener(TextValueListener(serviceName, 2))
        xml.getChild("display-service-name").setEndTextElementListener(DigestTextListener(serviceDisplayName, 1))
        xml.getChild("user-name").setEndTextElementListener(ExpungeTextListener(userName, 3))

        val profileXml = xml.getChild("user-profile")
        profileXml.getChild("first-name").setEndTextElementListener(WhitespaceTextListener(firstName, 1))
        profileXml.getChild("last-name").setEndTextElementListener(TextCollectorListener(lastName, 1))
        profileXml.getChild("user-name").setEndTextElementListener(TextElementListener2(userName, 1))
        profileXml.getChild("logon-name").setEndTextElementListener(FlagListener(logonName, 2))
        profileXml.getChild("profile-photo-url").setEndTextElementListener(TextFieldListener(profilePhotoUrl, 3))
        profileXml.getChild("account-number").setEndTextElementListener(AttributeFlagListener(accountNumber, 2))
        profileXml.getChild("internal-ref-number").setEndTextElementListener(ResponseFieldListener(internalRefNumber, 2))

        req.execute(null, authToken)
        
        // activation-number and service-url are required: without either, nothing is stored and
        // InvalidResponseException is thrown.
        if (activationNumber.value == null || serviceUrl.value == null) {
            throw InvalidResponseException()
        }

        val accNumStr = accountNumber.value
        // -1 means no usable account number. Long.parseLong throws NumberFormatException for null
        // as well as for text like "12a", and the failure is only logged.
        var accNum = -1L
        try {
            accNum = java.lang.Long.parseLong(accNumStr)
        } catch (e: NumberFormatException) {
            t80.a_2.a(e)
        }
        
        // Extract values locally
        val sName = serviceName.value
        val sDispName = serviceDisplayName.value
        val sUrl = serviceUrl.value
        val sAppUrl = baseAppUrl.value
        val sUserName = userName.value
        val sActNum = activationNumber.value
        val sActId = activationId.value
        val sLogonName = logonName.value
        val sFirstName = firstName.value
        val sLastName = lastName.value
        val sPhotoUrl = profilePhotoUrl.value
        val sRefNum = internalRefNumber.value

        val service = Service()
        service.accountNumber = accNum
        // name and activationId become empty strings rather than null when missing. name is the
        // key for both the table row and the registry map below.
        service.name = sName.orEmpty()
        service.displayName = sDispName
        service.clientName = deviceName
        service.serviceUrl = sUrl
        
        // An empty or missing base application URL falls back to a fixed default.
        if (TextUtils.isEmpty(sAppUrl)) {
            service.applicationUrl = "http://www.pressdisplay.com/pressdisplay/"
        } else {
            service.applicationUrl = sAppUrl
        }
        
        service.userName = sUserName
        service.activationNumber = sActNum
        service.activationType = activationType
        service.activationId = sActId.orEmpty()
        service.logonName = sLogonName
        
        // Example: first name "Ann" with no last name gives "Ann "; both missing gives " ".
        val fullName = String.format("%s %s", sFirstName ?: "", sLastName ?: "")
        
        // Trims characters with code up to 32 from both ends: start moves past leading ones, then
        // end moves back past trailing ones. For " ", start becomes 1 with end 0, the loop exits
        // and substring(1, 1) gives "". For "Ann ", start stays 0, end drops to 2 and the result
        // is "Ann".
        var start = 0
        var end = fullName.length - 1
        var startedTrimming = false

        while (start <= end) {
            val checkChar = if (!startedTrimming) fullName[start] else fullName[end]
            val isWhitespace = checkChar.code <= 32

            if (!startedTrimming) {
                if (!isWhitespace) {
                    startedTrimming = true
                } else {
                    start++
                }
            } else {
                if (!isWhitespace) {
                    break
                }
                end--
            }
        }
        service.fullName = fullName.substring(start, end + 1)
        
        service.photoUrl = sPhotoUrl
        service.url = authToken
        Service.saveInternalRefNumber(service, sRefNum)

        try {
            // The flag is true when the reply's service name matches the app's own device service
            // name, ignoring case. If the app instance can't be read, the error is logged and the
            // flag keeps its prior value.
            val app = DraviNoApp.getExistingInstance()
            service.pressDisplay = app.deviceId.serviceName.equals(sName, true)
        } catch (e: Exception) {
            t80.a_2.a.d(e)
        }

        // activation_type stores 1 for a registered user and 0 for any other type. online_view_url
        // holds what the new Service carries at this point; the fetched value is written by the
        // update below.
        val values = ContentValues()
        values.put("name", service.name)
        values.put("display_name", service.displayName)
        values.put("client_name", service.clientName)
        values.put("url", service.serviceUrl)
        values.put("application_url", service.applicationUrl)
        values.put("user_name", service.userName)
        values.put("activation_number", service.activationNumber)
        values.put("activation_type", if (service.isRegisteredUser()) 1 else 0)
        values.put("activation_id", service.activationId)
        values.put("online_view_url", service.onlineViewUrl)
        values.put("logon_name", service.logonName)
        values.put("full_name", service.fullName)
        values.put("photo_url", service.photoUrl)
        values.put("account_number", service.accountNumber)

        val userInfo = service.userInfo
        if (userInfo != null) {
            values.put("user_info", userInfo.toJsonObject().toString())
        }

        var rowId = -1L
        // Deleting by name before inserting keeps one row per service name. If either step throws,
        // the error is logged and rowId stays -1, as it also does when insert reports a failure.
        try {
            DraviNoApp.getExistingInstance().databaseHelper.getWritableDatabase()
                .delete("services", "name=?", arrayOf(service.name))
            rowId = DraviNoApp.getExistingInstance().databaseHelper.getWritableDatabase()
                .insert("services", null, values)
        } catch (e: Exception) {
            t80.a_2.a(e)
        }

        service.id = rowId

        // offline is set only for a non-empty authToken; otherwise the Service keeps its default.
        if (!TextUtils.isEmpty(authToken)) {
            service.offline = true
        }

        // fetchBaseUrls needs the service built above. Its result is saved to the same row by
        // name, and a failed update is only logged.
        service.onlineViewUrl = BaseUrlLoader.fetchBaseUrls(service)
        try {
            val urlValues = ContentValues()
            urlValues.put("online_view_url", service.onlineViewUrl)
            DraviNoApp.getExistingInstance().databaseHelper.getWritableDatabase()
                .update("services", urlValues, "name=?", arrayOf(service.name))
        } catch (e: Exception) {
            t80.a_2.a(e)
        }
        // The new service goes on sessionState before the migration, whose mapper is also handed
        // sessionState.
        sessionState.service = service
        
        val selectedAccount = sessionState.selectedAccount
        // The migration runs only when keepToken saved a device-account token earlier, the name
        // match above set the flag, and the service is a registered user. blockingGet holds this
        // thread until the migration completes. An error is rethrown here, ending the method after
        // the database write but before the registry and events are updated.
        if (selectedAccount != null && service.pressDisplay && service.isRegisteredUser()) {
            val migrationSource = q00.l_2.h(sessionState.migrations)
            val mapper = TokenMigrationMapper(selectedAccount, sessionState)
            val adapter = ConsoleConsumerAdapter(20, mapper)
            val migration: io.reactivex.Completable = migrationSource.flatMapCompletable(adapter as io.reactivex.functions.Function<Any, io.reactivex.CompletableSource>).observeOn(n10.a_2.c)
            val migrationObserver = io.reactivex.internal.observers.BlockingMultiObserver<Any>()
            migration.subscribe(migrationObserver)
            migrationObserver.blockingGet()
        }
        
        // The device id and its algorithm are saved with apply(), which writes to disk
        // asynchronously.
        val prefs = accountConfig.prefs.edit()
        prefs.putString("DeviceId.Value", accountConfig.deviceId)
        prefs.putInt("DeviceId.Algorithm", accountConfig.idAlgorithm)
        prefs.apply()

        // The registry map is keyed by name, so a same-named entry is replaced.
        serviceRegistry.services.put(service.name, service)
        serviceRegistry.joinServiceNames()

        // Wait up to 60 seconds for the profile request to finish
        val readBroadcastLatch = CountDownLatch(1)
        // The 60-second await is a ceiling: if the latch is never counted down, the method goes on
        // without the profile, and an interrupt is logged and likewise passed over.
        val profile = AccountApi.getProfile(service)
        val obs = z00.k_2(profile)
        val subObs: q00.b_2 = z00.n_2(obs)
        val timeoutAction = DeferredAction(readBroadcastLatch, 2)
        subObs.a(y00.f_2(timeoutAction::run))
        
        try {
            readBroadcastLatch.await(60, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            t80.a_2.a.d(e)
        }

        // Subscription status is subscribed to but not awaited. Errors go to errorCallbacks, and
        // the method continues at once.
        val statusObs = SubscriptionStatus.createStatusObservable(service)
        val parser = CatalogResponseParser(13)
        val errorCallbacks = TransformCallbacks(25, ThrowableLogger.instance)
        statusObs.subscribe(io.reactivex.internal.operators.maybe.MaybeCallbackObserver(parser, errorCallbacks, io.reactivex.internal.functions.Functions.EMPTY_ACTION))
        // Cached subscriptions are dropped by accountNumber, which is -1 when the reply had none.
        serviceRegistry.subscriptionsCacheDataSource.subscriptionsCache.remove(service.accountNumber)
        
        // ServiceChangedEvent carries the previously selected service, so it must be posted before
        // selectedService is cleared.
        EventBus.events.b(ServiceChangedEvent(service, serviceRegistry.selectedService))
        serviceRegistry.selectedService = null
        // The registered service is the one the reader works with now.
        EventBus.accept(ServiceSelectedEvent(service))
        return service
    }
}
