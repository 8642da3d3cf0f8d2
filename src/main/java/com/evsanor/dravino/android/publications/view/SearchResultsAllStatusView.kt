/*
 * A LoadingStatusView that only supplies the search-results status layout; its constructors pass
 * their arguments on to the base class.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import ch.laregione.app.R
import com.evsanor.dravino.android.view.LoadingStatusView

class SearchResultsAllStatusView : LoadingStatusView {

    constructor(context: Context) : super(context, null)

    /**
     * Delegates with defStyleAttr 0, while the one-argument constructor passes null attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int =
        R.layout.search_results_all_status_view
}
