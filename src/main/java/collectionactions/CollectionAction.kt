package collectionactions

import com.evsanor.dravino.android.reading.nativeflow.model.Collection

/**
 * An action on a bookmark collection chosen in the collection options: 0 open it, 1 start a new
 * one, 3 edit it, 5 close the options.
 */
class CollectionAction(val type: Int, val collection: Collection)
