package com.evsanor.dravino.android.core

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse
import com.evsanor.dravino.android.view.model.UserInfo
import app.core.SubscriptionState
import app.api.SubscriptionStatus
import timber.log.Timber
import app.dq.Activation
import app.DraviNoApp

/**
 * Class which holds information related
 * to particular service
 */
class Service : Parcelable {

    @JvmField
    var id: Long = 0
    @JvmField
    var accountNumber: Long = 0
    lateinit var name: String
    var displayName: String? = null
        get() = if (field == null) name else field
    @JvmField
    var clientName: String? = null
    @JvmField
    var serviceUrl: String? = null
    @JvmField
    var applicationUrl: String? = null
    var activationType: ActivationType? = null
    @JvmField
    var userName: String? = null
    @JvmField
    var activationNumber: String? = null
    lateinit var activationId: String
    @JvmField
    var onlineViewUrl: String? = null
    var url: String? = null
        set(url) {
            field = url
            try {
                DraviNoApp.getExistingInstance()?.userSettings?.context
                    ?.getSharedPreferences("services", 0)
                    ?.edit()
                    ?.putString("${name}_url", url)?.apply()
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
    @JvmField
    var lastModified: Long = 0
    @JvmField
    var logonName: String? = null
    @JvmField
    var fullName: String? = null
    @JvmField
    var photoUrl: String? = null
    @JvmField
    var enabled: Boolean = true
    @JvmField
    var userInfo: UserInfo? = null
    private var internalRefNumber: String? = null // save to shared prefs as well
        set(value) {
            field = value
            try {
                DraviNoApp.getExistingInstance().appContext
                    .getSharedPreferences("services", 0).edit()
                    .putString(name + "_internalRefNumber", value).apply()
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
    @JvmField
    var pressDisplay: Boolean = false
    @JvmField
    var subscription: SubscriptionState? = null
    var trialEligibility: TrialEligibilityResponse? = null
    var optedOut: Boolean = false
        set(value) {
            field = value
            try {
                DraviNoApp.getExistingInstance()?.userSettings?.context
                    ?.getSharedPreferences("services", 0)
                    ?.edit()
                    ?.putBoolean("${name}_optout", value)?.apply()
            } catch (ex: Throwable) {
                Timber.e(ex)
            }
        }

    var offline: Boolean = false
        set(value) {
            field = value
            try {
                DraviNoApp.getExistingInstance()?.userSettings?.context
                    ?.getSharedPreferences("services", 0)
                    ?.edit()
                    ?.putBoolean("${name}_offline", value)?.apply()
            } catch (ex: Throwable) {
                Timber.e(ex)
            }
        }

    /**
     * First non-empty of fullName and userName, otherwise logonName, which may itself be null or
     * empty.
     */
    val displayUserName: String?
        get() {
            if (!TextUtils.isEmpty(fullName)) {
                return fullName
            }
            if (!TextUtils.isEmpty(userName)) {
                return userName
            }
            return logonName
        }

    fun toSyncInfo(): Activation = Activation(
        name, userName, activationNumber,
        url, enabled
    )

    @get:JvmName("registeredUserValue")
    val isRegisteredUser: Boolean
        get() = activationType == ActivationType.RegisteredUser

    @get:JvmName("deviceAccountValue")
    val isDeviceAccount: Boolean
        get() = activationType == ActivationType.DeviceAccount

    fun isRegisteredUser(): Boolean = isRegisteredUser

    fun isDeviceAccount(): Boolean = isDeviceAccount

    /** The reader signed in to the service with a registered account; a device account is not authorized. */
    @get:JvmName("authorizedValue")
    val isAuthorized: Boolean
        get() = isRegisteredUser

    fun isAuthorized(): Boolean = isAuthorized

    /**
     * The reader is still signed in with this service: false only for a reader's account whose place the device
     * account has taken (the service manager holds the device account under its name), so she must sign in again.
     */
    fun isSignedIn(): Boolean =
        !isRegisteredUser || DraviNoApp.getExistingInstance()?.serviceManager?.findByName(name)?.isDeviceAccount != true

    /** The service is kept on the device for offline reading (as [isOffline]). */
    val isLocal: Boolean
        get() = offline

    /** The service is the app's primary one: the service manager's default service. */
    val isPrimary: Boolean
        get() = DraviNoApp.getExistingInstance()?.serviceManager?.defaultService == this

    /** The service is kept for offline reading. */
    val isOffline: Boolean
        get() = offline

    /** The service can be asked now: it is enabled, online, and its server address is resolved. */
    val isReady: Boolean
        get() = enabled && !offline && !serviceUrl.isNullOrEmpty()

    /** The key the signed-in user's profile of this service is kept under (service name and account number). */
    val profileKey: String
        get() = "${name}_$accountNumber"

    /** The signed-in account object attached to this service (AccountSync hands it on); null until one is. */
    private var account: Any? = null

    /** Set when [account] was attached or replaced: the service's account must be synced again. */
    @JvmField
    var accountChanged: Boolean = false

    fun setAccount(account: Any?) {
        this.account = account
    }

    fun getAccount(): Any? = account

    /** Accessors for Java callers of the fields above that use the getter/setter form. */
    fun getId(): Long = id

    fun setLogonName(value: String?) {
        logonName = value
    }

    fun setFullName(value: String?) {
        fullName = value
    }

    fun setPhotoUrl(value: String?) {
        photoUrl = value
    }

    /**
     * The service's remote configuration: the named strings of its get-config answer. Blocking: each read asks the
     * server (run it off the main thread).
     */
    @Suppress("UNCHECKED_CAST")
    val remoteConfigs: Map<String, String>?
        get() = app.catalog2.ServiceRequestCallable(this, 3).call() as Map<String, String>?

    /** The reader has not opted out of the service (as ServiceManager.activeServices counts them). */
    @get:JvmName("activeValue")
    val isActive: Boolean
        get() = !optedOut

    fun isActive(): Boolean = isActive

    /**
     * The account may keep issues for download: the service reports its subscription active (status 1), the rule
     * by which AccessAndSubscriptionHandler grants an issue without a bundle list.
     */
    fun hasDownloadRights(): Boolean = subscription?.let { it.isLoaded && it.accountType == 1 } == true

    /** The account holds an active subscription (SubscriptionState.isSubscribed). */
    fun hasSubscription(): Boolean = subscription?.isSubscribed() == true

    /** The service can be opened: it is enabled and active. */
    fun isAvailable(): Boolean = enabled && isActive

    /** The service is switched off (not [enabled]). */
    val isDisabled: Boolean
        get() = !enabled

    val isPressDisplay: Boolean
        get() = name == "PressDisplay.com"

    /** Who manages the account's subscription (user profile; SubscriptionStatus keeps it here). */
    var externalProvider: SubscriptionStatus.ExternalProvider? = null

    /** The account's subscription comes through a library (the "library" external system, library-card sign-in). */
    val isLibraryService: Boolean
        get() = externalProvider?.providerId == "library"

    /**
     * Registered for the service this app is built for (pressDisplay is set at registration when
     * the service name is the app's own): it takes precedence over a service picked by name.
     */
    val isExclusive: Boolean
        get() = pressDisplay

    /** The app's full version serves this service: the service the app is built for. */
    fun isSupportedVersion(): Boolean = pressDisplay

    /** The account id as text (from the user profile; "0" until the profile is loaded). */
    fun getUserId(): String = id.toString()

    /**
     * The service reads without its online tools: an offline (kiosk) service, for which the popup
     * actions are turned off as well (SmartPopupActionsConfig).
     */
    val isRestricted: Boolean
        get() = offline

    override fun toString(): String {
        return displayName ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two services are equal when their ids match; no other field is compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val service = other as Service?
        return id == service!!.id
    }

    /**
     * Truncates the Long id to Int, so equal ids always give equal hashes, while distinct ids may
     * collide.
     */
    override fun hashCode(): Int {
        return id.toInt()
    }

    /**
     * Field order here must match createFromParcel exactly, since parcels carry no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(displayName)
        dest.writeString(clientName)
        dest.writeString(serviceUrl)
        dest.writeString(applicationUrl)
        if (activationType != null) {
            dest.writeInt(activationType!!.ordinal)
        } else {
            dest.writeInt(-1)
        }
        dest.writeString(userName)
        dest.writeString(activationNumber)
        dest.writeString(activationId)
        dest.writeString(onlineViewUrl)
        dest.writeString(url)
        dest.writeInt(if (optedOut) 1 else 0)
        dest.writeLong(lastModified)
        dest.writeString(logonName)
        dest.writeString(fullName)
        dest.writeString(photoUrl)
        dest.writeLong(accountNumber)
        // A null userInfo is written as an empty string rather than null.
        dest.writeString(if (userInfo != null) userInfo?.toJsonObject().toString() else "")
        // read from prefs, falling back to the in-memory value
        val rnCode = try {
            DraviNoApp.getExistingInstance().appContext
                .getSharedPreferences(
                    "services",
                    0
                )
                .getString("${name}_internalRefNumber", internalRefNumber)
        } catch (exception: Throwable) {
            Timber.e(exception)
            internalRefNumber
        }
        dest.writeString(rnCode)
    }

    companion object {
        /** Sets the service's internal reference number (kept in the "services" preferences too). */
        @JvmStatic
        fun saveInternalRefNumber(service: Service, refNumber: String?) {
            service.internalRefNumber = refNumber
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Service> = object : Parcelable.Creator<Service> {
            override fun createFromParcel(source: Parcel): Service {
                // name is read before the setters below that build preference keys from it.
                val service = Service()
                service.id = source.readLong()
                source.readString()?.let { service.name = it }
                service.displayName = source.readString()
                service.clientName = source.readString()
                service.serviceUrl = source.readString()
                service.applicationUrl = source.readString()
                val activationOrdinal = source.readInt()
                service.activationType =
                    if (activationOrdinal >= 0) ActivationType.values()[activationOrdinal] else null
                service.userName = source.readString()
                service.activationNumber = source.readString()
                source.readString()?.let {
                    service.activationId = it
                }
                service.onlineViewUrl = source.readString()
                // Assigning url and optedOut here also writes them to preferences through their
                // setters.
                service.url = source.readString()
                service.optedOut = source.readInt() == 1
                service.lastModified = source.readLong()
                service.logonName = source.readString()
                service.fullName = source.readString()
                service.photoUrl = source.readString()
                service.accountNumber = source.readLong()
                service.userInfo = UserInfo(source.readString())

                // The setter writes this value back to preferences under the restored name.
                service.internalRefNumber = source.readString()

                return service
            }

            override fun newArray(size: Int): Array<Service?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class ActivationType {
        RegisteredUser,
        DeviceAccount
    }
}
