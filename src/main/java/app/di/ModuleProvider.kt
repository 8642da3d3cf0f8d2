package app.di

import android.content.Context
import app.DraviNoApp
import app.stats.ReadingStatistics
import readingmap.ReadingMapHelper

/**
 * Builds the radio screen's reading tracker: its listening is timed as the "Radio" view of the
 * reading statistics.
 */
class ModuleProvider(val context: Context) : injection.Factory<ReadingMapHelper> {

    override fun get(): ReadingMapHelper =
        ReadingMapHelper(DraviNoApp.getExistingInstance().readingStatsProvider.get(), ReadingStatistics("Radio", 1))
}
