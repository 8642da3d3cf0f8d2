package app.catalog3

import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.CaptionedImageCard

/**
 * Subscriber for Braze content cards events that filters and maps card data.
 *
 * This class listens for content card updates from Braze, keeps the captioned image cards,
 * logs their impressions and publishes the mapped cards targeted at Android.
 *
 * @property repository The ContentCardsRepository instance to update with filtered cards
 */
class ContentCardsSubscriber(private val repository: ContentCardsRepository) :
    IEventSubscriber<ContentCardsUpdatedEvent> {

    override fun trigger(e: ContentCardsUpdatedEvent) {
        // Every update replaces the stored cards with only the captioned image cards, whatever
        // their target device.
        repository.imageCards = e.allCards.filterIsInstance<CaptionedImageCard>()

        // A card is kept only when its "targeted_device" extra equals "android" in any case; a
        // missing extra or missing extras map drops the card.
        val filtered = repository.imageCards.filter { card ->
            card.extras?.getOrDefault("targeted_device", "")?.equals(
                "android",
                ignoreCase = true
            ) == true
        }

        // Impressions are logged for all captioned image cards, including those filtered out for
        // another device.
        repository.imageCards.forEach { card -> card.logImpression() }

        val result = repository.mapper.p(filtered)
        // Setting the state flow value publishes the mapped cards to every collector of
        // imageCardsFlow.
        repository.imageCardsState.value = result
    }
}
