/*
 * Keeps a registry of event participants, offers two compare helpers for sorting, and builds the
 * ad events that go to the tracker. The top-level register and subscribe both forward to the
 * shared Registry. That Registry holds its members in a synchronized set backed by a WeakHashMap.
 * Each log method builds one AdEvent with a fixed AdEventType and hands it to tracker.track.
 * Before that, the app's own enums are mapped by constant name onto the adevents enums.
 */
package app.events

import adevents.AdEvent
import adevents.AdEventType
import adevents.AdSubtype
import adevents.ApiType
import app.types.AdType
import app.types.ContentFormat
import app.types.Origin
import tracking.EventTracker
import java.util.Collections
import java.util.Date
import java.util.WeakHashMap

/**
 * The registry of objects that take part in the app's events, comparison helpers for sorting, and
 * the ad events handed to the analytics tracker.
 */
object EventRegistry {

    /** The registry itself, for callers that hold it. */
    @JvmField
    val instance = Registry()

    /** Registers [member] for the app's events (same as instance.register). */
    fun register(member: Any) = instance.register(member)

    /**
     * Same as register: adds member to the shared registry.
     */
    fun subscribe(member: Any) = instance.register(member)

    /** The objects registered for the app's events; weak, so registering keeps nothing alive. */
    class Registry {
        // Members are keyed by equals/hashCode, and an entry goes away once its member is garbage
        // collected, with no unregister call needed.
        private val members: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

        fun register(member: Any) {
            // Registering a member twice keeps a single entry.
            members.add(member)
        }

        // Alias of register.
        fun subscribe(member: Any) = register(member)

        fun unregister(member: Any) {
            // Removing a member that is not registered has no effect.
            members.remove(member)
        }

        fun isRegistered(member: Any): Boolean = members.contains(member)
    }

    /**
     * Negative, zero or positive; compare(2, 5) gives a negative value.
     */
    @JvmStatic
    fun compare(a: Int, b: Int): Int = a.compareTo(b)

    /** Orders dates, a missing date first. */
    @JvmStatic
    fun compare(a: Date?, b: Date?): Int = when {
        // Two nulls, or the same Date, count as equal.
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> a.compareTo(b)
    }

    /** The analytics tracker of ad events; null until the app's components are set up. */
    @JvmStatic
    fun tracker(): EventTracker? = helpers.EventRegistry.getMainComponent()

    /**
     * Maps by constant name, so a name missing from adevents.AdType makes valueOf throw
     * IllegalArgumentException; null stays null.
     */
    private fun adType(type: AdType?) = type?.let { adevents.AdType.valueOf(it.name) }

    private fun apiType(format: ContentFormat?) = format?.let { ApiType.valueOf(it.name) }

    private fun subtype(origin: Origin?) = origin?.let { AdSubtype.valueOf(it.name) }

    @JvmStatic
    fun logAdCreated(tracker: EventTracker, adViewId: String?, adUnitId: String, sizes: String?, type: AdType,
                     format: ContentFormat?, origin: Origin) {
        // Fills only the unit, sizes, ad type, subtype and API type; the bid, refresh, status and
        // keyword slots stay null.
        tracker.track(AdEvent(AdEventType.AD_CREATION, null, adUnitId, null, null, null, null, null, sizes,
            adType(type), subtype(origin), apiType(format), null, null, 0))
    }

    @JvmStatic
    fun logBannerRequest(tracker: EventTracker, adUnitId: String, adViewId: String?, hasBids: Boolean, bidCount: Long,
                         isRefresh: Boolean, sizes: String?, type: AdType, format: ContentFormat?, origin: Origin) {
        // Same as creation, plus whether bids came, how many, and whether this is a refresh.
        tracker.track(AdEvent(AdEventType.AD_REQUEST, null, adUnitId, null, null, hasBids, bidCount, isRefresh, sizes,
            adType(type), subtype(origin), apiType(format), null, null, 0))
    }

    @JvmStatic
    fun logAdResult(tracker: EventTracker, status: String?, adUnitId: String, adViewId: String?, keywords: List<String>?,
                    hasBids: Boolean, bidCount: Long, isRefresh: Boolean, sizes: String?, type: AdType,
                    format: ContentFormat?, origin: Origin) {
        // Same as the request, plus the result status and the targeting keywords.
        tracker.track(AdEvent(AdEventType.AD_RESULT, null, adUnitId, null, null, hasBids, bidCount, isRefresh, sizes,
            adType(type), subtype(origin), apiType(format), status, keywords, 0))
    }

    @JvmStatic
    fun logLoadFailure(tracker: EventTracker, adUnitId: String, message: String?) {
        // Carries only the ad unit and the failure message.
        tracker.track(AdEvent(AdEventType.AD_FAILED_TO_LOAD, null, adUnitId, null, null, null, null, null, null,
            null, null, null, message, null, 0))
    }

    @JvmStatic
    fun logBannerClick(tracker: EventTracker, adUnitId: String) {
        tracker.track(AdEvent(AdEventType.AD_CLICK, null, adUnitId, null, null, null, null, null, null,
            null, null, null, null, null, 0))
    }

    @JvmStatic
    fun logFullScreenDismiss(tracker: EventTracker, adUnitId: String) {
        tracker.track(AdEvent(AdEventType.CLOSE_AD, null, adUnitId, null, null, null, null, null, null,
            null, null, null, null, null, 0))
    }
}
