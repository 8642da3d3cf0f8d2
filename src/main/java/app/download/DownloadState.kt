@file:JvmName("DownloadStates")

package app.download

/**
 * The download state (Issue.downloadState, the counted pages) an item starts over with once its
 * download stopped: the pages of its loaded layout, 0 (not counted yet) when no layout is loaded.
 */
fun DownloadState(item: Issue): Int = item.layoutHolder?.pages?.size ?: 0
