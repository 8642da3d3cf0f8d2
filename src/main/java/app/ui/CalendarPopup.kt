/*
 * Shows a popup calendar of issue dates and passes on the date the user picks. bind wires a loader
 * into the popup. It subscribes to the loader's issueDates on the main thread, fills the calendar
 * when a Success arrives and asks the repository to refresh when an Empty arrives. It also sets a
 * listener that handles readiness checks and date picks. The subscription is held in disposables,
 * which dismiss clears, so bind has to be called again after a dismiss for the calendar to keep
 * receiving dates. The same isSdkAtLeastThree check picks both the width and the placement.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.DraviNoApp
import app.core.Resource
import app.feed.FeedViewHolderFactory
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.view.CalendarView
import defaults.ObservableDefaults
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import flutter.bridge.IssueDateLoader
import java.util.Date
import observers.DisposableSlot
import io.reactivex.schedulers.Schedulers as SchedulerSource
import com.evsanor.dravino.android.core.catalog.IssueDateInfo

class CalendarPopup(
    context: Context,
    val router: RouterFragment?,
    val onDateSelected: ((Date) -> Unit)?,
) : PopupWindow(context) {

    val disposables = DisposableBag()
    val calendarView = CalendarView(context, null)

    init {
        contentView = calendarView
        // When the check passes, the width is 400 dp converted through dpToPx. Otherwise the popup
        // wraps its content.
        width = if (FeedViewHolderFactory.isSdkAtLeastThree()) FeedViewHolderFactory.dpToPx(400) else ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun bind(loader: IssueDateLoader) {
        // Date results are observed on the main thread, so the calendar updates in onResult run
        // on the UI thread.
        val issues = loader.issueDates.observeOn(AndroidSchedulers.mainThread())

        // Fills the calendar when dates arrive; requests them when none are available.
        val onResult = CallbackAdapter(0) { resource ->
            if (resource is Resource.Success<*>) {
                // resource.data is cast without a check to List<IssueDateInfo>?. It is passed with
                // latestDate, an empty string and false, and refresh is called after every
                // setData.
                calendarView.setData(loader.latestDate, resource.data as List<IssueDateInfo>?, "", false)
                calendarView.refresh()
            } else if (resource is Resource.Empty<*>) {
                // With no service, an Empty result requests nothing and the calendar stays as it
                // was.
                val service = loader.service
                if (service != null) {
                    val request = Pair(service, loader.cacheKey)
                    loader.repository.refreshIfIncomplete(request)
                }
            }
            Unit
        }
        val onError = ObservableDefaults.onErrorMissing
        val onComplete = ObservableDefaults.emptyAction
        // The slot bundles the result handler with the shared default error and completion
        // actions. Adding it to disposables ties its lifetime to dismiss.
        val slot = DisposableSlot(onResult, onError, onComplete)
        issues.subscribe(slot)
        disposables.add(slot)

        // isReady returns whatever refreshIfIncomplete returns for (service, cacheKey), so every
        // readiness check can also start a refresh. It returns false when there is no service.
        calendarView.listener = (object : CalendarView.CalendarListener {
            override fun isReady(): Boolean {
                val service = loader.service
                val available: Boolean
                if (service == null) {
                    available = false
                } else {
                    val request = Pair(service, loader.cacheKey)
                    available = loader.repository.refreshIfIncomplete(request)
                }
                return available
            }

            override fun onDateSelected(date: Date) {
                // Dismissing first clears the subscription. The picked date is then stored in
                // latestDate, so a later bind passes it to setData.
                dismiss()
                loader.latestDate = date
                // The onDateSelected callback takes precedence. The router is used only when the
                // callback is null, and when both are null a pick only dismisses and stores the
                // date.
                val callback = onDateSelected
                if (callback != null) {
                    callback(date)
                } else {
                    val fragment = router
                    if (fragment != null) {
                        DraviNoApp.getExistingInstance().getRouter()
                            .openNewOrderOnDate(fragment, loader.cacheKey, date)
                    }
                }
            }
        })
    }

    override fun dismiss() {
        super.dismiss()
        // CompositeDisposable.clear disposes the slots but leaves the container usable, so a later
        // bind can add a new slot.
        disposables.clear()
    }

    override fun showAsDropDown(anchor: View) {
        // When the check fails, the popup is centered over the anchor's window. Otherwise its
        // top-left corner is placed at the anchor's own screen position, on top of the anchor
        // rather than below it.
        if (!FeedViewHolderFactory.isSdkAtLeastThree()) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0)
        } else {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            showAtLocation(anchor, Gravity.TOP or Gravity.START, location[0], location[1])
        }
    }
}
