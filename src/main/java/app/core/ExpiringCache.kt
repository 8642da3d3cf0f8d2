/*
 * Cache of at most ten entries, evicting the least recently used, with access synchronized on the
 * entry map. get removes an entry and returns null once its positive expiry time in milliseconds
 * has passed, and an expiry of 0 or less never expires.
 */
package app.core

import androidx.collection.LruCache as RecentCache
import java.util.Date

class ExpiringCache<T>
{
	private val entries = RecentCache<String, CacheEntry>(10)

	fun put(hash: String, expiry: Long, value: T)
	{
		synchronized(entries) {
			entries.put(hash, CacheEntry(expiry, value))
		}
	}

	fun get(hash: String): T?
	{
		synchronized(entries) {
			val entry = entries.get(hash)
			if (null != entry)
			{
				if (entry.expiry > 0 && entry.expiry < Date().time)
				{
					entries.remove(hash)
					return null
				}
			}
			return entry?.value
		}
	}

	inner class CacheEntry(val expiry: Long, val value: T)
}
