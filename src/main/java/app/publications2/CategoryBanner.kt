package app.publications2

import com.evsanor.dravino.android.publications.model.HubItemView

/** A row of the publications hub as its sections flow hands it on: a hub item view. */
typealias CategoryBanner = HubItemView<*>
