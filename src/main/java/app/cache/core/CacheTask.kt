/*
 * Wraps either an Issue (kind 1) or a list of entries (kind 0) as a cache task and exposes it as
 * an EntryCollection. attemptStart and attemptStop check the issue's download state and flag bit
 * 2, then call the subclass hooks onStart and onStop. getItems, isEmpty and toString read the list
 * form.
 */
package app.cache.core

import app.AppServices
import app.cache.entries.Entry
import app.core.NetworkUtils
import app.download.Issue
import app.library.db.MyLibraryItemDbAdapter

abstract class CacheTask : EntryCollection {

    @JvmField
    val kind: Int

    @JvmField
    val item: Any

    constructor(myLibraryItem: Issue) {
        kind = 1
        item = myLibraryItem
    }

    constructor(values: List<*>) {
        kind = 0
        item = values
    }

    open fun attemptStart(isDownloadAllowedByCacheUsage: Boolean) {
        val issue = item as Issue
        // Goes ahead only when the issue has no expunge version and no download flag, and it
        // either needs no cache allowance or the caller reports that cache usage allows one.
        // Example: if needsCacheAllowance is true and isDownloadAllowedByCacheUsage is false, the
        // whole start is skipped, including onStart.
        if (!issue.hasExpungeVersion() && !issue.hasDownloadFlag() && (!issue.needsCacheAllowance() || isDownloadAllowedByCacheUsage)) {
            if (issue.isVisible || NetworkUtils.isOffline() || !AppServices.getInstance().userSettings.isAutoDownloadEnabled) {
                // not started now, only flagged (bit 2)
                val flags = issue.flags
                flags.set(flags.get() or 2)
            } else {
                issue.startReading()
            }
            // onStart runs whether reading began or the issue was only flagged.
            onStart()
        }
    }

    abstract fun onStart()

    open fun attemptStop() {
        val issue = item as Issue

        if (issue.hasDownloadFlag()) {
            issue.clearDialog()
            val flags = issue.flags
            // Clears bit 2 and keeps every other bit, then saves the new flags under the issue key
            // before onStop runs.
            flags.set(flags.get() and 2.inv())
            val trackingId = issue.issueKey
            MyLibraryItemDbAdapter.updateState(issue.flags.get(), trackingId)
            onStop()
        }
    }

    abstract fun onStop()

    @Suppress("UNCHECKED_CAST")
    override fun getItems(): List<Entry> {
        return item as List<Entry>
    }

    @Suppress("UNCHECKED_CAST")
    override fun isEmpty(): Boolean {
        val values = item as List<Entry>
        // A list that holds only one placeholder entry also counts as empty.
        return values.isEmpty() || (values.size == 1 && values[0].isPlaceholder())
    }

    override fun toString(): String {
        when (kind) {
            0 -> {
                return buildString {
                    val values = item as List<*>
                    if (values.isNotEmpty()) {
                        append("values=").append(values.toTypedArray().contentToString())
                    }
                }
            }
            else -> {
                return super.toString()
            }
        }
    }
}
