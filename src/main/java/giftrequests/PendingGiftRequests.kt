package giftrequests

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore

/**
 * The gift requests waiting for their campaign, by the campaign source's code: a waiting request holds its semaphore
 * and goes on once the campaign screen releases it.
 */
object PendingGiftRequests {
    @JvmField
    val requests: MutableMap<Any, Semaphore> = ConcurrentHashMap()
}
