/*
 * Keeps the NetworkClient it is given as requestHelper; declares nothing else.
 */
package billing

import app.request2.NetworkClient

class PurchaseHistoryFetcher(val requestHelper: NetworkClient)
