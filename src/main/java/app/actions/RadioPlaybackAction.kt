package app.actions

import android.view.View
import app.article.ArticleReaderViewModel
import app.issues.MyLibraryViewModel
import com.evsanor.dravino.android.flow.base.FlowFragment
import io.reactivex.functions.Consumer

/**
 * Callbacks picked by [kind], acting on [target]:
 * 0 - the listen button of an article flow was tapped: the flow reads out the article it shows;
 * 1 - a load ended: the library's issues (with their thumbnails) are published, or the article reader may load
 *     its next page.
 */
class RadioPlaybackAction(@JvmField val target: Any?, @JvmField val kind: Int) :
    View.OnClickListener, Consumer<Any>, Function1<Any?, Any?> {

    override fun onClick(view: View?) {
        (target as FlowFragment).openCurrentArticle()
    }

    override fun accept(value: Any) {
        invoke(value)
    }

    override fun invoke(value: Any?): Any? {
        when (val owner = target) {
            is MyLibraryViewModel -> owner.collectionsSubject.onNext(value as List<Nothing>)
            is ArticleReaderViewModel -> owner.loadingMore = false
        }
        return Unit
    }
}
