package app.events

import app.results.CacheResult

/** A cache entry was loaded: its [key] and the [result] read for it. */
class CacheEntryEvent(val key: String, val result: CacheResult)
