/*
 * Header row of type 10 that shows a section's title and passes zero as the TitledItem flags.
 */
package app.feed.items

import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection

class SectionHeaderItem(val section: HomeFeedSection) : TitledItem(section.title, 0) {

    override fun getType(): Int =
            10
}
