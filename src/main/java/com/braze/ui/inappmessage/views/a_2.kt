/*
 * Handles a view click by switching on the kind code b and casting the captured c and d to the
 * types that kind expects. Kind 1 toggles the follow state of the profile shown in an
 * ArticleDetailsView. Kinds other than 0 and 1 pass a category to a CategoriesAdapter's listener.
 * If a kind is paired with the wrong captured objects, the click fails with ClassCastException.
 */
package com.braze.ui.inappmessage.views

import android.support.v4.media.b_2
import android.view.View
import androidx.datastore.preferences.protobuf.e_2
import app.api.SocialProfileRequest
import callbacks.IndexedConsumer
import app.catalog2.Category
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import defaults.ObservableDefaults
import observers.ResultSubscriber
import app.publications4.CategoriesAdapter

/**
 * Click listener that runs one of several click actions, chosen by [b], on the captured [c] and [d].
 */
class a_2(
    val b: Int,
    val c: Any,
    val d: Any,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (b) {
            0 -> {
                // Braze's own lambda (nothing in the tree constructs a_2 with kind 0); the served view sets it itself.
                throw UnsupportedOperationException("Braze runs this itself: InAppMessageFullView's click listener from resetMessageMargins")
            }

            1 -> {
                val view = c as ArticleDetailsView
                val p = view.profile
                // Nothing happens while the view has no profile loaded.
                if (p != null) {
                    val followed = p.followedByCurrentUser
                    val uuid = d as String
                    // The request type comes from the state before the toggle: a followed profile
                    // sends "unfollow", and any other profile sends "follow".
                    if (followed) {
                        SocialProfileRequest.getSocialProfile(view.service, uuid, "unfollow")
                            .subscribe(ResultSubscriber(b_2(6), e_2(3)))
                    } else {
                        SocialProfileRequest.getSocialProfile(view.service, uuid, "follow")
                            .subscribe(ResultSubscriber(ObservableDefaults.emptyConsumer, IndexedConsumer(4)))
                    }
                    // The flag is flipped and the view redrawn right here in the click handler,
                    // not in the request's result consumers.
                    p.followedByCurrentUser = !p.followedByCurrentUser
                    view.updateFollowState()
                }
            }

            else -> {
                val adapter = c as CategoriesAdapter
                val category = d as Category
                // The adapter's current filter goes along with the category, and the click is
                // dropped when no listener is set.
                adapter.listener?.onCategoryClick(category, adapter.filter)
            }
        }
    }
}
