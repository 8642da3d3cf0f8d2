/*
 * Packs several unrelated one-argument callbacks into one function object. The constructor fixes
 * state and kind, and each invoke call casts state and the argument to the types its kind branch
 * expects. Kinds 0 to 6 each have their own branch, and any other kind falls through to the
 * publications-selection branch, so a kind that does not match its state fails with a
 * ClassCastException. Most branches return Unit; kind 2 returns the pair's second value, and kind
 * 6 returns the item list, sometimes with a newspaper prepended.
 */
package app.sync

import android.content.Context
import android.content.res.Resources
import app.DraviNoApp
import app.account.MoreFragment
import books.MyLibraryBook
import app.core.Resource
import app.download.Issue as MyLibraryItem
import app.issues.IssueListState
import app.layout4.PageItem
import publications.PublicationsViewModel
import app.status.StatusViewModel
import app.viewmodel2.MyLibraryViewModel
import com.google.android.material.button.MaterialButton
import g1.g0_2
import g1.v_2
import kotlin.jvm.internal.Lambda

class ActionHandler(
    val state: Any?,
    val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val ctx = state
        when (kind) {
            0 -> {
                // Re-reads the auto-delivery setting and schedules or cancels the periodic worker
                // to match.
                IxnoTorScheduler.scheduleSync(ctx as Context)
                return Unit
            }
            1 -> {
                // Passes the state's fields to the argument one by one in this fixed order, with
                // one argument-less call among them, so the argument is changed in place.
                val configure = p1 as v_2
                val attrs = ctx as g0_2
                configure.h(attrs.o)
                configure.o(attrs.p)
                configure.p(attrs.q)
                configure.q(attrs.r)
                configure.d(attrs.s)
                configure.j0(attrs.t)
                configure.k(attrs.u)
                configure.l(attrs.v)
                configure.n(attrs.w)
                configure.j(attrs.x)
                configure.a0(attrs.y)
                configure.K0(attrs.z)
                configure.W(attrs.A)
                configure.m()
                configure.Q(attrs.B)
                configure.b0(attrs.C)
                configure.f(attrs.D)
                return Unit
            }
            2 -> {
                val selection = p1 as Pair<*, *>
                val first = selection.first as String
                val viewModel = ctx as MyLibraryViewModel
                viewModel.title = first
                // The pair's first value becomes the view model's title, and its second value is
                // passed through as the result.
                return selection.second
            }
            3 -> {
                val enabled = p1 as Boolean
                (ctx as MaterialButton).isEnabled = enabled
                return Unit
            }
            4 -> {
                val viewModel = ctx as MoreFragment
                // Without a created view there is no profile name to update, so the call does
                // nothing.
                val v = viewModel.view
                if (v != null) {
                    viewModel.updateProfileName(v)
                } else {
                    return Unit
                }
                return Unit
            }
            5 -> {
                // A null argument does nothing, while true and false alike set the ready status.
                val p = p1 as Boolean?
                if (p != null) {
                    (ctx as StatusViewModel).status.setValue(StatusViewModel.isReady())
                    return Unit
                }
                return Unit
            }
            6 -> {
                val items = p1 as List<MyLibraryItem>
                val listState = ctx as IssueListState
                for (item in items) {
                    // Fill in missing dimensions from the page layout
                    if (item.version2 == 0 || item.versionNumber == 0) {
                        // Items missing either dimension take both from the page layout when it
                        // has a size, and the item objects are changed in place.
                        val size = PageItem.readSize(item)
                        if (size != null) {
                            item.version2 = size.width
                            item.versionNumber = size.height
                        }
                    }
                    val w = item.version2
                    if (w != 0) {
                        val h = item.versionNumber
                        if (h != 0) {
                            val itemWidth = listState.itemWidth
                            // Only the first item with both dimensions sizes the list, and once
                            // width and height are both set, no later item changes them.
                            if (itemWidth != 0 && listState.itemHeight != 0) {
                                continue
                            }
                            // The height keeps the item's aspect ratio at the list width: a 1000
                            // by 1500 item at width 400 gives 600.
                            listState.itemHeight = (h.toFloat() / w * itemWidth).toInt()
                            val maxStable = Resources.getSystem().displayMetrics.heightPixels * 0.5
                            val calculatedHeight = listState.itemHeight.toDouble()
                            if (calculatedHeight > maxStable) {
                                // Heights over half the screen are capped, and the width shrinks
                                // by the same factor: on a 1000-pixel screen, a height of 600
                                // becomes 500 and a width of 400 becomes 333.
                                listState.itemWidth = (maxStable / calculatedHeight * itemWidth).toInt()
                                listState.itemHeight = maxStable.toInt()
                            }

                            // The final height is written to the main preferences so it outlasts
                            // this callback.
                            val app = DraviNoApp.getExistingInstance()
                            app.getUserSettings()
                                .mainPrefs
                                .edit()
                                .putInt("publications_last_calculated_height", listState.itemHeight)
                                .apply()
                        }
                    }
                }
                // Every item is queued in the list state, whether or not it sized the list.
                listState.pendingItems.addAll(items)
                // The newspaper lookup runs only when all items share one cid; an empty list has
                // no cid and is returned unchanged.
                if (items.distinctBy { it.cid }.size == 1) {
                    // Books are skipped when picking the item whose cid is looked up.
                    val firstItem = items.firstOrNull { it !is MyLibraryBook }
                    val firstKey: String? = firstItem?.cid
                    val pub = if (firstItem != null && firstKey != null) {
                        DraviNoApp.getExistingInstance().newspaperDao.findNewspaper(null, firstKey)
                    } else {
                        null
                    }
                    // Prepend the newspaper when no loaded item is as recent as its latest issue
                    if (pub != null) {
                        // An item without an issue date counts as time 0, so it never reaches the
                        // newspaper's latest issue date.
                        val itemAfterPub = items.firstOrNull {
                            (it.issueDate?.time ?: 0L) >= pub.latestIssueDate.time
                        }
                        if (itemAfterPub != null) {
                            return items
                        }
                        val joined = ArrayList<Any?>()
                        joined.add(pub)
                        joined.addAll(items)
                        return joined.toList()
                    }
                    return items
                }
                return items
            }
            else -> {
                // Kinds 7 and above, and negative kinds, land here; a resource without data leaves
                // the selection as it is.
                val resource = p1 as Resource<*>
                val data = resource.getData() as List<*>?
                if (data != null) {
                    val viewModel = ctx as PublicationsViewModel
                    // The selection is replaced, not merged, and then the selection state and
                    // sections are refreshed from it.
                    viewModel.selectedNewspapers.clear()
                    viewModel.selectedNewspapers.addAll(data as Collection<Nothing>)
                    viewModel.updateSelectionState()
                    viewModel.loadSections()
                }
                return Unit
            }
        }
    }
}
