package androidx.work

import androidx.fragment.app.FragmentActivity
import app.DraviNoApp
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Callback whose caller is told apart by [kind] (5: the web logout, 9: the process-wide hook),
 * and the subscription and screen-report helpers shared by many screens.
 */
class l_2(@JvmField val kind: Int) : Callback<Void?, AuthenticationException>, hooks.Callback {

    /** The browser logout finished; the app's own sign-out goes on regardless. */
    override fun onSuccess(result: Void?) {
        Timber.d("Web logout finished (%d)", kind)
    }

    /** The browser logout failed or no browser was found; the app signs out locally anyway. */
    override fun onFailure(error: AuthenticationException) {
        Timber.e(error)
    }

    fun b(error: AuthenticationException) = onFailure(error)

    companion object {
        /** Keeps the subscription with the container, so clearing it cancels the work. */
        @JvmStatic
        fun h(disposables: io.reactivex.internal.disposables.DisposableContainer, disposable: Disposable) {
            disposables.add(disposable)
        }

        /** Runs the work; a failure is logged, not thrown. */
        @JvmStatic
        fun l(completable: Completable): Disposable =
            completable.subscribe({ }, { error -> Timber.e(error) })

        /** Work already subscribed (FavoriteClickListener 1): its subscription, kept by the caller as it is. */
        @JvmStatic
        fun l(disposable: Disposable): Disposable = disposable

        /** Runs the request for its effect; the answer is dropped and a failure is logged. */
        @JvmStatic
        fun m(single: Single<*>): Disposable =
            single.subscribe({ }, { error -> Timber.e(error) })

        /**
         * Reports the catalog screen: with a search keyword as a search with the filter's title,
         * otherwise as the catalog screen titled by the filter.
         */
        @JvmStatic
        fun n(activity: FragmentActivity?, filter: NewspaperFilter?, keyword: String?) {
            val analytics = DraviNoApp.getExistingInstance().analytics
            val title = filter?.title.orEmpty()
            if (!keyword.isNullOrEmpty()) {
                analytics.trackSearch(keyword, title)
            } else {
                analytics.showFragmentTitle(activity, title)
            }
        }
    }
}
