/*
 * Runs on the main thread after a removal succeeds. It drops the removed item, matched by id, from
 * the subscriptions resource and clears the loading flag. If subscriptions holds no value, it
 * stays null.
 */
package provider

import articles.ArticleItem
import io.reactivex.functions.Action

class RemoveSubscriptionTask(
    val viewModel: SubscriptionsViewModel,
    val subscription: ArticleItem,
) : Action {
    override fun run() {
        val subscriptions = viewModel.subscriptions
        val updated = subscriptions.value?.getData()
            ?.filterNot { item -> item.id == subscription.id }

        subscriptions.value = subscriptions.value?.withData(updated)
        viewModel.loading.value = false
    }
}
