package app.events

import com.evsanor.dravino.android.reading.nativeflow.model.Collection

/**
 * An action on a bookmark collection, posted on the event bus by the collection lists:
 * [type] 0 opens the collection, 1 starts a new one, 3 edits it, 4 shows it, 5 closes the view.
 */
class BusEvent @JvmOverloads constructor(
    @JvmField val type: Int,
    @JvmField val collection: Collection? = null,
) {
    /** What the action is about, as the collection hosts read it: its collection. */
    val value: Collection?
        get() = collection
}
