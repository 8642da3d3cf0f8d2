/*
 * Routes a click by an integer type and casts target and data to whatever that branch needs, so
 * any type other than 0 or 1 is treated as a link to open.
 */
package app.ui2

import android.content.Intent
import android.net.Uri
import android.view.View
import app.DraviNoApp
import app.layout4.Article
import app.layout4.ImageInfo
import ch.laregione.app.R
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.dravino.android.reading.nativeflow.views.RelatedStoriesView

/**
 * Click handler whose action is selected by [type]: translation disclaimer, related story menu or opening a link.
 */
class DispatchClickListener(val type: Int, val target: Any?, val data: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            // Here target supplies only the context, and data is the fragment that supplies the
            // disclaimer text; the alert has an empty title.
            0 -> (target as View).context.let {
                val msg = (data as FlowFragment).getString(R.string.translation_disclaimer)
                DraviNoApp.getExistingInstance().appDialogs.createSimpleAlert(it, "", msg).show()
            }
            1 -> (target as RelatedStoriesView.RelatedStoriesListener).onStoryContextMenu(data as Article, v)
            else -> {
                // NEW_TASK lets the view's context start the activity even when that context is
                // not an Activity.
                val i = Intent(Intent.ACTION_VIEW, Uri.parse((data as ImageInfo).url))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                (target as ArticleDetailsView).context.startActivity(i)
            }
        }
    }
}
