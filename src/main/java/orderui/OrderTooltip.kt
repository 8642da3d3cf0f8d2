package orderui

/** The order screen's tips. */
typealias OrderTooltip = app.catalog4.OrderTooltips
