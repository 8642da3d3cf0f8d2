package hubstate

import app.banner.FilterItem

/**
 * The state the publications hub posts to its screen: the filter items whose publications are to
 * be refreshed.
 */
class HubState(private val filterItems: List<FilterItem>) : List<FilterItem> by filterItems
