package app.connection

import concurrent.Task
import util.closeQuietly

class ConnectionCleanupTask(
    private val pool: ConnectionPool,
    name: String
) : Task(name, true) {

    /**
     * Closes the connection that has been idle longest once it outlives the keep-alive duration
     * or the pool holds more idle connections than allowed.
     *
     * @return the delay in nanoseconds before the next run, 0 to run again immediately, or -1L
     *     when the pool holds no connections.
     */
    override fun cleanup(): Long {
        // The whole scan and eviction run under the pool's lock, so no connection can be added or
        // removed while counts are taken.
        return pool.run {
            val now = System.nanoTime()

            var inUseConnectionCount = 0
            var idleConnectionCount = 0
            // Starts at the minimum so the first idle connection always becomes the candidate;
            // with no idle connections it stays there and the eviction branch cannot fire on
            // duration alone.
            var longestIdleDurationNs = Long.MIN_VALUE
            var longestIdleConnection: RealConnection? = null
            for (connection in this@run.connections) {
                // Each connection's own lock is held while its allocations are pruned and its idle
                // time read, so the pair stays consistent.
                synchronized(connection) {
                    if (this@run.pruneAndGetAllocationCount(connection, now) > 0) {
                        inUseConnectionCount++
                    } else {
                        idleConnectionCount++

                        // Track the connection that has been idle the longest.
                        val idleDurationNs = now - connection.idleAtNs
                        if (idleDurationNs > longestIdleDurationNs) {
                            longestIdleDurationNs = idleDurationNs
                            longestIdleConnection = connection
                        }
                    }
                }
            }

            val maxIdleConnections = maxIdleConnections
            val keepAliveDurationNs = keepAliveDurationNs
            when {
                longestIdleDurationNs >= keepAliveDurationNs || idleConnectionCount > maxIdleConnections -> {
                    // We've found a connection to evict. Remove it from the list, then close it below.
                    val connection = longestIdleConnection!!
                    synchronized(connection) {
                        // The connection was checked without its lock held in between, so it is
                        // rechecked; returning 0 makes the task run again at once and rescan.
                        if (connection.allocations.isNotEmpty()) return 0 // No longer idle.
                        // If idleAtNs moved since the scan, this is no longer the oldest idle
                        // connection, so eviction is abandoned and retried.
                        if (connection.idleAtNs + longestIdleDurationNs != now) return 0 // No longer oldest.
                        // Set before removal so no caller can start a new exchange on a connection
                        // that is about to be closed.
                        connection.noNewExchanges = true
                        this@run.connections.remove(longestIdleConnection!!)
                    }

                    // Closing happens outside the connection's lock so socket teardown does not
                    // block others waiting on it.
                    longestIdleConnection?.socket()?.closeQuietly()

                    // Stop scheduled cleanups once the pool is empty.
                    if (this@run.connections.isEmpty()) cleanupQueue.cancelAll()

                    // Clean up again immediately.
                    return 0L
                }

                // Example: keep-alive 300s and the oldest idle for 120s gives a delay of 180s.
                idleConnectionCount > 0 -> {
                    // A connection will be ready to evict soon.
                    return keepAliveDurationNs - longestIdleDurationNs
                }

                inUseConnectionCount > 0 -> {
                    // All connections are in use. It'll be at least the keep alive duration 'til we run again.
                    return keepAliveDurationNs
                }

                else -> {
                    // No connections, idle or in use.
                    return -1L
                }
            }
        }
    }
}
