/*
 * Runs one deferred action chosen by id and casts data to the type that id needs. 0 ends loading
 * on the presenter, 1 loads publications, and 2 checks the user status unless Main is finishing.
 */
package accounts

import com.evsanor.dravino.android.oem.Main
import u00.a_2 as Task2
import app.startup2.SplashDestinationHandler
import app.articles.preview.NewspaperCardViewHolder
import app.hub.NewspapersViewModel

class TaskRunnable(private var data: Any?, private val id: Int) : Task2 {
    override fun run() {
        when (id) {
            0 -> (data as AccountPresenter).sendEffect(AccountsEffect.LoadingEffect(isLoading = false))
            1 -> (data as NewspapersViewModel).loadPublications()
            2 -> (data as Main).run {
                if (!isFinishing) {
                    viewModel.checkUserStatus(SplashDestinationHandler(splashController = viewModel))
                }
            }
            else -> (data as NewspaperCardViewHolder).run {
                catalogItem.isFavorite = isFavorite
                updateFavorite()
            }
        }
    }
}
