package app.stats

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The reading events of one view ("Topnews", "Bookmarks", "Pages", "Book" ...) waiting to be sent
 * as one batch; version picks how the batch is posted (4: the book events service).
 */
class ReadingStatistics(@JvmField val identifier: String, @JvmField val version: Int) : Cloneable {

    @JvmField
    var pendingItems: ArrayList<ReadingStat> = ArrayList()

    /** The user's current time and time zone offset sent with the batch; set just before sending. */
    @JvmField
    var startTime: String? = null

    @JvmField
    var endTime: String? = null

    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /** Ready to send once every pending event is closed, i.e. has its start time. */
    fun allItemsReady(): Boolean = pendingItems.all { it.startTime != null }

    /** A copy holding the same pending events, handed to the sender while this one starts over. */
    public override fun clone(): ReadingStatistics {
        val copy = ReadingStatistics(identifier, version)
        copy.pendingItems = ArrayList(pendingItems)
        copy.startTime = startTime
        copy.endTime = endTime
        return copy
    }

    companion object {
        /** The blocks every batch carries, built with the app configuration: device, OS, application, session page id. */
        @JvmField
        var DEVICE: JsonObject? = null

        @JvmField
        var OS: JsonObject? = null

        @JvmField
        var APPLICATION: JsonObject? = null

        @JvmField
        var SESSION: JsonObject? = null
    }
}
