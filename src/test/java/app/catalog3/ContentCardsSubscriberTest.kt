/*
 * Feeds a hand-built content cards update into ContentCardsSubscriber and checks what the
 * repository from the app component ends up holding. The captioned image cards are kept in
 * imageCards whatever device they target. Only those targeted at Android appear as banners in
 * imageCardsFlow. The image-only card appears in neither. The card helper builds each card's JSON,
 * so the four cases differ only by id, type and target device.
 */
package app.catalog3

import app.AppComponent
import com.braze.enums.CardKey
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.models.cards.CaptionedImageCard
import com.braze.models.cards.ImageOnlyCard
import com.evsanor.dravino.android.publications.model.HubItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job M5 (Braze content cards): an update's captioned cards meant for Android become the hub's banners; other cards are left out. */
@RunWith(RobolectricTestRunner::class)
class ContentCardsSubscriberTest {

    @Test
    fun onlyCaptionedCardsTargetedAtAndroidBecomeBanners() {
        // Uses the app's own provider, so the repository checked is the one the subscriber would
        // get in the app.
        val repository = AppComponent.component.contentCardsProvider.get()
        // Four cases: targeted at Android in upper case, targeted at another platform, with no
        // target at all, and a card of a different type targeted at Android.
        val cards = listOf(
            CaptionedImageCard(card("c1", "captioned_image", "ANDROID"), CardKey.Provider(true)),
            CaptionedImageCard(card("c2", "captioned_image", "ios"), CardKey.Provider(true)),
            CaptionedImageCard(card("c3", "captioned_image", null), CardKey.Provider(true)),
            ImageOnlyCard(card("c4", "banner_image", "android"), CardKey.Provider(true)))

        // Calls the subscriber directly with the update, rather than going through Braze. The
        // timestamp is in seconds.
        ContentCardsSubscriber(repository).trigger(ContentCardsUpdatedEvent(cards, "user", System.currentTimeMillis() / 1000, false))

        // All three captioned cards are stored, in order. The image-only card is not.
        assertEquals(listOf("c1", "c2", "c3"), repository.imageCards.map { it.id })
        // Only the first card becomes a banner, so the Android match ignores case, and a card with
        // no target is not shown. Each banner field is taken from the card's JSON.
        assertEquals(listOf(HubItem.BrazeBanner("c1", "Title c1", "Text c1", "https://shop.example/c1", "shop.example", "https://img.example/c1.png")),
            repository.imageCardsFlow.value)
    }

    /**
     * Builds the JSON for one card. Title, text, link and image all derive from the id, and "e"
     * carries targeted_device only when a device is given.
     */
    private fun card(id: String, type: String, device: String?) = JSONObject()
        .put("id", id).put("tp", type).put("i", "https://img.example/$id.png").put("tt", "Title $id").put("ds", "Text $id")
        .put("u", "https://shop.example/$id").put("dm", "shop.example").put("ca", 1L).put("ea", -1L)
        .put("e", if (device == null) JSONObject() else JSONObject().put("targeted_device", device))
}
