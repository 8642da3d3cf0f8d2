/*
 * View holder for two optional rows of a publication page: an auto-download switch and a service
 * picker. Each bind method attaches LiveData observers from the PublicationViewModel to the row's
 * views. unbindObservers removes them again by view type, so binds and unbinds must use the same
 * lifecycle owner. The switch and its listener share a BooleanRef that marks changes coming from
 * the view model rather than from the user.
 */
package com.evsanor.dravino.android.publications.adapter

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.evsanor.dravino.android.publications.adapter.PublicationAdapter as ProfileTracker
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import ch.laregione.app.R
import app.publications.hub.PublicationViewModel
import kotlin.jvm.internal.Ref
import app.publications4.AutoDownloadSwitchListener as SubscribeCheckListener

class SubscribeViewHolder constructor(itemView: View) : ProfileTracker.PublicationViewHolder(itemView) {
    fun bindSubscription(viewModel: PublicationViewModel, lifecycleOwner: LifecycleOwner) {
        // Set while the switch is being updated from the view model; shared with the listener
        val updating = Ref.BooleanRef()
        val subscribeView = itemView.findViewById<SwitchCompat>(R.id.order_cb_subscribe)
        val progressView = itemView.findViewById<View>(R.id.order_cb_subscribe_progress)
        progressView.visibility = View.GONE
        subscribeView.setOnCheckedChangeListener(SubscribeCheckListener(updating, viewModel))
        // setChecked calls the checked-change listener synchronously, so the flag is true exactly
        // while that callback runs for a view model update and false for user taps.
        viewModel.isSaved.observe(lifecycleOwner) { isChecked ->
            updating.element = true
            subscribeView.isChecked = isChecked
            updating.element = false
        }
        viewModel.isDownloading.observe(lifecycleOwner) { isDownloading ->
            subscribeView.text =
              if (isDownloading) null else itemView.context.getString(R.string.auto_download_new_issues)
            progressView.visibility = if (isDownloading) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Binds the service choice (view type 15): it shows only when the title has no preferred
     * service and several services are signed in; picking another service shows the title and its
     * issues from that service.
     */
    fun bindService(viewModel: PublicationViewModel, lifecycleOwner: LifecycleOwner) {
        val spinner = itemView.findViewById<Spinner>(R.id.service_spinner)
        viewModel.selectedNewspaper.observe(lifecycleOwner) {
            // Services are read again and the adapter is rebuilt on every selected-newspaper
            // change, so the list matches what getServices returns at that moment.
            val services = viewModel.serviceManager.getServices()
            spinner.visibility = if (viewModel.isVisible) View.VISIBLE else View.GONE
            spinner.adapter = ArrayAdapter(
                itemView.context,
                android.R.layout.simple_spinner_dropdown_item,
                services.map { service -> service.displayName ?: service.name }
            )
            // indexOf gives -1 when the resolved service is not listed, and maxOf turns that into
            // the first entry; false skips the selection animation.
            spinner.setSelection(maxOf(0, services.indexOf(viewModel.resolveService())), false)
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    val service = services[position]
                    // Choosing the service that already resolves does nothing, so a repeated
                    // delivery of the current selection does not reload the publication.
                    if (service != viewModel.resolveService()) {
                        viewModel.currentService.value = service
                        viewModel.loadDefaultPublication()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }

    /**
     * Returns true only for view types that had observers to drop: 14 for the subscription row and
     * 15 for the service row. removeObservers with the owner drops every observer that owner
     * registered on that LiveData, not only this holder's.
     */
    fun unbindObservers(viewModel: PublicationViewModel, lifecycleOwner: LifecycleOwner): Boolean =
        when (itemViewType) {
            14 -> {
                viewModel.isSaved.removeObservers(lifecycleOwner)
                viewModel.isDownloading.removeObservers(lifecycleOwner)
                true
            }
            15 -> {
                viewModel.selectedNewspaper.removeObservers(lifecycleOwner)
                true
            }
            else -> false
        }

    /** Hands each value the observed data delivers (the selected title) to [callback]. */
    class SubscribeObserverWrapper(private val callback: (Any?) -> Unit) : Observer<Any?> {
        override fun onChanged(value: Any?) {
            callback(value)
        }
    }
}
