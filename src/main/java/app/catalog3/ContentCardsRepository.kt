/*
 * Holds the Braze instance, the mapper and the latest captioned image cards;
 * ContentCardsSubscriber fills imageCards and publishes the mapped cards to imageCardsState, which
 * starts empty.
 */
package app.catalog3

import app.factories.BrazeBannerMapper
import com.braze.Braze
import com.braze.models.cards.CaptionedImageCard
import kotlinx.coroutines.flow.MutableStateFlow

class ContentCardsRepository(braze: Braze, val mapper: BrazeBannerMapper) {

    val imageCardsState = MutableStateFlow<List<Any>>(emptyList())
    val imageCardsFlow = imageCardsState
    internal val braze: Braze = braze
    var imageCards: List<CaptionedImageCard> = listOf()
    internal val eventSubscriber = ContentCardsSubscriber(this)
}
