/*
 * When invoked with any view, sets the recycler's top padding while keeping its side and bottom
 * padding. It then adds a bottom spacing decoration of the given size that skips
 * PublicationsHeaderView items.
 */
package app.publications2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.decoration2.BottomSpacingDecoration
import com.evsanor.dravino.android.publications.view.PublicationsHeaderView

class RecyclerPaddingInitializer(
        private val recycler: RecyclerView,
        private val top: Int,
        private val bottom: Int): (View) -> Unit {
    override fun invoke(t: View) {
        recycler.setPadding(recycler.paddingLeft, top,
                recycler.paddingRight, recycler.paddingBottom)
        recycler.addItemDecoration(BottomSpacingDecoration(bottom).apply {
            excludedClasses = arrayListOf<Class<*>>(PublicationsHeaderView::class.java)
        })
    }
}
