package accounts

import app.articles.preview.NewspaperCardViewHolder
import io.reactivex.functions.Action

/**
 * Runs when a request finishes; [kind] tells its caller apart and [target] must be of the type
 * that kind casts it to.
 */
class MessageRunnable(
    val target: Any,
    val kind: Int
) : Action {
    override fun run() {
        when (kind) {
            // The favourite toggle of a feed card (SettingsActionClickListener kind 15) was saved
            // by the service: the card shows its favourite state again, with the toggle enabled.
            3 -> (target as NewspaperCardViewHolder).updateFavorite()
        }
    }
}
