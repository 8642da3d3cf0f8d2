/*
 * Adapts one target and one argument to four callback interfaces, casting both to whatever types
 * the invoked method needs, so each instance only works through the interface its target and
 * argument were built for. As a result consumer it hands a profile to a profile cache together
 * with the argument string. As an event loader it reads events from SQLite, first for the
 * argument's own profile and then for the other profile types up to the store's limit, and then
 * merges each event's metadata rows into its properties. As a filter listener it loads newspapers
 * through a DAO, and as a sort listener it re-sorts a publications toolbar.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles

import android.database.sqlite.SQLiteDatabase

import eventtypes.ProfileType

import eventmodel.AnalyticsProfileKey
import eventmodel.EventData

import tasks.ResultTask.TaskCallback

import eventstore.EventRecord
import eventstore.EventStore
import eventstore.StoredEventRecord

import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar

import app.db.tables.NewspaperDao

import menu.StorageItem

import listeners.SortSelectedListener

import callbacks.ResultConsumer

/**
 * Shared callback holding a target and an argument; each implemented interface
 * interprets them as its own types.
 */
class ProfileEventAction(val target: Any, val argument: Any) : EventStore.Loader,
    ResultConsumer<Any>, StorageItem.FilterListener, SortSelectedListener {

    /**
     * Throws ClassCastException unless target is a ProfileManager.Cache, t is an AnalyticProfile
     * and argument is a String.
     */
    override fun accept(t: Any)
    {
        (target as ProfileManager.Cache<*, *>).put(t as AnalyticProfile, argument as String)
    }

    /**
     * Returns the event list itself, with records that have metadata replaced by enriched copies.
     */
    override fun load(db: Any): Any {
        // The batch size is limited, take events for the specified profile preferentially
        val events = (target as EventStore)
            .queryEvents(
                db as SQLiteDatabase,
                argument as AnalyticsProfileKey,
                target.config.limit
            )
        // Tops up from every other profile type in enum order, asking each only for the places
        // left. For example, with a limit of 100 and 70 events for the argument's type, the next
        // type is asked for 30, and the loop breaks once nothing is left.
        for (profileType in ProfileType.values()) {
            if (profileType != argument.type) {
                val availablePlaces = target.config.limit - events.size
                if (availablePlaces <= 0) {
                    break
                }
                events.addAll(
                    target.queryEvents(
                        db, argument.forType(profileType),
                        availablePlaces
                    )
                )
            }
        }
        // One set per event id, so identical name/value rows for the same event collapse into one
        // entry.
        val eventId2Metadata: MutableMap<Long, HashSet<EventStore.EventMetadata?>> = HashMap()

        // Joins the ids with commas, so ids 3, 7 and 9 give event_id IN (3,7,9); the ids are
        // longs, so they are appended into the clause directly.
        val sb = StringBuilder("event_id IN (")
        for (i in events.indices) {
            sb.append(events[i].eventId)
            if (i < events.size - 1) {
                sb.append(',')
            }
        }
        sb.append(')')

        // The column order event_id, name, value is what getLong(0), getString(1) and getString(2)
        // below depend on.
        var cursor = db.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            sb.toString(),
            null,
            null,
            null,
            null
        )

        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                var set = eventId2Metadata[eventId]
                if (set == null) {
                    set = HashSet()
                    eventId2Metadata[eventId] = set
                }
                set.add(
                    EventStore.EventMetadata(
                        cursor.getString(1),
                        cursor.getString(2)
                    )
                )
            }
        } finally {
            // Closes the cursor even when reading a row throws.
            cursor.close()
        }

        // Attach the loaded metadata to the matching events
        val it = events.listIterator()
        // Events without metadata are left untouched; the others are swapped in place through the
        // list iterator, so list order is kept.
        while (it.hasNext()) {
            val event: EventRecord = it.next()
            if (!eventId2Metadata.containsKey(event.eventId)) {
                continue
            }
            // Starts from a builder of the event's existing properties, so metadata entries are
            // added on top of what it already holds.
            val propBuilder: EventData.Builder = event.properties.toBuilder()
            for (meta in eventId2Metadata[event.eventId]!!) {
                propBuilder.put(meta!!.name, meta.value)
            }
            // Builds a new record with the same id and profile but the merged properties.
            val e = StoredEventRecord(
                event.eventId, event.profile,
                propBuilder.build()
            )
            it.set(e)
        }
        return events
    }

    /**
     * The callback's cancellation signal is passed on so the DAO query can be cancelled, and its
     * result goes straight back to the same callback.
     */
    override fun onFilterLoad(callback: TaskCallback) {
        callback.onResult((target as NewspaperDao).getNewspapers(argument as NewspaperFilter,
            callback.cancellationSignal))
    }

    /**
     * Dismisses the toolbar's catalog source if one is set, switches the filter to Date order,
     * rebuilds the menu from the changed filter and then tells the details listener, when present.
     */
    override fun onSelected(itemId: Int) {
        val view = target as PublicationsListToolbar
        val filter = argument as NewspaperFilter
        view.catalogSource?.dismiss()

        filter.sortOrder = NewspaperFilter.SortOrder.Date
        view.populateMenu(filter)
        view.detailsListener?.onSortChanged(filter)
    }
}
