package app.publications2

import android.view.View
import android.widget.TextView
import app.core.Resource
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.view.LoadingStatusView

/**
 * Several callbacks in one class: [kind] picks the caller's behaviour, [target] is what it acts on.
 * - 2: the title the collections dialog is filtered by changed: progress while it loads, its name
 *   in the dialog's title once loaded.
 * - 4: the collections found for a title arrived: they are handed on together with that title.
 */
class MainEventLambda(val target: Any?, val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            2 -> {
                val fragment = target as androidx.fragment.app.Fragment
                val view = fragment.view ?: return Unit
                val status = view.findViewById<LoadingStatusView>(R.id.collections_loading_status_view)
                when (val state = value as Resource<*>) {
                    is Resource.Loading -> status?.showProgress(null)
                    is Resource.Success -> {
                        status?.hideAll()
                        val publication = state.data as Publication?
                        view.findViewById<TextView>(R.id.oem_collections_title)?.run {
                            text = publication?.title ?: ""
                            visibility = View.VISIBLE
                        }
                    }
                    else -> status?.hideAll()
                }
                Unit
            }
            4 -> Pair(target as Publication, value)
            else -> Unit
        }
    }
}
