/*
 * Receives a cover URL for one interest cell and passes it, with the span index and an image
 * setter for that cell, to the holder's listener.
 */
package com.evsanor.dravino.android.publications.view

import app.publications.ui.InterestCellImageSetter

class InterestCellCoverCallback(
    private val cell: SearchResultsInterestCell,
    private val position: Int,
    private val presenter: ViewListenerHolder,
    private val spanIndex: Int,
) : (String?) -> Unit {
    override fun invoke(url: String?) {
        // Skips a null URL, and skips a cell whose tag no longer equals the position captured
        // here, such as a cell created for position 3 that is now tagged 7.
        if (url != null && cell.tag == position) {
            presenter.listener?.onIssueSelected(
                url,
                spanIndex,
                InterestCellImageSetter(cell, position)
            )
        }
    }

}
