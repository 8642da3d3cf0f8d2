/*
 * Shows downloaded issues from MyLibraryViewModel as a horizontal strip. The constructor calls the
 * open setupLayout, which inflates the layout, sets a horizontal LinearLayoutManager, padding and
 * spacing, and sizes the recycler from a height saved in mainPrefs plus controlBarSpace. loadItems
 * attaches a DownloadedAdapter, subscribes to loadThumbnails on the main thread, switches between
 * placeholder and strip, and after layout reports fully visible issues through countSubject.
 * subscription is shared with the adapter and cleared on detach.
 */
package com.evsanor.dravino.android.oem.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.doOnNextLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.dravino.android.v2.thumbnail.view.MyLibraryThumbnailView
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView

import app.decoration2.SpacingItemDecoration
import display.dpToPx
import display.getRealScreenSize
import display.isSdkAtLeastThree
import app.download.Issue
import app.issues.MyLibraryViewModel
import app.DraviNoApp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import ch.laregione.app.R

internal open class DownloadedView : FrameLayout {
	companion object {
		const val defaultLayoutFlags = 0
	}

	/**
	 * Extra height added to the saved height: control bar top margin plus bar height plus top
	 * padding; e.g. with 8, 40 and 0 px and a saved 300, the recycler is 348 px tall.
	 */
	private var controlBarSpace = 0
	val subscription = s00.a_2()

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		setupLayout(context)
	}

	open fun setupLayout(context: Context) {
		LayoutInflater.from(context).inflate(R.layout.my_library_view, this)
		val layoutManager = LinearLayoutManager(context)
		layoutManager.orientation = LinearLayoutManager.HORIZONTAL

		val hasLandscape = isSdkAtLeastThree()
		// isSdkAtLeastThree() true gives 20 dp between items and 8 dp top padding; false gives 16
		// dp and none.
		val itemSpacing = (if (hasLandscape) 20 else 16).dpToPx()
		val paddingTop = (if (hasLandscape) 8 else 0).dpToPx()
		val paddingHorizontal = resources.getDimension(R.dimen.main_side_padding).toInt()
		val decoration = SpacingItemDecoration(itemSpacing)

		(findViewById<RecyclerView>(R.id.downloads_recycler_view)).apply {
			this.layoutManager = layoutManager
			setPadding(
					paddingHorizontal,
					paddingTop,
					paddingHorizontal,
					0
			)
			// Without this, items scrolled into the side padding would be clipped.
			clipToPadding = false
			addItemDecoration(decoration)
		}

		controlBarSpace =
			context.resources.getDimensionPixelOffset(R.dimen.thumbnail_control_bar_top_margin) +
			context.resources.getDimensionPixelOffset(R.dimen.thumbnail_control_bar_height) +
					paddingTop

		// 0 is the default for an absent key and means no saved height, so the inflated height
		// stays. Replacing the params drops any margins or gravity the XML gave the recycler.
		val lastHeight = DraviNoApp.getExistingInstance().userSettings.mainPrefs.getInt("publications_last_calculated_height", 0)
		if (lastHeight != 0) {
			(findViewById<RecyclerView>(R.id.downloads_recycler_view)).layoutParams =
					FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, lastHeight + controlBarSpace)

		}
	}

	open fun loadItems(model: MyLibraryViewModel) {
		val screenSize = getRealScreenSize(context)
		val typedValue = TypedValue()
		resources.getValue(R.integer.bookmark_thumbnail_width_coefficient, typedValue, true)

		// e.g. a 1080 px wide screen and a coefficient of 0.3 give 324 px; toInt truncates.
		val width = (screenSize.x * typedValue.float).toInt()
		val downloadsRecyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view)
		// Each call builds a new adapter, which shows placeholder cells until the first emission
		// sets its items.
		val adapter = DownloadedAdapter(model, subscription)
		adapter.setHasStableIds(true)
		downloadsRecyclerView.adapter = adapter

		subscription.add(model.loadThumbnails(width, screenSize.x, screenSize.y)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe { downloads ->
							val empty = downloads!!.isEmpty()
							val isEmpty = empty
							val isNotEmpty = !empty

							findViewById<View>(R.id.downloads_placeholder).visibility = if (isEmpty) View.VISIBLE else View.GONE
							downloadsRecyclerView.visibility = if (isNotEmpty) View.VISIBLE else View.GONE

							if (isNotEmpty) {
								adapter.items = downloads
								adapter.notifyDataSetChanged()

								// The saved height is read again on each emission; unlike
								// setupLayout, the existing params are changed and reassigned, so
								// their margins survive, and 0 leaves the height alone.
								val lastHeight = DraviNoApp.getExistingInstance().userSettings.mainPrefs.getInt("publications_last_calculated_height", 0)
								if (lastHeight != 0) {
									downloadsRecyclerView.layoutParams = downloadsRecyclerView.layoutParams.apply {
										height = lastHeight + controlBarSpace
									}
								}
								// post runs the scroll in a later message on the main thread
								// rather than inside this emission.
								downloadsRecyclerView.post { downloadsRecyclerView.scrollToTopIfNeeded(model) }
								// Once laid out, the strip tells the library how many issues it shows whole; the
								// header offers "See all" when the library holds more.
								downloadsRecyclerView.doOnNextLayout {
									val layout = downloadsRecyclerView.layoutManager as LinearLayoutManager
									val first = layout.findFirstCompletelyVisibleItemPosition()
									// e.g. first fully visible 2 and last 5 report 4; with no
									// fully visible item first is -1 and 0 is reported.
									model.countSubject.onNext(if (first < 0) 0 else layout.findLastCompletelyVisibleItemPosition() - first + 1)
								}
							}
						})
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Clearing disposes the current loads but keeps the CompositeDisposable usable, so loads
		// started after a reattach still deliver.
		subscription.clear()
	}

	class DownloadedAdapter(
			val model: MyLibraryViewModel?,
			val subscription: s00.a_2
	) : RecyclerView.Adapter<DownloadedAdapter.DownloadedViewHolder>() {

		var items: List<Issue>? = null

		/**
		 * null items give four placeholder cells; an empty list gives none.
		 */
		override fun getItemCount(): Int = items?.size ?: 4

		/**
		 * Ids come from the issueId hash; placeholder cells and issues without an id all get 0,
		 * and ids that hash alike share one.
		 */
		override fun getItemId(position: Int): Long = (items?.get(position)?.issueId?.hashCode() ?: 0).toLong()

		override fun onBindViewHolder(holder: DownloadedViewHolder, position: Int) {
			holder.setThumbnailSize(model?.let { Point(it.width, it.height) })
			val currentItems = items
			val binder = ThumbnailBinder(holder, position, this)
			(if (model != null && currentItems != null) binder.invoke(model, currentItems) else null) ?: run {
				holder.thumbnailView.apply {
					findViewById<LinearLayout>(R.id.control_panel).visibility = View.GONE
					findViewById<ImageView>(R.id.thumbnail).setBackgroundResource(R.drawable.publications_placholder)
				}
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadedViewHolder {
			val holder = DownloadedViewHolder(MyLibraryThumbnailView(parent.context, null))

			holder.setThumbnailSize(model?.let { Point(it.width, it.height) })

			return holder
		}

		override fun onViewRecycled(holder: DownloadedViewHolder) {
			super.onViewRecycled(holder)

			holder.thumbnailView.reset()
		}

		class DownloadedViewHolder(thumbnailView: MyLibraryThumbnailView) : RecyclerView.ViewHolder(thumbnailView) {

			val thumbnailView: ThumbnailView = thumbnailView

			/**
			 * Looked up once; if the view has no R.id.thumbnail this stays null and
			 * setThumbnailSize does nothing.
			 */
			private val thumbnailArea: View? = thumbnailView.findViewById<View>(R.id.thumbnail)

			/**
			 * Returns early on a null size or a zero side; otherwise it resizes and requests
			 * layout only when a side differs, e.g. 200×300 onto 200×300 triggers no layout pass.
			 */
			fun setThumbnailSize(size: Point?) {
				if (size == null || size.x == 0 || size.y == 0) {
					return
				}

				val layoutParams = thumbnailArea?.layoutParams ?: return
				if (layoutParams.width != size.x || layoutParams.height != size.y) {
					layoutParams.width = size.x
					layoutParams.height = size.y

					itemView.requestLayout()
				}
			}
		}
	}
}
