package app.bridge

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.cache.RetryOnError
import app.feed.items.FeedItem
import app.homefeed2.ArticleListProvider
import app.navigation.Router
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * Several callbacks picked by [kind], acting on [target]:
 * 2 - a link in a comment was tapped: it opens in the browser;
 * 10 - a page of feed items of a list provider arrived: the provider completes their articles (a source of the list);
 * 18 - a link in a text (terms, privacy, footer) was tapped: it opens in the browser (target: a Context);
 * 19 - a request failed: it is tried again after the retry delay while attempts are left, else the error stands.
 */
class ActionDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : Function<Any, Any> {

    /** A link handler for the texts of [context]. */
    constructor(context: Context) : this(context, 18)

    /**
     * A link was tapped; answers whether it was handled.
     */
    fun onLinkClick(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val context = when (kind) {
            2 -> (target as RecyclerView.ViewHolder).itemView.context
            else -> target as Context
        }
        Router.openInBrowser(context, url)
        return true
    }

    override fun apply(value: Any): Any {
        return when (kind) {
            10 -> (target as ArticleListProvider).translateItems(value as List<FeedItem>)
            else -> {
                val retry = target as RetryOnError
                val error = value as Throwable
                if (retry.attempts < retry.limit) {
                    retry.attempts++
                    Flowable.timer(retry.delay.toLong(), TimeUnit.MILLISECONDS)
                } else {
                    Flowable.error<Any>(error) as Publisher<*>
                }
            }
        }
    }
}
