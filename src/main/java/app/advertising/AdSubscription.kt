package app.advertising

/**
 * A promotion shown over a screen and held by it (the hub's trial offer, HubCallback): [dismiss] closes it when another
 * one replaces it, [dispose] releases it when the screen's view goes.
 */
interface AdSubscription {
    fun dismiss()

    fun dispose()
}
