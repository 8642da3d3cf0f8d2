/*
 * Lists interests in a carousel, inflating one text cell per entry and matching entries with the
 * carousel's diff callback. Each bound cell shows the tag name. On click, it hands code 4, the
 * parent carousel holder and a Tag built from the interest to a ClickActionListener.
 */
package app.articles.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.publication.Interest
import app.layout4.Tag
import app.reading.layout.ClickActionListener
import ch.laregione.app.R

class InterestsAdapter(
    private val parentCarousel: InterestsCarouselViewHolder,
    diff: InterestsCarouselViewHolder.InterestDiffCallback
) : ListAdapter<Interest, RecyclerView.ViewHolder>(diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = R.layout.article_homefeed_section_interest_cell
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return InterestViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val interest = getItem(position)
        val tagName = interest.tagName
        // A new Tag is built on each bind from the interest's id and name, with its third value
        // fixed at 0.0.
        val tag =
            Tag(interest.tagId, tagName, 0.0)

        holder.itemView.findViewById<TextView>(R.id.homefeed_interest_cell_text).apply {
            setText(tagName)
            // The click listener is replaced on every bind, so a recycled cell never carries the
            // previous interest's tag.
            setOnClickListener(ClickActionListener(4, parentCarousel, tag))
        }
    }

    class InterestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
