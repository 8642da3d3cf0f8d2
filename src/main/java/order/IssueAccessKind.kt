package order

/** What the order button does for the selected issue. */
typealias IssueAccessKind = app.catalog4.OrderButtonState
