package app.events

import app.banner.FilterItem
import io.reactivex.Flowable

/**
 * The catalog filters changed. Posted on the event bus: [isUserInteracted] tells a change the reader made from one
 * the app made; [filters] gives the new filter list (the hub screen switches to it and hands it to its view model).
 */
class FilterEvent(
    val isUserInteracted: Boolean,
    val filters: Flowable<List<FilterItem>>
)
