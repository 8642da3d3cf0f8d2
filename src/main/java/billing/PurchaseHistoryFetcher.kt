package billing

import app.request2.NetworkClient

/**
 * Keeps the network client for purchase history requests.
 */
internal class PurchaseHistoryFetcher(private val requestHelper: NetworkClient)
