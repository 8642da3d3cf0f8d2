package app.catalog4

/** What the order button of the order form does, and so which text it shows. */
enum class OrderButtonState {
    Read,
    BuyIssue,
    Subscribe,
    PremiumRead,
    InstallVersion,
}
