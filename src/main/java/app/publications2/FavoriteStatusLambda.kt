/*
 * Refreshes the publication detail screen's follow button when a favorite status arrives. The
 * label switches between follow and following. The text color depends on the highlight flag and
 * the favorite state. When the status requests a notification, a Snackbar reports the change with
 * the newspaper title. If the fragment has no follow button, nothing happens at all, including the
 * Snackbar.
 */
package app.publications2

import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.evsanor.dravino.android.publications.model.FavoriteStatus

class FavoriteStatusLambda(
    val owner: PublicationDetailsFragment,
    val highlighted: Boolean,
) : Function1<FavoriteStatus, Unit> {
    override fun invoke(status: FavoriteStatus) {
        val fragment = owner
        val followButton = fragment.followButton
        if (followButton != null) {
            val resources = followButton.resources
            followButton.text = resources?.getString(if (status.isFavorite) ch.laregione.app.R.string.following else ch.laregione.app.R.string.follow)
            followButton.setTextColor(
                followButton.resources.getColor(
                    if (highlighted) {
                        ch.laregione.app.R.color.colorOnSecondary
                    } else {
                        if (status.isFavorite) {
                            ch.laregione.app.R.color.white
                        } else {
                            ch.laregione.app.R.color.dravino_main_green
                        }
                    },
                ),
            )
            if (status.showNotification) {
                // The message is a format string filled with the newspaper title. Duration 0 is
                // Snackbar.LENGTH_LONG in the Material library.
                val snackbar = Snackbar.make(
                    followButton,
                    fragment.resources.getString(if (status.isFavorite) ch.laregione.app.R.string.you_are_following else ch.laregione.app.R.string.you_are_no_longer_following)
                        .format(status.newspaperTitle),
                    0,
                )
                // Raises the line limit so a long newspaper title is not cut to the default line
                // count.
                snackbar.view.findViewById<TextView>(ch.laregione.app.R.id.snackbar_text).maxLines = 5
                // The anchor is set only while the subscribe bar is visible, so the Snackbar
                // appears above it instead of over it.
                if (fragment.subscribeButtonContainer?.visibility == View.VISIBLE) {
                    val anchor = fragment.subscribeButtonContainer
                    // Material's Snackbar.setAnchorView (inlined by the shrinker on its private anchor fields) moves the listener.
                    snackbar.setAnchorView(anchor)
                }
                snackbar.show()
            }
        }
    }
}
