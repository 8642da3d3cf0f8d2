/*
 * Feeds a fragment pager from a collection list: only collections whose name holds at most one '/'
 * become pages, each a new RssCollectionFragment holding its collection under "COLLECTION". The
 * filtered list is rebuilt on every read of topCollections, so notifyCollectionsChanged must
 * follow any change to collections for the page count and titles to update.
 */
package hub.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.collection.RssCollectionFragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import app.social.CollectionList

class CollectionPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
	var collections: CollectionList? = null

	val topCollections: ArrayList<Collection>?
		get() {
			var result: ArrayList<Collection>? = null
			if (collections != null) {
				result = ArrayList()
				for (collection in collections!!) {
					// Two or more slashes means the collection is skipped: "news/world" stays,
					// "news/world/europe" does not.
					if (collection.name!!.count { it == '/' } > 1) {
						continue
					}
					result.add(collection)
				}
			}
			return result
		}

	override fun getPageTitle(position: Int): CharSequence {
		val topCollections = topCollections
		if (topCollections != null) {
			val name = topCollections[position]?.name
			if (name != null) {
				// Titles use the part after the last '/', so "news/world" reads "world" and "news"
				// stays whole.
				return name.substringAfterLast('/', name)
			}
		}
		return ""
	}

	override fun getCount(): Int {
		val topCollections = topCollections
		return topCollections?.size ?: 0
	}

	/** The page of the top collection at the position: a collection screen of the RSS home layout. */
	override fun getItem(position: Int): Fragment {
		val args = Bundle()
		args.putParcelable("COLLECTION", topCollections?.getOrNull(position))
		return RssCollectionFragment().apply {
			arguments = args
		}
	}

	/** The collections were replaced: the pager rebuilds its pages and tab titles. */
	fun notifyCollectionsChanged() {
		notifyDataSetChanged()
	}
}
