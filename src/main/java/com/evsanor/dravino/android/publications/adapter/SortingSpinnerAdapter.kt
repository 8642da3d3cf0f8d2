/*
 * Adapter of sorting options for a spinner whose drop-down rows all get backgroundColor. The row
 * at the position held in selectedHolder is drawn in selectedColor. That IntRef is shared with
 * SortingSpinnerListener, which writes the chosen position into it, so the highlight follows the
 * latest selection each time the drop-down rows are built.
 */
package com.evsanor.dravino.android.publications.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import ch.laregione.app.R
import kotlin.jvm.internal.Ref

class SortingSpinnerAdapter(
  private val selectedColor: Int,
  private val backgroundColor: Int,
  context: Context, options: List<SearchResultsArticlesAdapter.SortingOption>,
  private val selectedHolder: Ref.IntRef
) :
  ArrayAdapter<SearchResultsArticlesAdapter.SortingOption>
    (context, R.layout.sorting_spinner_item, options) {

  private var defaultTextColors: ColorStateList? = null

  override fun getDropDownView(pos: Int, convertView: View?, parent: ViewGroup): View {
    val view = super.getDropDownView(pos, convertView, parent)
    val textView = view.findViewById<TextView>(android.R.id.text1)
    // The layout's default colours are captured once, and only from a freshly inflated row, since
    // a reused row may already carry selectedColor.
    if (convertView == null && defaultTextColors == null) defaultTextColors = textView.textColors
    // Views are recycled, so rows other than the selected one are reset to the layout's
    // default text colour.
    if (pos == selectedHolder.element) {
      textView.setTextColor(selectedColor)
    } else {
      // Until a default has been captured, a reused row that is not selected keeps whatever colour
      // it had.
      defaultTextColors?.let { textView.setTextColor(it) }
    }
    textView.setBackgroundColor(backgroundColor)
    return view
  }
}
