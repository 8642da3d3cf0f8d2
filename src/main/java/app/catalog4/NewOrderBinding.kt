package app.catalog4

/** The order screen's views. */
typealias NewOrderBinding = app.order.OrderBinding
