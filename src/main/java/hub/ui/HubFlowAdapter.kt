/*
 * Builds the home hub feed on top of FeedAdapter in one of two shapes, chosen by withHeader. With
 * it, init adds fixed header rows (optional banners, the newspaper header and promo in
 * PUBLICATIONS_AND_RSS mode, then the RSS section header) and loads the feed below them, and
 * clearItems trims the list back to those rows. Without it, the list holds one dated row, a promo
 * and an optional inline banner per newspaper, and load does nothing.
 */
package hub.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ads.AdPosition
import ads.AdUnit
import ads.Placement
import app.DraviNoApp
import app.article.popup.OpenSource
import com.applovin.impl.adview.u_2
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.home.view.PublicationsHomeView
import app.config.AppConfig
import app.items.BaseItem
import app.bookmarks.collections.FeedAdapter
import app.fontsettings.ListView2
import app.articles.preview.BaseFeedViewHolder
import app.articles.preview.SectionHeaderViewHolder2
import app.homefeed2.ArticleListProvider
import app.feed.items.ArticleFeedItem
import app.feed.items.DatedItem
import app.feed.items.FeedItem
import app.feed.items.PromoItem
import app.feed.items.SnapshotItem
import app.feed.items.TypedFeedItem
import app.reading.layout.PageChooser
import app.publication2.PublicationData
import home.publications.PublicationViewHolder
import sections.CollapsibleTypedItem
import sections.HubSectionOptions
import spans.SpanSettings
import vh.OemHubFlowBlockViewHolderFactory

class HubFlowAdapter(
    val singleSpan: Boolean,
    provider: ArticleListProvider,
    pageChooser: PageChooser,
    flowListener: ListView2,
    val withHeader: Boolean,
    mediaRegions: u_2
) : FeedAdapter(
    provider, SpanSettings.of(singleSpan),
    flowListener, null, pageChooser, OpenSource.TopNews,
    false, mediaRegions, null, HubSectionOptions()
) {
	val newspaperHub = PublicationData()
	val topPosition: Int
	val inlineStart: Int
	val headerCount: Int

	var clickListener: OnViewClickListener? = null

	var collapsed: Boolean = false

	/** Tells observers each time the hub's newspaper rows were added again (the first row after the headers changed). */
	val updates = o10.b_2<Unit>()

	init {
		// hasHeader is true only in PUBLICATIONS_AND_RSS layout mode; it adds the two newspaper
		// rows below and the 2 in the offsets.
		val oemBuildParams = DraviNoApp.getExistingInstance().appConfiguration.oemBuildParams
		val hasHeader =
			oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.PUBLICATIONS_AND_RSS
		topPosition = DraviNoApp.getExistingInstance().adsRepository.countAds(
			Pair(
				Placement.HOME,
				AdPosition.TOP
			)
		) + 1
		val adCount = DraviNoApp.getExistingInstance().adsRepository.countAds(
			Pair(
				Placement.HOME,
				AdPosition.TOP
			), Pair(Placement.HOME, AdPosition.INLINE)
		)
		// With the newspaper rows and an adCount of 2, headerCount is 4 and inlineStart is 5;
		// clearItems then keeps indices 0 to 4, which are the five rows init adds when both
		// banners are present.
		inlineStart = (if (hasHeader) 2 else 0) + 1 + adCount
		headerCount = (if (hasHeader) 2 else 0) + adCount
		(holderFactory as OemHubFlowBlockViewHolderFactory).clickListener = HubClickAdapter(this)
		if (withHeader) {
			val topBanner = DraviNoApp.getExistingInstance().adsRepository
				.getAd(Placement.HOME, AdPosition.TOP) as AdUnit.BannerAdUnit?

			if (topBanner != null) {
				items.add(BaseItem(SnapshotItem(topBanner)))
			}
			if (hasHeader) {
				items.add(BaseItem(TypedFeedItem(TypedFeedItem.ItemType.NEWSPAPER)))
				items.add(BaseItem(PromoItem(newspaperHub)))
			}
			val inlineBanner = DraviNoApp.getExistingInstance().adsRepository
				.getAd(Placement.HOME, AdPosition.INLINE) as AdUnit.InlineAdUnit?
			if (inlineBanner != null) {
				items.add(BaseItem(SnapshotItem(inlineBanner)))
			}
			val dItem = CollapsibleTypedItem(
				TypedFeedItem.ItemType.RSS
			)
			dItem.collapsed = collapsed
			items.add(BaseItem(dItem))
			prefetchThreshold = -1
			load()
		} else {
			addNewspapers()
		}
	}

	// keeps the fixed header rows and drops everything after them
	override fun clearItems() {
		// Removes indices headerCount + 1 to the end, walking downward so each removal leaves the
		// indices still to be removed unchanged; with headerCount 4 and only 5 rows, nothing is
		// removed.
		if (withHeader && items.size - 1 >= headerCount + 1) {
			for (i in items.size - 1 downTo headerCount + 1) {
				items.removeAt(i)
			}
		}
	}

	override fun load() {
		// Only the header layout loads a feed; the newspaper list is filled by addNewspapers
		// instead.
		if (withHeader) {
			super.load()
		}
	}

	interface OnViewClickListener {
		fun onViewClick(v: View?)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Every holder must be a BaseFeedViewHolder; any other type fails the cast.
		bindViewHolder(position, holder as BaseFeedViewHolder<FeedItem>)
	}

	override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
		super.onViewRecycled(holder)
		// Before a publication row is reused, its view's subscription is cleared and its
		// recyclerState is kept on the holder as savedState.
		if (holder is PublicationViewHolder) {
			(holder.itemView as PublicationsHomeView).subscription.clear()
			holder.savedState = (holder.itemView as PublicationsHomeView).recyclerState
		}
	}

	override fun bindViewHolder(position: Int, holder: BaseFeedViewHolder<FeedItem>) {
		super.bindViewHolder(position, holder)
		bindHolderState(position, holder)
	}

	override fun adjustItemStyles(result: List<BaseItem>): List<BaseItem> {
		// In single-span mode the parent's styling is skipped and every item is set to mode 1.
		if (!singleSpan) {
			return super.adjustItemStyles(result)
		} else {
			for (item in result) {
				item.setMode(1)
			}
			return result
		}
	}

	/**
	 * Newspapers with no entry in latestIssues are skipped; each other one gets its own
	 * PublicationData with the shared thumbnailUrl and only its issues. updates fires once at the
	 * end, even if nothing was added.
	 */
	fun addNewspapers() {
		for (newspaper in newspaperHub.newspapers) {
			val cid: String = newspaper.newspaper.cid
			val issues = newspaperHub.latestIssues[cid]
			if (issues != null) {
				items.add(
					BaseItem(
						DatedItem(
							TypedFeedItem.ItemType.NEWSPAPER,
							newspaper.newspaper.title ?: "", cid, newspaper.newspaper.latestIssueDate
						)
					)
				)
				val data = PublicationData(
					newspaperHub.thumbnailUrl,
					CatalogFilters.createAllFilter(), emptyList(), issues
				)
				items.add(BaseItem(PromoItem(data)))
				val inlineBanner = DraviNoApp.getExistingInstance().adsRepository
					.getAd(Placement.HOME, AdPosition.INLINE) as AdUnit.InlineAdUnit?
				if (inlineBanner != null) {
					items.add(BaseItem(SnapshotItem(inlineBanner)))
				}
			}
		}
		updates.onNext(Unit)
	}

	fun bindHolderState(position: Int, holder: BaseFeedViewHolder<*>) {
		val item = items[position].item

		val isRss =
			!singleSpan && item is TypedFeedItem && item.itemType == TypedFeedItem.ItemType.RSS

		// The RSS header shows its bottom divider only when the next row is an article without a
		// lead image; as the last row, or before any other item, the divider is hidden.
		if (holder is SectionHeaderViewHolder2 && isRss) {
			val nextItem = if ((position + 1) < items.size) {
				items[position + 1].item
			} else null

			val hasNoArticle = (nextItem is ArticleFeedItem && nextItem.article.leadImage == null)
			holder.setBottomDividerVisible(nextItem != null && hasNoArticle)
		}
	}
}
