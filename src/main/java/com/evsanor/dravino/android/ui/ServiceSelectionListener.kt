/*
 * Turns a spinner pick of a service into a SelectSource event for the order fragment, and clearing
 * the selection does nothing.
 */
package com.evsanor.dravino.android.ui

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.evsanor.dravino.android.core.Service

internal class ServiceSelectionListener(
    private val adapter: ArrayAdapter<Service>,
    private val fragment: NewOrderFragment
) : AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // If the adapter returns null for the chosen position, no event is sent.
        adapter.getItem(position)?.let {
            fragment.dispatchEvent(NewOrderAction.SelectSource(service = it))
        }
    }
}
