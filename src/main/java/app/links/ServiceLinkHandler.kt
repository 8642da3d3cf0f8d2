package app.links

import app.publications.hub.PublicationsHubViewModel
import io.reactivex.functions.BiConsumer

/**
 * Runs when the link of a hub banner (a Braze content card, [cardId]) has been resolved: the click
 * is logged on that card, as the cards' impressions are when they arrive. A failed resolution logs
 * nothing.
 */
class ServiceLinkHandler(private val viewModel: PublicationsHubViewModel, private val cardId: String) :
    BiConsumer<Any?, Throwable?> {

    override fun accept(resolved: Any?, error: Throwable?) {
        if (error == null) {
            viewModel.brazeRepository.imageCards.firstOrNull { it.id == cardId }?.logClick()
        }
    }
}
