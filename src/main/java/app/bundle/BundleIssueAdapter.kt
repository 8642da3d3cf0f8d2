/*
 * Shows a list of publications as rounded cover thumbnails in a RecyclerView. onCreateViewHolder
 * inflates one item layout per holder. onBindViewHolder takes the publication at that position,
 * builds a cover URL and query from its fields, and hands them to Glide, which loads the image
 * into the holder's ImageView.
 */
package app.bundle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.w_2
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.SizeSteps
import app.social.ConfigLoader
import app.core.CoverUrlBuilder
import app.feed.FeedViewHolderFactory
import app.image.coverImageModel
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransformation
import app.ui3.RecyclingAdapter
import ch.laregione.app.R
import com.bumptech.glide.Glide
import com.evsanor.dravino.android.core.catalog.Publication

/**
 * thumbnailWidth is snapped with SizeSteps.snapLarge to pick the cover size, and issues supplies
 * both the row count and each row's data.
 */
class BundleIssueAdapter(
    val thumbnailWidth: Int,
    val context: Context?,
    val baseUrl: String,
    val issues: List<Publication>
) : RecyclingAdapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Passing parent with attachToRoot false gives the view the parent's layout params and
        // leaves attaching to the RecyclerView.
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_bundle_issue, parent, false)
        return ThumbnailViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only ever creates ThumbnailViewHolder; any
        // other holder would throw ClassCastException here.
        holder as ThumbnailViewHolder

        val issue = issues[position]

        // Yields a (url, query) pair, or null when there is no cover, which Glide shows as no image.
        val coverUrl = issue.run {
            if (w_2.n(null))
                null
            else if (type == Publication.PublicationType.Document)
                // For documents, the URL is the config key directly followed by folderName, and
                // the query is "?" plus the cid.
                String.format(
                    "%s%s",
                    (ConfigLoader.getInstanceSubject().value as ConfigLoader?)?.configKey,
                    folderName
                ) to "?${cid}"
            else
                CoverUrlBuilder().splitUrl(
                    baseUrl, CoverUrlBuilder.Parameters(
                        cid,
                        1,
                        issueDate,
                        null,
                        issueVersion,
                        null,
                        SizeSteps.snapLarge(thumbnailWidth),
                        null
                    )
                ).let { it?.first to it?.second }

        }?.run { coverImageModel(first ?: "", second ?: "") }
        // coverUrl is null only through the first branch. A null from splitUrl still becomes a
        // pair of two nulls, so it reaches coverImageModel with both parts replaced by empty
        // strings.
        Glide.with(holder.itemView)
            .load(coverUrl)
            .transform(RoundedCornersTransformation(FeedViewHolderFactory.dpToPx(4)))
            .into(holder.thumbnailView)
    }

    override fun getItemCount(): Int {
        return issues.size
    }

    inner class ThumbnailViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val thumbnailView: ImageView = v.findViewById(R.id.ivThumbnail)

    }
}
