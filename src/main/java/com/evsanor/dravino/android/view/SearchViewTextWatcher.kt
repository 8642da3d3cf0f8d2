package com.evsanor.dravino.android.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class SearchViewTextWatcher(private val searchView: SearchView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        val query = s.toString()
        // The clear button shows only while there is a query and no search in progress
        searchView.searchClose.visibility = if (query.isNotEmpty() && searchView.progressIndicator.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        searchView.listener?.onQueryChanged(query)
        searchView.updateIcons()
    }
}
