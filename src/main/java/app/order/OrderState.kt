package app.order

import com.evsanor.dravino.android.view.SearchView

/** The search screen's progress display: its search view shows whether a search is running. */
class OrderState(val progress: SearchView)
