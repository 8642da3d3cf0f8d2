package app.results

/** What a cache lookup gave for a key: the [data] found, null when the key was not cached. */
class CacheResult(@JvmField val data: Any?)
