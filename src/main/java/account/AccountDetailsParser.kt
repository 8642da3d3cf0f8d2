/*
 * Turns the subscription-list reply into Subscription objects, one per child element in document
 * order, copying fields as text and building a PromoCampaign only when a promo-info child exists.
 */
package account

import com.evsanor.dravino.android.registration.PromoCampaign
import com.evsanor.dravino.android.registration.Subscription
import xml.CatalogNode

/**
 * Maps the account's "get-subscriptions-list" reply: each child element is one subscription plan;
 * flag fields are true only when their text is exactly "1".
 */
class AccountDetailsParser : ItemFactory<List<Subscription>> {
    /**
     * A node with no children gives an empty list, and repeated product ids stay as separate
     * entries.
     */
    override fun create(xmlNode: CatalogNode): List<Subscription> =
        xmlNode.children.map { subscription ->
            Subscription().apply {
                // Counts and prices stay unparsed text, so callers convert them themselves.
                productId = subscription.getChild("product-id").text
                name = subscription.getChild("subscription-name").text
                price = subscription.getChild("price").text
                additionalIssuePrice = subscription.getChild("additional-issue-price").text
                issueBalance = subscription.getChild("issue-balance").text
                maxMonitoringAlerts = subscription.getChild("max-monitoring-alerts").text
                backIssues = subscription.getChild("back-issues").text
                maxAutoDownloads = subscription.getChild("max-auto-downloads").text
                readingMapOption = subscription.getChild("reading-map-option").text
                isRenewed = "1" == subscription.getChild("is-renewed").text
                isPrintSubscription = "1" == subscription.getChild("is-print-subscription").text
                isFeatured = "1" == subscription.getChild("is-featured").text
                isPopular = "1" == subscription.getChild("is-popular").text
                // Without a promo-info element, promoCampaign is not assigned and keeps
                // Subscription's default.
                if (subscription.childrenByName.containsKey("promo-info")) {
                    val promoInfo = subscription.getChild("promo-info")
                    promoCampaign = PromoCampaign().apply {
                        // A duration that is not plain integer text, such as "7d", makes toInt
                        // throw NumberFormatException, which fails the whole list.
                        durationDays = promoInfo.getAttribute("duration").toInt()
                        productId = promoInfo.getAttribute("product-id")
                        price = promoInfo.getAttribute("price")
                    }
                }
            }
        }
}
