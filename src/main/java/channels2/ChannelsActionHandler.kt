/*
 * Dispatches on switchId to one of eight callbacks, and each one casts captured and the argument
 * to the types that case expects. A mismatched switchId and captured pair fails with
 * ClassCastException. Side-effect cases return Unit, cases 1 and 5 return the parsed value, case 2
 * returns true, and case 1 rethrows the exception carried by an error response.
 */
package channels2

import app.datasource.AnalyticsDataSource as AnalyticsSource
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.catalog.books.data.model.BooksLicenses
import com.evsanor.dravino.android.ui.IssueViewModel
import app.store.IssueFetcher
import app.downloads.ServiceHolder
import app.publications.hub.PublicationsHubViewModel
import app.core.Newspaper
import app.core.Resource
import app.storage2.GsonProvider
import app.dq.ErrorResult
import app.dq.Response
import app.dq.SuccessResult

class ChannelsActionHandler(val captured: Any, val switchId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (switchId) {
            // ChannelsViewModel passes this case as its page-load handler. The resource argument
            // is ignored, and the list is rebuilt from the view model's own state.
            0 -> {
                p1 as Resource<*>
                captured as ChannelsViewModel
                captured.buildChannelList()
                return Unit
            }
            1 -> {
                p1 as Response
                val root1 = p1.response
                if (root1 is SuccessResult) {
                    val source: AnalyticsSource = (captured as IssueFetcher).analyticsSource
                    return source.fromCatalogNode(root1.xml)
                } else {
                    root1 as ErrorResult
                    // An error result never returns a value; its exception propagates to whoever
                    // invoked this function.
                    throw root1.exception
                }
            }
            2 -> {
                val text = (p1 as a2.b_2).b
                val node = captured as i0.o_2
                val substitution = node.h1()
                if (substitution != null) {
                    // Equal text leaves everything untouched, so repeating the same update resets
                    // nothing.
                    if (text != substitution.b) {
                        substitution.b = text
                        val layoutCache = substitution.d
                        if (layoutCache != null) {
                            // Reset the cached layout for the new text
                            layoutCache.a = text
                            layoutCache.b = node.p
                            layoutCache.c = node.q
                            layoutCache.d = node.r
                            layoutCache.e = node.s
                            layoutCache.f = node.t
                            layoutCache.g = node.u
                            layoutCache.j = null
                            layoutCache.n = null
                            layoutCache.o = null
                            layoutCache.p = r2.a_2.a_3.c(0, 0)
                            layoutCache.l = c40.a_2.a(0, 0)
                            layoutCache.k = false
                        }
                    }
                } else {
                    // No substitution exists yet, so one is built from node.o and the text. It
                    // gets a fresh cache built from the node's p to u fields and is published
                    // through node.z.
                    val newSubstitution = i0.o_2.a_2(node.o, text)
                    val layoutCache = i0.f_2(text, node.p, node.q, node.r, node.s, node.t, node.u)
                    layoutCache.a(node.g1().i)
                    newSubstitution.d = layoutCache
                    node.z.value = newSubstitution
                }
                // Runs after both branches, including when the text was unchanged.
                t1.i_2.e(node).G()
                return true
            }
            3 -> {
                p1 as o1.u_2
                captured as h0.f_2
                val offset = aq.e_2.D(p1, false)
                captured.d(offset)
                p1.a()
                return Unit
            }
            4 -> {
                p1 as List<Newspaper>
                captured as IssueViewModel
                captured.run {
                    // The supplements are stored first, and the three update calls then run in
                    // this order.
                    state.supplements = p1 as List<com.evsanor.dravino.android.core.catalog.Publication>
                    updateSupplementsState()
                    updateSources()
                    updateActions()
                }
                return Unit

            }
            5 -> {
                p1 as JsonElement
                captured as ServiceHolder
                // Gson returns null for a JSON null element, in which case this case returns null
                // rather than a list.
                val licenses = GsonProvider.gson.fromJson(p1, BooksLicenses::class.java)
                return licenses?.items
            }
            6 -> {
                val node = (captured as n2.c_2).a.invoke()
                node.e(gv.j_2(node, "animateContentSize"), p1)
                return Unit
            }
            else -> {
                p1 as Resource<*>
                captured as PublicationsHubViewModel
                captured.buildHubItems()
                return Unit
            }
        }
    }
}
