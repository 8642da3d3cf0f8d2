/*
 * Grid variant of DownloadedView. setupLayout inflates the expanded layout and sets a
 * GridLayoutManager whose span count comes from an integer resource, with bottom spacing under
 * each item. loadItems pads the grid, attaches a DownloadedAdapter that shares this view's
 * subscription, requests thumbnails sized for one column, then shows either the placeholder or the
 * grid depending on whether the result is empty.
 */
package com.evsanor.dravino.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.decoration2.BottomSpacingDecoration
import display.dpToPx
import display.getRealScreenSize
import display.isSdkAtLeastThree
import app.issues.MyLibraryViewModel

import io.reactivex.android.schedulers.AndroidSchedulers

import ch.laregione.app.R

internal class DownloadedExpandedView : DownloadedView {
	companion object {
		const val defaultExpandedFlags = 0
	}

	private var columnCount: Int = 0

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	override fun setupLayout(context: Context) {
		LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)
		val outValue = TypedValue()
		// resolveRefs is true, so a reference to another integer is followed and data holds the
		// final integer.
		resources.getValue(R.integer.download_expanded_view_cols, outValue, true)
		columnCount = outValue.data

		val gridLayoutManager = GridLayoutManager(context, columnCount)
		(findViewById<RecyclerView>(R.id.downloads_recycler_view)).apply {
			layoutManager = gridLayoutManager
			addItemDecoration(BottomSpacingDecoration(resources.getDimension(R.dimen.keyline_1).toInt()))
		}
	}

	override fun loadItems(model: MyLibraryViewModel) {
		val screenSize = getRealScreenSize(context)
		val hasLandscape = isSdkAtLeastThree()
		// With isSdkAtLeastThree() true the padding is 40 dp left and 12 dp top, otherwise 20 dp
		// for both; right and bottom stay 0.
		val paddingLeft = (if (hasLandscape) 40 else 20).dpToPx()
		val paddingTop = (if (hasLandscape) 12 else 20).dpToPx()
		val adapter = DownloadedView.DownloadedAdapter(model, subscription)
		adapter.setHasStableIds(true)
		(findViewById<RecyclerView>(R.id.downloads_recycler_view)).apply {
			setPadding(
					paddingLeft,
					paddingTop,
					0,
					0
			)
			clipToPadding = false
			setAdapter(adapter)
		}

		// Width passed to loadThumbnails: screen width minus the fixed navigation bar size,
		// divided by columnCount and truncated, then minus one keyline and the left padding.
		subscription.add(model.loadThumbnails(((screenSize.x - resources.getDimension(R.dimen.nav_bar_side_fixed_size)) / columnCount).toInt() - resources.getDimension(R.dimen.keyline_1).toInt() - paddingLeft, screenSize.x, screenSize.y)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe {
							// On an empty result the adapter's items are left as they were; only
							// visibility changes.
							if (it.isEmpty()) {
								findViewById<View>(R.id.downloads_placeholder).visibility = View.VISIBLE
								findViewById<RecyclerView>(R.id.downloads_recycler_view).visibility = View.GONE
							} else {
								adapter.items = it
								adapter.notifyDataSetChanged()
								findViewById<View>(R.id.downloads_placeholder).visibility = View.GONE
								findViewById<RecyclerView>(R.id.downloads_recycler_view).visibility = View.VISIBLE
							}
						})
	}
}
