package app.articles.preview

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import app.layout4.Article2
import app.layout4.ScaledPage

class TopImageClickListener(
    val topImage: Article2,
    val imageView: ImageView,
    val holder: ArticlePreviewHolder
) : OnClickListener {
    override fun onClick(v: View?) {
        // Scaled pages open their source URL in an outside app; the flag
        // FLAG_ACTIVITY_NEW_TASK, needed when the context is not an activity.
        if (topImage is ScaledPage) {
            imageView.context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(topImage.source.url)
                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            return
        }

        // Any other image acts like a tap on the whole row.
        holder.itemView.callOnClick()
    }
}
