/*
 * Builds a NewspaperBundleInfo from one start element and appends it to the newspapers of the
 * bundle in the shared holder, the one BundleParser2 last started when both get the same holder;
 * with no held bundle or a null list the entry is dropped.
 */
package app.api

import android.sax.StartElementListener
import app.util.DateFormats
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import com.evsanor.dravino.android.core.catalog.bundles.NewspaperBundleInfo
import java.text.ParseException
import java.util.Date
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class NewspaperBundleInfoParser(private val bundle: Ref.ObjectRef<Bundle?>) : StartElementListener {

    override fun start(attributes: Attributes) {

        val bundleNewspaperInfo = NewspaperBundleInfo()

        // cid stays empty while the cid attribute goes into title.
        bundleNewspaperInfo.cid = ""
        bundleNewspaperInfo.title = attributes.getValue("cid")
        bundleNewspaperInfo.rating = DateFormats.parsePrice(attributes.getValue("price"))
        bundleNewspaperInfo.isFavorite = DateFormats.parseFlag(attributes.getValue("apply-to-sections"))
        bundleNewspaperInfo.isFree = DateFormats.parseFlag(attributes.getValue("is-exclude"))

        val value = attributes.getValue("issue-date")
        // A missing or unparsable issue date both become the current time.
        val date: Date = try {
            if (value == null) Date() else DateFormats.dateFormat.parse(value)
        } catch (e: ParseException) {
            Date()
        }

        bundleNewspaperInfo.date = date

        // Only an unknown weekday name falls back to Empty, since IllegalArgumentException is the
        // only exception caught here.
        try {
            bundleNewspaperInfo.publishDay = NewspaperBundleInfo.PublishDay.valueOf(attributes.getValue("issue-weekdays"))
        } catch (ignored: IllegalArgumentException) {
            bundleNewspaperInfo.publishDay = NewspaperBundleInfo.PublishDay.Empty
        }

        // Entries whose is-exclude attribute set isFree are never attached.
        if (!bundleNewspaperInfo.isFree) {
            bundle.element?.newspapers?.add(bundleNewspaperInfo)
        }
    }
}
