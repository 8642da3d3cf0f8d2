/*
 * Turns a Braze captioned image card into a HubItem.BrazeBanner by copying its id, title,
 * description, url, domain and image URL; any other input fails the cast.
 */
package app.factories

import androidx.work.w_2
import com.braze.models.cards.CaptionedImageCard
import com.evsanor.dravino.android.publications.model.HubItem

class BrazeBannerMapper : w_2<Any?, Any>() {
    override fun o(input: Any?): Any {
        val card = input as CaptionedImageCard
        return HubItem.BrazeBanner(
            card.id,
            card.title,
            card.description,
            card.url,
            card.domain,
            card.imageUrl,
        )
    }
}
