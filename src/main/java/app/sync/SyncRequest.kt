package app.sync

/** A request for the items a sync session keeps for one path (for example a user's books). */
class SyncRequest(@JvmField val path: String)
